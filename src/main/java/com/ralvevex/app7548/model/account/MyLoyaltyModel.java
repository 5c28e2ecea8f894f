/*
 * A loyalty discount with a description text and a value, mapped by Gson. createMocked builds
 * numbered sample entries.
 */
package com.ralvevex.app7548.model.account;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MyLoyaltyModel {

    @SerializedName("discountDescription")
    private String mDiscountDescription;

    /**
     * The value is a string, not a number, so callers format or parse it themselves.
     */
    @SerializedName("discountValue")
    private String mDiscountValue;

    public String getDiscountDescription() {
        return mDiscountDescription;
    }

    public void setDiscountDescription(String mDiscountDescription) {
        this.mDiscountDescription = mDiscountDescription;
    }

    public String getDiscountValue() {
        return mDiscountValue;
    }

    public void setDiscountValue(String discountValue) {
        this.mDiscountValue = discountValue;
    }

    /**
     * Builds listSize entries; zero or a negative size gives an empty list. Entry i gets
     * description "Discount #i" and value i*10, so entry 2 has "Discount #2" and "20".
     */
    public static List<MyLoyaltyModel> createMocked(int listSize) {
        List<MyLoyaltyModel> result = new ArrayList<>();

        for (int i = 0; i < listSize; i++) {
            MyLoyaltyModel model = new MyLoyaltyModel();
            model.mDiscountDescription = "Discount #" + i;
            model.mDiscountValue = String.valueOf(i * 10);
            result.add(model);
        }

        return result;
    }
}
