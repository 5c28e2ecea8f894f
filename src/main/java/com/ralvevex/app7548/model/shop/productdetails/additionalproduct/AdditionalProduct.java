/*
 * Models a product proposed on another product's page, as Gson reads it from the server. Prices,
 * discount and dimensions come from BaseProductModel; this class adds the product's id, name,
 * visibility and files. To go through a Parcel, writeToParcel writes the base fields through
 * writeBaseToParcel and then its own fields. The parcel constructor reads them back in the same
 * order through super(in).
 */
package com.ralvevex.app7548.model.shop.productdetails.additionalproduct;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app7548.model.file.geekFile.GeekFile;
import com.ralvevex.app7548.model.shop.productdetails.baseproductmodel.BaseProductModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A product proposed on another product's page, either as an addition or as part of a set.
 */
public class AdditionalProduct extends BaseProductModel implements Parcelable {

    @SerializedName("productId")
    private int mProductId;

    @SerializedName("productName")
    private String mProductName;

    /**
     * Boxed so that a missing isVisible stays null; writeValue and readValue keep that null across
     * a parcel.
     */
    @SerializedName("isVisible")
    private Boolean mIsVisible;

    /**
     * Starts empty, so a response without files still gives a list. The public no-arg constructor
     * lets Gson keep this initializer, but setFiles(null) can still make it null.
     */
    @SerializedName("files")
    private ArrayList<GeekFile> mFiles = new ArrayList<>();

    public AdditionalProduct() {
    }

    public int getProductId() {
        return mProductId;
    }

    public void setProductId(int productId) {
        mProductId = productId;
    }

    public String getProductName() {
        return mProductName;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public Boolean isVisible() {
        return mIsVisible;
    }

    public void setVisible(Boolean visible) {
        mIsVisible = visible;
    }

    public ArrayList<GeekFile> getFiles() {
        return mFiles;
    }

    public void setFiles(ArrayList<GeekFile> files) {
        mFiles = files;
    }

    @Override
    public String toString() {
        return AdditionalProduct.class.getSimpleName() + ", productId<" + mProductId + ">, productName<"
                + mProductName + ">";
    }

    // --- Parcelable ---------------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first because the parcel constructor reads them in super(in) before
        // the fields below. Any field added on either side must be added at the same position on
        // the other.
        writeBaseToParcel(dest, flags);
        dest.writeInt(mProductId);
        dest.writeString(mProductName);
        dest.writeValue(mIsVisible);
        dest.writeTypedList(mFiles);
    }

    /**
     * Reads exactly the sequence writeToParcel wrote. A null file list comes back as null, since
     * writeTypedList and createTypedArrayList pass null through.
     */
    protected AdditionalProduct(Parcel in) {
        super(in);
        mProductId = in.readInt();
        mProductName = in.readString();
        mIsVisible = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mFiles = in.createTypedArrayList(GeekFile.CREATOR);
    }

    public static final Parcelable.Creator<AdditionalProduct> CREATOR = new Parcelable.Creator<AdditionalProduct>() {
        @Override
        public AdditionalProduct createFromParcel(Parcel source) {
            return new AdditionalProduct(source);
        }

        @Override
        public AdditionalProduct[] newArray(int size) {
            return new AdditionalProduct[size];
        }
    };
}
