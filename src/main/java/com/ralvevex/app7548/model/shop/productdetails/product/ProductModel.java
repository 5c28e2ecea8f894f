/*
 * Gson fills the server fields. The cart side is the quantity in the cart, the picked components,
 * and the picked dimension read through the inherited getPickedDimension. totalPrice prices a cart
 * entry from those picks, and PurchaseRequestBuilder turns the same picks into request lines.
 * clone, equals and hashCode all rest on the picks, so the cart can tell apart two entries of one
 * product. writeToParcel writes the BaseProductModel part first, and the Parcel constructor reads
 * it first through super(in), before both walk the fields in one order.
 */
package com.ralvevex.app7548.model.shop.productdetails.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app7548.model.TotalPriceable;
import com.ralvevex.app7548.model.file.geekFile.GeekFile;
import com.ralvevex.app7548.model.shop.productdetails.Description;
import com.ralvevex.app7548.model.shop.productdetails.additionalproduct.AdditionalProduct;
import com.ralvevex.app7548.model.shop.productdetails.baseproductmodel.BaseProductModel;
import com.ralvevex.app7548.model.shop.productdetails.component.Component;
import com.ralvevex.app7548.model.shop.productdetails.dimension.Dimension;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * A shop product as the server sends it, plus what the device adds while it is shown or in the
 * cart: the picked dimension and components and the quantity in the cart. Two products are equal
 * when they have the same id, picked dimension and picked components, so one product picked in two
 * ways makes two cart entries.
 */
public class ProductModel extends BaseProductModel implements TotalPriceable, Parcelable, Cloneable {

    /**
     * Compared in equals, mixed into hashCode, and sent as productId by PurchaseRequestBuilder.
     */
    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("categoryName")
    private String mCategoryName;

    @SerializedName("barcode")
    private String mBarcode;

    @SerializedName("files")
    private ArrayList<GeekFile> mFiles = new ArrayList<>();

    @SerializedName("descriptions")
    private ArrayList<Description> mDescriptions = new ArrayList<>();

    /**
     * Every component the server offers for this product. The user's choices live in
     * mPickedComponents, not here.
     */
    @SerializedName("components")
    private ArrayList<Component> mComponents = new ArrayList<>();

    /**
     * Each picked component carries its own selectedFreeCount and selectedNotFreeCount. equals
     * compares this list in order, so the same picks in a different order make a different entry.
     */
    private ArrayList<Component> mPickedComponents = new ArrayList<>();

    @SerializedName("numberOfFreeComponents")
    private int mNumberOfFreeComponents;

    @SerializedName("isAnyComponent")
    private boolean mIsAnyComponent;

    /**
     * Stock of a product without dimensions.
     */
    @SerializedName("quantity")
    private int mQuantity;

    /**
     * The multiplier in totalPrice. At 0 the total is 0, whatever was picked.
     */
    private int mQuantityInCart;

    @SerializedName("isWished")
    private boolean mIsWished;

    @SerializedName("additionalProducts")
    private ArrayList<AdditionalProduct> mAdditionalProducts = new ArrayList<>();

    @SerializedName("productsForSet")
    private ArrayList<AdditionalProduct> mProductsForSet = new ArrayList<>();

    public ProductModel() {
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    public String getBarcode() {
        return mBarcode;
    }

    public void setBarcode(String barcode) {
        mBarcode = barcode;
    }

    public ArrayList<GeekFile> getFiles() {
        return mFiles;
    }

    public void setFiles(ArrayList<GeekFile> files) {
        mFiles = files;
    }

    public ArrayList<Description> getDescriptions() {
        return mDescriptions;
    }

    public void setDescriptions(ArrayList<Description> descriptions) {
        mDescriptions = descriptions;
    }

    public ArrayList<Component> getComponents() {
        return mComponents;
    }

    public void setComponents(ArrayList<Component> components) {
        mComponents = components;
    }

    public ArrayList<Component> getPickedComponents() {
        return mPickedComponents;
    }

    public void setPickedComponents(ArrayList<Component> pickedComponents) {
        mPickedComponents = pickedComponents;
    }

    public int getNumberOfFreeComponents() {
        return mNumberOfFreeComponents;
    }

    public void setNumberOfFreeComponents(int numberOfFreeComponents) {
        mNumberOfFreeComponents = numberOfFreeComponents;
    }

    public boolean isAnyComponent() {
        return mIsAnyComponent;
    }

    public void setAnyComponent(boolean anyComponent) {
        mIsAnyComponent = anyComponent;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public void setQuantity(int quantity) {
        mQuantity = quantity;
    }

    public int getQuantityInCart() {
        return mQuantityInCart;
    }

    public void setQuantityInCart(int quantityInCart) {
        mQuantityInCart = quantityInCart;
    }

    public boolean isWished() {
        return mIsWished;
    }

    public void setWished(boolean wished) {
        mIsWished = wished;
    }

    public ArrayList<AdditionalProduct> getAdditionalProducts() {
        return mAdditionalProducts;
    }

    public void setAdditionalProducts(ArrayList<AdditionalProduct> additionalProducts) {
        mAdditionalProducts = additionalProducts;
    }

    public ArrayList<AdditionalProduct> getProductsForSet() {
        return mProductsForSet;
    }

    public void setProductsForSet(ArrayList<AdditionalProduct> productsForSet) {
        mProductsForSet = productsForSet;
    }

    /**
     * What the cart entry costs in the currency: the discounted price of the picked dimension, or
     * of the product without one, plus the paid picks of each picked component, times the quantity
     * in the cart. For example, 10.00 with one paid 1.50 component and 2 in the cart gives 23.00.
     */
    @Override
    public double totalPrice(int currencyId) {
        Dimension pickedDimension = getPickedDimension();
        double unitPrice = pickedDimension != null
                ? pickedDimension.discountedPrice(currencyId)
                : discountedPrice(currencyId);
        // Only the paid picks are charged: a component picked 3 times with 2 of them free adds its
        // price once. An empty list adds nothing.
        for (Component component : mPickedComponents) {
            unitPrice += component.getSelectedNotFreeCount() * component.price(currencyId);
        }
        // The multiplication comes after the loop, so the component charges repeat once for each
        // unit in the cart.
        return unitPrice * mQuantityInCart;
    }

    /**
     * The copy has its own list of picked components; everything else is shared.
     */
    @Override
    public ProductModel clone() {
        try {
            // super.clone copies the fields shallowly. Files, components, descriptions and the
            // Component objects inside the picked list stay shared, so changing a component's
            // counts through the copy shows in the original too.
            ProductModel productModel = (ProductModel) super.clone();
            // A fresh list, so adding or removing picks on the copy leaves the original's picks
            // alone.
            productModel.mPickedComponents = new ArrayList<>(mPickedComponents);
            return productModel;
        } catch (CloneNotSupportedException e) {
            // Cannot be reached while the class implements Cloneable, so it is turned into an
            // error rather than declared.
            throw new AssertionError(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductModel)) {
            return false;
        }
        ProductModel other = (ProductModel) o;
        // Both sides give -1 when no dimension is picked, so two dimensionless picks of one
        // product match on that part.
        return mId == other.mId
                && pickedDimensionId() == other.pickedDimensionId()
                && mPickedComponents.equals(other.mPickedComponents);
    }

    @Override
    public int hashCode() {
        // mPickedComponents is left out. Entries that differ only in components may share a hash,
        // and equal entries still always hash alike.
        return 31 * mId + pickedDimensionId();
    }

    /**
     * Gives -1 for no picked dimension, so equals and hashCode can compare plain ints instead of
     * handling null.
     */
    private int pickedDimensionId() {
        Dimension pickedDimension = getPickedDimension();
        return pickedDimension == null ? -1 : pickedDimension.getId();
    }

    @Override
    public String toString() {
        return ProductModel.class.getSimpleName() + ", id<" + mId + ">, name<" + mName + ">, quantityInCart<"
                + mQuantityInCart + ">, pickedDimension<" + getPickedDimension() + ">, pickedComponents<"
                + mPickedComponents + ">";
    }

    // --- Parcelable ---------------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first because the Parcel constructor reads them first through
        // super(in).
        writeBaseToParcel(dest, flags);
        dest.writeInt(mId);
        dest.writeString(mName);
        dest.writeString(mCategoryName);
        dest.writeString(mBarcode);
        dest.writeTypedList(mFiles);
        dest.writeTypedList(mDescriptions);
        dest.writeTypedList(mComponents);
        // The picks are parceled with the rest, so a cart entry keeps its choices when it is
        // passed between screens.
        dest.writeTypedList(mPickedComponents);
        dest.writeInt(mNumberOfFreeComponents);
        dest.writeByte((byte) (mIsAnyComponent ? 1 : 0));
        dest.writeInt(mQuantity);
        dest.writeInt(mQuantityInCart);
        dest.writeByte((byte) (mIsWished ? 1 : 0));
        dest.writeTypedList(mAdditionalProducts);
        dest.writeTypedList(mProductsForSet);
    }

    protected ProductModel(Parcel in) {
        // Must consume exactly what writeBaseToParcel wrote before mId, or every later read is
        // shifted.
        super(in);
        mId = in.readInt();
        mName = in.readString();
        mCategoryName = in.readString();
        mBarcode = in.readString();
        mFiles = in.createTypedArrayList(GeekFile.CREATOR);
        mDescriptions = in.createTypedArrayList(Description.CREATOR);
        mComponents = in.createTypedArrayList(Component.CREATOR);
        mPickedComponents = in.createTypedArrayList(Component.CREATOR);
        mNumberOfFreeComponents = in.readInt();
        mIsAnyComponent = in.readByte() != 0;
        mQuantity = in.readInt();
        mQuantityInCart = in.readInt();
        mIsWished = in.readByte() != 0;
        mAdditionalProducts = in.createTypedArrayList(AdditionalProduct.CREATOR);
        mProductsForSet = in.createTypedArrayList(AdditionalProduct.CREATOR);
    }

    public static final Parcelable.Creator<ProductModel> CREATOR = new Parcelable.Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel source) {
            return new ProductModel(source);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
