/*
 * Supplies the Substance look of the shop: each factory method returns the Substance subclass of a
 * shop fragment, view holder or adapter, and each layout id method names a Substance row layout,
 * so shared shop code asks this template instead of choosing classes itself. Button styling and
 * the picker view holders draw on the brand gradient that MenuController returns, so that gradient
 * must be available before they are called. Two holders inflate through this class's own layout id
 * methods, so overriding those methods also changes what those holders inflate.
 */
package com.ralvevex.app7548.model.template.substance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity;
import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.fragment.shop.category.BaseShopCategoriesFragment;
import com.ralvevex.app7548.fragment.shop.category.SubstanceShopCategoriesFragment;
import com.ralvevex.app7548.fragment.shop.finalize.BaseFinalizePurchaseFragment;
import com.ralvevex.app7548.fragment.shop.finalize.SubstanceFinalizePurchaseFragment;
import com.ralvevex.app7548.fragment.shop.mycart.BaseCartFragment;
import com.ralvevex.app7548.fragment.shop.mycart.SubstanceCartFragment;
import com.ralvevex.app7548.fragment.shop.productdetails.SubstanceProductDetailsFragment;
import com.ralvevex.app7548.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment;
import com.ralvevex.app7548.fragment.shop.productdetails.aboutproduct.SubstanceAboutProductFragment;
import com.ralvevex.app7548.fragment.shop.productdetails.base.BaseProductDetailsFragment;
import com.ralvevex.app7548.fragment.shop.productlist.BaseProductListFragment;
import com.ralvevex.app7548.fragment.shop.productlist.SubstanceProductListFragment;
import com.ralvevex.app7548.fragment.shop.shoppingdialog.BaseShoppingDialogFragment;
import com.ralvevex.app7548.fragment.shop.shoppingdialog.SubstanceShoppingDialogFragment;
import com.ralvevex.app7548.fragment.shop.subproduct.BaseIngredientsListFragment;
import com.ralvevex.app7548.fragment.shop.subproduct.SubstanceIngredientsListFragment;
import com.ralvevex.app7548.model.file.geekFile.GeekFile;
import com.ralvevex.app7548.model.shop.ShopCategoryModel;
import com.ralvevex.app7548.model.shop.productdetails.Description;
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app7548.recycler.OnUpdateListener;
import com.ralvevex.app7548.recycler.adapter.shop.FilterableProductsListAdapter;
import com.ralvevex.app7548.recycler.adapter.shop.SubstanceProductAdapter;
import com.ralvevex.app7548.recycler.holder.payment.BasePaymentTypeViewHolder;
import com.ralvevex.app7548.recycler.holder.payment.SubstancePaymentTypeViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.cart.BaseCartViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.cart.SubstanceCartViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.category.BaseShopCategoryViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.category.SubstanceShopImageCategoryViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.BaseDialogPickerViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.DialogPickerSubstanceColorViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.DialogPickerSubstanceTextViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.SubstanceDimensionColorViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.SubstanceDimensionTextViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.productpropose.BaseProposeProductViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.productpropose.SubstanceProposeProductViewHolder;
import com.ralvevex.app7548.util.stylefactory.ButtonStyleFactoryKt;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SubstanceShopTemplate extends AbstractShopTemplate {

    /**
     * Builds the top-level categories screen with no parent category; the overload below opens the
     * children of a given category instead.
     */
    @Override
    public BaseShopCategoriesFragment createCategoriesFragment() {
        return SubstanceShopCategoriesFragment.newInstance();
    }

    @Override
    public BaseShopCategoriesFragment createCategoriesFragment(ShopCategoryModel category) {
        return SubstanceShopCategoriesFragment.newInstance(category);
    }

    @Override
    public BaseProductListFragment createProductListFragment(ShopCategoryModel category) {
        return SubstanceProductListFragment.newInstance(category);
    }

    @Override
    public BaseProductDetailsFragment createProductDetailsFragment(int position) {
        // Only an integer position is passed through to the fragment; no product model is handed
        // over here.
        return SubstanceProductDetailsFragment.newInstance(position);
    }

    @Override
    public BaseIngredientsListFragment createIngredientsListFragment(ProductModel product) {
        return SubstanceIngredientsListFragment.newInstance(product);
    }

    @Override
    public BaseAboutProductFragment createAboutProductFragment(ArrayList<Description> descriptions) {
        return SubstanceAboutProductFragment.newInstance(descriptions);
    }

    @Override
    public BaseCartFragment createCartFragment(ArrayList<ProductModel> cartProducts) {
        // The cart list is passed straight through, and the finalize screen below takes the same
        // list type.
        return SubstanceCartFragment.newInstance(cartProducts);
    }

    @Override
    public BaseFinalizePurchaseFragment createFinalizePurchaseFragment(ArrayList<ProductModel> cartProducts) {
        return SubstanceFinalizePurchaseFragment.newInstance(cartProducts);
    }

    @Override
    public BaseShoppingDialogFragment createShoppingDialogFragment() {
        return SubstanceShoppingDialogFragment.newInstance();
    }

    @Override
    public void initConfirmPickButton(Button buttonView, MenuController menuController, Resources res) {
        // The background is built from the brand gradient on each call, so a changed gradient
        // shows the next time a button is set up; the text color is left as the layout sets it,
        // unlike the checkout button below.
        Drawable background = ButtonStyleFactoryKt.substanceButtonBg(res, menuController.getBrandGradient());
        buttonView.setBackground(background);
    }

    @Override
    public RecyclerView.LayoutManager getDimensionsLayoutManager(Context context) {
        // Dimension options are laid out three per row, so seven options fill rows of 3, 3 and 1.
        return new GridLayoutManager(context, 3);
    }

    @Override
    public BaseDialogPickerViewHolder getDialogPickerTextViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController) {
        View view = inflater.inflate(R.layout.item_substance_picker_text, parent, false);
        // Only entry 0 of the brand gradient's colors is passed as the accent, so the gradient
        // must hold at least one color or the indexing fails.
        return new DialogPickerSubstanceTextViewHolder(view, menuController.getBrandGradient().getColors()[0]);
    }

    @Override
    public BaseDialogPickerViewHolder getDialogPickerColorViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController) {
        View view = inflater.inflate(R.layout.item_substance_picker_color, parent, false);
        // Same accent rule as the text picker holder: entry 0 of the brand gradient's colors.
        return new DialogPickerSubstanceColorViewHolder(view, menuController.getBrandGradient().getColors()[0]);
    }

    @Override
    public BaseDimensionViewHolder getDimensionTextViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_substance_dimension_text, parent, false);
        // Unlike the picker holders, the dimension holders take no MenuController, so they get no
        // brand accent from here.
        return new SubstanceDimensionTextViewHolder(view);
    }

    @Override
    public BaseDimensionViewHolder getDimensionColorViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_substance_dimension_color, parent, false);
        return new SubstanceDimensionColorViewHolder(view);
    }

    @Override
    public BaseCartViewHolder getCartViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController, OnUpdateListener onUpdateListener) {
        View view = inflater.inflate(R.layout.item_cart_substance, parent, false);
        // The update listener is passed to the holder unchanged.
        return new SubstanceCartViewHolder(view, menuController, onUpdateListener);
    }

    @Override
    public FilterableProductsListAdapter getProductListAdapter(MenuController menuController) {
        // A new adapter is built on every call, so a caller that needs the same adapter later must
        // keep this instance.
        return new SubstanceProductAdapter(menuController);
    }

    @Override
    public void initCartCheckoutButton(Activity activity, Button checkoutButton, MenuController menuController) {
        // Same gradient background as the confirm pick button, with white text added.
        Drawable bg = ButtonStyleFactoryKt.substanceButtonBg(activity.getResources(),
                menuController.getBrandGradient());
        checkoutButton.setBackground(bg);
        checkoutButton.setTextColor(Color.WHITE);
    }

    @Override
    public void initCartEmptyLayout(Activity activity, Button checkoutButton, MenuController menuController) {
        // The empty-cart button gets exactly the checkout styling, so a change to
        // initCartCheckoutButton changes both.
        initCartCheckoutButton(activity, checkoutButton, menuController);
    }

    @Override
    public BasePaymentTypeViewHolder getPaymentTypeViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                              MenuController menuController) {
        View view = inflater.inflate(R.layout.item_payment_type_substance, parent, false);
        return new SubstancePaymentTypeViewHolder(view, menuController);
    }

    @Override
    public BaseShopCategoryViewHolder getShopCategoriesViewHolder(LayoutInflater inflater, ViewGroup parent,
                                                                  MenuController menuController, boolean isFirstLevel) {
        // isFirstLevel is not read, so first-level and nested categories share one layout and one
        // holder type; the layout comes from shopCategoryLayoutItemId, so overriding that method
        // swaps it here too.
        View view = inflater.inflate(shopCategoryLayoutItemId(), parent, false);
        return new SubstanceShopImageCategoryViewHolder(view, menuController);
    }

    @Override
    public BaseProposeProductViewHolder getProposeProductViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController) {
        // The layout comes from proposeProductItemId rather than a fixed id, so overriding that
        // method changes this holder's layout as well.
        View view = inflater.inflate(proposeProductItemId(), parent, false);
        return new SubstanceProposeProductViewHolder(view, menuController);
    }

    @Nullable
    @Override
    public Intent createFullscreenImageGalleryIntent(@NotNull Context context, @NotNull ArrayList<GeekFile> images,
                                                     int selectedImagePosition) {
        // Delegates to the gallery activity in the essential package; the intent is whatever its
        // createIntent builds from the image list and the selected start position.
        return EssentialFullscreenImageGalleryActivity.createIntent(context, images, selectedImagePosition);
    }

    /**
     * The methods from here down return plain layout resource ids; pickerAdapterValueItemLayoutId
     * and proposeProductItemId name layouts without the substance prefix.
     */
    @Override
    public int aboutProductItemLayoutId() {
        return R.layout.item_substance_about_product_details;
    }

    @Override
    public int getDiscountedProductItemLayoutId() {
        return R.layout.item_substance_discounted_product;
    }

    @Override
    public int getIngredientCartItemLayoutId() {
        return R.layout.item_cart_ingredients_substance;
    }

    @Override
    public int pickerAdapterValueItemLayoutId() {
        return R.layout.item_picker_value;
    }

    @Override
    public int productIngredientsItemLayoutId() {
        return R.layout.item_substance_ingredient;
    }

    @Override
    public int proposeProductItemId() {
        return R.layout.item_product_propose;
    }

    /**
     * Also read by getShopCategoriesViewHolder above.
     */
    @Override
    public int shopCategoryLayoutItemId() {
        return R.layout.item_shop_category_substance;
    }
}
