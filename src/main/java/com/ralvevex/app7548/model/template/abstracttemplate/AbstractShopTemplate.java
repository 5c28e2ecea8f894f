/*
 * Declares everything a shop theme must supply: item layout ids, the shop screens as fragments,
 * view holders for the shop lists, styling for a few buttons, a layout manager and a gallery
 * intent. Shop code can then work from one template object instead of naming concrete classes.
 * Each factory returns a base type, so every theme can plug in its own subclass behind the same
 * call. Only the category adapter has a shared body here, and a theme inherits it unless it
 * overrides it.
 */
package com.ralvevex.app7548.model.template.abstracttemplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.fragment.shop.category.BaseShopCategoriesFragment;
import com.ralvevex.app7548.fragment.shop.finalize.BaseFinalizePurchaseFragment;
import com.ralvevex.app7548.fragment.shop.mycart.BaseCartFragment;
import com.ralvevex.app7548.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment;
import com.ralvevex.app7548.fragment.shop.productdetails.base.BaseProductDetailsFragment;
import com.ralvevex.app7548.fragment.shop.productlist.BaseProductListFragment;
import com.ralvevex.app7548.fragment.shop.shoppingdialog.BaseShoppingDialogFragment;
import com.ralvevex.app7548.fragment.shop.subproduct.BaseIngredientsListFragment;
import com.ralvevex.app7548.model.file.geekFile.GeekFile;
import com.ralvevex.app7548.model.shop.ShopCategoryModel;
import com.ralvevex.app7548.model.shop.productdetails.Description;
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app7548.recycler.OnUpdateListener;
import com.ralvevex.app7548.recycler.adapter.shop.FilterableProductsListAdapter;
import com.ralvevex.app7548.recycler.adapter.shop.ShopCategoryAdapter;
import com.ralvevex.app7548.recycler.holder.payment.BasePaymentTypeViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.cart.BaseCartViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.category.BaseShopCategoryViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.BaseDialogPickerViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.productpropose.BaseProposeProductViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Holds no fields, so the only contract is the set of methods below; a concrete theme must
 * implement every abstract one before it can be instantiated.
 */
public abstract class AbstractShopTemplate {

    @LayoutRes
    public abstract int shopCategoryLayoutItemId();
    @LayoutRes
    public abstract int proposeProductItemId();
    @LayoutRes
    public abstract int getDiscountedProductItemLayoutId();
    @LayoutRes
    public abstract int getIngredientCartItemLayoutId();
    @LayoutRes
    public abstract int pickerAdapterValueItemLayoutId();
    @LayoutRes
    public abstract int productIngredientsItemLayoutId();
    @LayoutRes
    public abstract int aboutProductItemLayoutId();

    /**
     * This overload takes no category, and the one below receives a parent category; both must
     * return the same base fragment type.
     */
    public abstract BaseShopCategoriesFragment createCategoriesFragment();

    public abstract BaseShopCategoriesFragment createCategoriesFragment(ShopCategoryModel parentCategory);

    public abstract BaseProductListFragment createProductListFragment(ShopCategoryModel category);

    public abstract BaseProductDetailsFragment createProductDetailsFragment(int productId);

    /**
     * Gets the whole ProductModel, while the details screen above is built from the product id
     * alone.
     */
    public abstract BaseIngredientsListFragment createIngredientsListFragment(ProductModel productModel);

    public abstract BaseAboutProductFragment createAboutProductFragment(ArrayList<Description> aboutProductDescriptions);

    public abstract BaseCartFragment createCartFragment(ArrayList<ProductModel> products);

    public abstract BaseFinalizePurchaseFragment createFinalizePurchaseFragment(ArrayList<ProductModel> products);

    public abstract BaseShoppingDialogFragment createShoppingDialogFragment();

    /**
     * Styles a button the caller already owns and returns nothing, so any effect is on that button
     * in place.
     */
    public abstract void initConfirmPickButton(Button confirmButton, MenuController menuController, Resources resources);

    /**
     * Returned fresh for each RecyclerView, since a layout manager cannot be shared between lists.
     */
    public abstract RecyclerView.LayoutManager getDimensionsLayoutManager(Context context);

    /**
     * Holder factories receive the inflater and the parent ViewGroup so an implementation can
     * inflate its own item layout with the parent's layout params.
     */
    public abstract BaseDialogPickerViewHolder getDialogPickerTextViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController);

    public abstract BaseDialogPickerViewHolder getDialogPickerColorViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController);

    public abstract BaseDimensionViewHolder getDimensionTextViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract BaseDimensionViewHolder getDimensionColorViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract BaseCartViewHolder getCartViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController, OnUpdateListener onUpdateListener);

    public abstract FilterableProductsListAdapter getProductListAdapter(MenuController menuController);

    /**
     * Both button hooks take the activity, which gives an implementation access to resources when
     * building backgrounds.
     */
    public abstract void initCartCheckoutButton(Activity activity, Button checkoutButton, MenuController menuController);

    public abstract void initCartEmptyLayout(Activity activity, Button checkoutButton, MenuController menuController);

    public abstract BasePaymentTypeViewHolder getPaymentTypeViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController);

    public abstract BaseShopCategoryViewHolder getShopCategoriesViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController, boolean isExpandable);

    public abstract BaseProposeProductViewHolder getProposeProductViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController);

    public abstract Intent createFullscreenImageGalleryIntent(@NotNull Context context, @NotNull ArrayList<GeekFile> images, int selectedPosition);

    /**
     * Shared default: builds the adapter from the controller and passes isExpandable through
     * unchanged; the same flag is also given separately to getShopCategoriesViewHolder.
     */
    public ShopCategoryAdapter getShopCategoriesAdapter(MenuController menuController, boolean isExpandable) {
        return new ShopCategoryAdapter(menuController, isExpandable);
    }
}
