/*
 * Holds one variant as Gson reads it from the server and as it is passed between Android
 * components in a Parcel. price hands the currency lookup to ShopPriceExtractor, and
 * discountedPrice builds on price, taking off the percentage only while the discounted flag is
 * set. writeToParcel and the Parcel constructor walk the fields in one order, and CREATOR feeds
 * that constructor.
 */
package com.ralvevex.app7548.model.shop.productdetails.dimension;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app7548.model.Priceable;
import com.ralvevex.app7548.model.shop.Discountable;
import com.ralvevex.app7548.model.shop.productdetails.option.Option;
import com.ralvevex.app7548.model.shop.productdetails.price.Price;
import com.ralvevex.app7548.model.tool.ShopPriceExtractor;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * One variant of a product, identified by its set of options, with its own prices, discount and
 * stock. quantityInCart is kept on the device only.
 */
public class Dimension implements Priceable, Discountable, Parcelable {

    /**
     * ProductModel compares this id, through its picked dimension, in equals and hashCode, and
     * PurchaseRequestBuilder sends it as dimensionId.
     */
    @SerializedName("id")
    private int mId;

    /**
     * Holds one Price per currency. updatePrices in DimensionX replaces the list with a copy, so
     * the new list is never shared with the source dimension.
     */
    @SerializedName("prices")
    private ArrayList<Price> mPrices = new ArrayList<>();

    /**
     * A percentage, since discountedPrice divides it by 100. It counts only while mIsDiscounted is
     * true.
     */
    @SerializedName("discount")
    private float mDiscount;

    @SerializedName("isDiscounted")
    private boolean mIsDiscounted;

    /**
     * Stock of this variant. isOutOfStock subtracts mQuantityInCart from it, so stock 3 with 3 in
     * the cart reads as out of stock.
     */
    @SerializedName("quantity")
    private int mQuantityValue;

    /**
     * Counted on the device and carried in the parcel, so the cart count survives passing the
     * dimension between screens.
     */
    private int mQuantityInCart;

    /**
     * The options that tell this variant apart from the other variants of the product.
     */
    @SerializedName("options")
    private ArrayList<Option> mOptions = new ArrayList<>();

    public Dimension() {
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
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

    public int getQuantityValue() {
        return mQuantityValue;
    }

    public void setQuantityValue(int quantityValue) {
        mQuantityValue = quantityValue;
    }

    public int getQuantityInCart() {
        return mQuantityInCart;
    }

    public void setQuantityInCart(int quantityInCart) {
        mQuantityInCart = quantityInCart;
    }

    public ArrayList<Option> getOptions() {
        return mOptions;
    }

    public void setOptions(ArrayList<Option> options) {
        mOptions = options;
    }

    @Override
    public double price(int currencyId) {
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
        // When mIsDiscounted is false, a nonzero mDiscount is ignored and the plain price is
        // returned.
        return mIsDiscounted ? price - price * mDiscount / 100 : price;
    }

    @Override
    public String toString() {
        return Dimension.class.getSimpleName() + ", id<" + mId + ">, quantity<" + mQuantityValue
                + ">, quantityInCart<" + mQuantityInCart + ">, options<" + mOptions + ">";
    }

    // --- Parcelable ---------------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these values back in this exact order. Adding, removing or
        // moving a write without the matching read shifts every later field.
        dest.writeInt(mId);
        dest.writeTypedList(mPrices);
        dest.writeFloat(mDiscount);
        // A Parcel has no boolean write here, so the flag goes as a byte, 1 for true, and is read
        // back as nonzero.
        dest.writeByte((byte) (mIsDiscounted ? 1 : 0));
        dest.writeInt(mQuantityValue);
        dest.writeInt(mQuantityInCart);
        dest.writeTypedList(mOptions);
    }

    protected Dimension(Parcel in) {
        mId = in.readInt();
        // The typed lists are rebuilt through the element CREATORs: Price here and Option below.
        mPrices = in.createTypedArrayList(Price.CREATOR);
        mDiscount = in.readFloat();
        mIsDiscounted = in.readByte() != 0;
        mQuantityValue = in.readInt();
        mQuantityInCart = in.readInt();
        mOptions = in.createTypedArrayList(Option.CREATOR);
    }

    /**
     * Android finds this static field by name to recreate the dimension from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<Dimension> CREATOR = new Parcelable.Creator<Dimension>() {
        @Override
        public Dimension createFromParcel(Parcel source) {
            return new Dimension(source);
        }

        @Override
        public Dimension[] newArray(int size) {
            return new Dimension[size];
        }
    };
}
