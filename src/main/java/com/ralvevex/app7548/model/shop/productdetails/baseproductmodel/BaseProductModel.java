/*
 * Holds the per-currency prices, the percentage discount and the dimensions shared by products and
 * the products proposed with them. price() looks up the price for a currency. discountedPrice()
 * takes the discount off that price only when isDiscounted is set. The class has no Parcelable
 * CREATOR of its own. A subclass calls writeBaseToParcel first when writing and the protected
 * parcel constructor first when reading, so both sides see the same field order.
 */
package com.ralvevex.app7548.model.shop.productdetails.baseproductmodel;

import android.os.Parcel;

import com.ralvevex.app7548.model.Priceable;
import com.ralvevex.app7548.model.shop.Discountable;
import com.ralvevex.app7548.model.shop.productdetails.dimension.Dimension;
import com.ralvevex.app7548.model.shop.productdetails.price.Price;
import com.ralvevex.app7548.model.tool.ShopPriceExtractor;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Prices, discount and dimensions shared by a product and the products proposed with it. Prices
 * are per currency and the discount is a percentage. pickedDimension is kept on the device only.
 */
public abstract class BaseProductModel implements Priceable, Discountable {

    /**
     * Starts empty, so a response without prices still gives a list to ShopPriceExtractor.
     */
    @SerializedName("prices")
    private ArrayList<Price> mPrices = new ArrayList<>();

    @SerializedName("discount")
    private float mDiscount;

    @SerializedName("isDiscounted")
    private boolean mIsDiscounted;

    @SerializedName("dimensions")
    private ArrayList<Dimension> mDimensions = new ArrayList<>();

    @SerializedName("hasAnyDimension")
    private boolean mHasAnyDimension;

    /**
     * Not part of the server data. It is still written and read with the other base fields in a
     * parcel.
     */
    private Dimension mPickedDimension;

    protected BaseProductModel() {
    }

    public ArrayList<Price> getPrices() {
        return mPrices;
    }

    public void setPrices(ArrayList<Price> prices) {
        mPrices = prices;
    }

    public float getDiscount() {
        return mDiscount;
    }

    public void setDiscount(float discount) {
        mDiscount = discount;
    }

    public boolean isDiscounted() {
        return mIsDiscounted;
    }

    public void setDiscounted(boolean discounted) {
        mIsDiscounted = discounted;
    }

    public ArrayList<Dimension> getDimensions() {
        return mDimensions;
    }

    public void setDimensions(ArrayList<Dimension> dimensions) {
        mDimensions = dimensions;
    }

    public boolean getHasAnyDimension() {
        return mHasAnyDimension;
    }

    public void setHasAnyDimension(boolean hasAnyDimension) {
        mHasAnyDimension = hasAnyDimension;
    }

    public Dimension getPickedDimension() {
        return mPickedDimension;
    }

    public void setPickedDimension(Dimension pickedDimension) {
        mPickedDimension = pickedDimension;
    }

    @Override
    public double price(int currencyId) {
        // ShopPriceExtractor picks the entry for currencyId out of mPrices.
        return ShopPriceExtractor.INSTANCE.extract(mPrices, currencyId);
    }

    @Override
    public float discount() {
        return mDiscount;
    }

    @Override
    public boolean isDiscount() {
        return mIsDiscounted;
    }

    /**
     * For example, 20.00 with a 25 percent discount gives 15.00.
     */
    @Override
    public double discountedPrice(int currencyId) {
        double price = price(currencyId);
        // The isDiscounted flag decides the result, not mDiscount alone. A non-zero discount with
        // the flag off gives the plain price, and a flag with a zero discount also gives the plain
        // price.
        return mIsDiscounted ? price - price * mDiscount / 100 : price;
    }

    // --- Parcelable ---------------------------------------------------------------------------------------------------

    /**
     * Subclasses write these fields first and read them back with the parcel constructor.
     */
    protected void writeBaseToParcel(Parcel dest, int flags) {
        // The order here must match the parcel constructor field for field. Booleans go as one
        // byte, 1 or 0, and a null picked dimension is written as null and read back as null.
        dest.writeTypedList(mPrices);
        dest.writeFloat(mDiscount);
        dest.writeByte((byte) (mIsDiscounted ? 1 : 0));
        dest.writeTypedList(mDimensions);
        dest.writeByte((byte) (mHasAnyDimension ? 1 : 0));
        dest.writeParcelable(mPickedDimension, flags);
    }

    /**
     * Only subclasses call this, before reading their own fields. It reads each boolean byte back
     * as true when it is not 0.
     */
    protected BaseProductModel(Parcel in) {
        mPrices = in.createTypedArrayList(Price.CREATOR);
        mDiscount = in.readFloat();
        mIsDiscounted = in.readByte() != 0;
        mDimensions = in.createTypedArrayList(Dimension.CREATOR);
        mHasAnyDimension = in.readByte() != 0;
        mPickedDimension = in.readParcelable(Dimension.class.getClassLoader());
    }
}
