/*
 * Postal address of an account, mapped by Gson and Serializable, with country, city, street line
 * and zip as plain strings that each have a getter and a setter. Account holds one under its
 * "address" key, and no field is validated.
 */
package com.ralvevex.app7548.model.account;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountAddress implements Serializable {

    private static final long serialVersionUID = -4588184928066979203L;

    @SerializedName("country")
    private String mCountry;

    @SerializedName("city")
    private String mCity;

    @SerializedName("address")
    private String mAddress;

    /**
     * The JSON key is "zip". Keeping the value as a string preserves leading zeros and letters.
     */
    @SerializedName("zip")
    private String mZipCode;

    public String country() {
        return mCountry;
    }

    public void setCountry(String country) {
        mCountry = country;
    }

    public String city() {
        return mCity;
    }

    public void setCity(String city) {
        mCity = city;
    }

    public String address() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String zipCode() {
        return mZipCode;
    }

    public void setZipCode(String zipCode) {
        mZipCode = zipCode;
    }

    @Override
    public String toString() {
        // Prints all four fields; a field that was never set prints as "null".
        return AccountAddress.class.getSimpleName()
                + ", country<" + mCountry
                + ">, city<" + mCity
                + ">, address<" + mAddress
                + ">, zipCode<" + mZipCode
                + ">";
    }
}
