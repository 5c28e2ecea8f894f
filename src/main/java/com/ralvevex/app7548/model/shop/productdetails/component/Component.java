/*
 * Models an ingredient that a product can be ordered with. Gson parses it from the server, and the
 * app also builds it in code and sends it through a Parcel. The counts of free and paid picks are
 * never in the server data, so a parsed component starts with both at 0 until the setters change
 * them. Equality and hashing rest on the product id and these counts. Two picks of the same
 * ingredient are therefore equal only when both counts match.
 */
package com.ralvevex.app7548.model.shop.productdetails.component;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app7548.model.Priceable;
import com.ralvevex.app7548.model.file.geekFile.GeekFile;
import com.ralvevex.app7548.model.shop.productdetails.price.Price;
import com.ralvevex.app7548.model.tool.ShopPriceExtractor;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * An ingredient a product can be ordered with. componentQuantity is the most that can be picked
 * (null for no limit). The picked count is split into free and paid picks, kept on the device only.
 * Equal components have the same product id and picked counts.
 */
public class Component implements Priceable, Parcelable {

    @SerializedName("componentQuantity")
    private Integer mComponentQuantity;

    @SerializedName("files")
    private ArrayList<GeekFile> mFiles;

    @SerializedName("isVisible")
    private Boolean mIsVisible;

    @SerializedName("prices")
    private ArrayList<Price> mPrices;

    @SerializedName("productId")
    private int mProductId;

    @SerializedName("productName")
    private String mProductName;

    /**
     * Without a no-arg constructor Gson leaves these two counts at 0 on parsed components.
     */
    private int mSelectedNotFreeCount;

    private int mSelectedFreeCount;

    /**
     * files and prices are copied into new lists, so later changes to the caller's lists do not
     * reach this component. Passing null for either throws a NullPointerException.
     */
    public Component(Integer componentQuantity, List<GeekFile> files, Boolean isVisible, List<Price> prices,
                     int productId, String productName, int selectedNotFreeCount, int selectedFreeCount) {
        mComponentQuantity = componentQuantity;
        mFiles = new ArrayList<>(files);
        mIsVisible = isVisible;
        mPrices = new ArrayList<>(prices);
        mProductId = productId;
        mProductName = productName;
        mSelectedNotFreeCount = selectedNotFreeCount;
        mSelectedFreeCount = selectedFreeCount;
    }

    public Integer getComponentQuantity() {
        return mComponentQuantity;
    }

    public ArrayList<GeekFile> getFiles() {
        return mFiles;
    }

    public Boolean isVisible() {
        return mIsVisible;
    }

    public ArrayList<Price> getPrices() {
        return mPrices;
    }

    public int getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public int getSelectedNotFreeCount() {
        return mSelectedNotFreeCount;
    }

    public void setSelectedNotFreeCount(int selectedNotFreeCount) {
        mSelectedNotFreeCount = selectedNotFreeCount;
    }

    public int getSelectedFreeCount() {
        return mSelectedFreeCount;
    }

    public void setSelectedFreeCount(int selectedFreeCount) {
        mSelectedFreeCount = selectedFreeCount;
    }

    @Override
    public double price(int currencyId) {
        // ShopPriceExtractor picks the price for currencyId out of mPrices, the same lookup
        // BaseProductModel uses.
        return ShopPriceExtractor.INSTANCE.extract(mPrices, currencyId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Component)) {
            return false;
        }
        Component other = (Component) o;
        // Name, prices, files, visibility and componentQuantity are ignored. For example, two
        // components with product id 5 are equal with free 1 and paid 0 on both, but not when one
        // has paid 2.
        return mProductId == other.mProductId && mSelectedFreeCount == other.mSelectedFreeCount
                && mSelectedNotFreeCount == other.mSelectedNotFreeCount;
    }

    @Override
    public int hashCode() {
        // Only the product id is hashed. Equal components always share it, so this agrees with
        // equals. Components that differ only in their counts land in the same hash bucket.
        return mProductId;
    }

    @Override
    public String toString() {
        return Component.class.getSimpleName() + ", productId<" + mProductId + ">, productName<" + mProductName
                + ">, free<" + mSelectedFreeCount + ">, notFree<" + mSelectedNotFreeCount + ">";
    }

    // --- Parcelable ---------------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null componentQuantity, meaning no limit, distinct from 0. The write
        // order must match the parcel constructor.
        dest.writeValue(mComponentQuantity);
        dest.writeTypedList(mFiles);
        dest.writeValue(mIsVisible);
        dest.writeTypedList(mPrices);
        dest.writeInt(mProductId);
        dest.writeString(mProductName);
        dest.writeInt(mSelectedNotFreeCount);
        dest.writeInt(mSelectedFreeCount);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. Null boxed values and null lists
     * come back as null.
     */
    protected Component(Parcel in) {
        mComponentQuantity = (Integer) in.readValue(Integer.class.getClassLoader());
        mFiles = in.createTypedArrayList(GeekFile.CREATOR);
        mIsVisible = (Boolean) in.readValue(Boolean.class.getClassLoader());
        mPrices = in.createTypedArrayList(Price.CREATOR);
        mProductId = in.readInt();
        mProductName = in.readString();
        mSelectedNotFreeCount = in.readInt();
        mSelectedFreeCount = in.readInt();
    }

    public static final Parcelable.Creator<Component> CREATOR = new Parcelable.Creator<Component>() {
        @Override
        public Component createFromParcel(Parcel source) {
            return new Component(source);
        }

        @Override
        public Component[] newArray(int size) {
            return new Component[size];
        }
    };
}
