/*
 * Supplies the blueberry version of every shop piece the abstract template asks for. It returns
 * fixed blueberry layout ids, builds blueberry fragment subclasses through their newInstance
 * factories, and inflates blueberry item layouts into matching view holders. No state is kept
 * between calls. Anything tied to branding is read from the MenuController passed in on each call,
 * through getBrandColor(). The category adapter comes from the base class, while the holders
 * inside it come from this class.
 */
package com.ralvevex.app7548.model.template.blueberry;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.fullscreenimagegallery.EssentialFullscreenImageGalleryActivity;
import com.ralvevex.app7548.activity.menu.MenuController;
import com.ralvevex.app7548.fragment.shop.category.BaseShopCategoriesFragment;
import com.ralvevex.app7548.fragment.shop.category.BlueberryShopCategoriesFragment;
import com.ralvevex.app7548.fragment.shop.finalize.BaseFinalizePurchaseFragment;
import com.ralvevex.app7548.fragment.shop.finalize.BlueberryFinalizePurchaseFragment;
import com.ralvevex.app7548.fragment.shop.mycart.BaseCartFragment;
import com.ralvevex.app7548.fragment.shop.mycart.BlueberryCartFragment;
import com.ralvevex.app7548.fragment.shop.productdetails.BlueberryProductDetailsFragment;
import com.ralvevex.app7548.fragment.shop.productdetails.aboutproduct.BaseAboutProductFragment;
import com.ralvevex.app7548.fragment.shop.productdetails.aboutproduct.BlueberryAboutProductFragment;
import com.ralvevex.app7548.fragment.shop.productdetails.base.BaseProductDetailsFragment;
import com.ralvevex.app7548.fragment.shop.productlist.BaseProductListFragment;
import com.ralvevex.app7548.fragment.shop.productlist.BlueberryProductListFragment;
import com.ralvevex.app7548.fragment.shop.shoppingdialog.BaseShoppingDialogFragment;
import com.ralvevex.app7548.fragment.shop.shoppingdialog.BlueberryShoppingDialogFragment;
import com.ralvevex.app7548.fragment.shop.subproduct.BaseIngredientsListFragment;
import com.ralvevex.app7548.fragment.shop.subproduct.BlueberryIngredientsListFragment;
import com.ralvevex.app7548.model.file.geekFile.GeekFile;
import com.ralvevex.app7548.model.shop.ShopCategoryModel;
import com.ralvevex.app7548.model.shop.productdetails.Description;
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app7548.recycler.OnUpdateListener;
import com.ralvevex.app7548.recycler.adapter.shop.BlueberryProductAdapter;
import com.ralvevex.app7548.recycler.adapter.shop.FilterableProductsListAdapter;
import com.ralvevex.app7548.recycler.holder.payment.BasePaymentTypeViewHolder;
import com.ralvevex.app7548.recycler.holder.payment.BlueberryPaymentTypeViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.cart.BaseCartViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.cart.BlueberryCartViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.category.BaseShopCategoryViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.category.BlueberryShopImageCategoryViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.BaseDialogPickerViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.BlueberryDimensionsColorViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.BlueberryDimensionsTextViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.DialogPickerBlueberryColorViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.dimensionpicker.DialogPickerBlueberryTextViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.productpropose.BaseProposeProductViewHolder;
import com.ralvevex.app7548.recycler.holder.shop.productpropose.BlueberryProposeProductViewHolder;
import com.ralvevex.app7548.util.ColorButtonHelperKt;
import com.ralvevex.app7548.util.stylefactory.ButtonStyleFactoryKt;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Has no fields, so a single instance can be reused; each holder, adapter and layout manager
 * method constructs a new object on every call.
 */
public class BlueberryShopTemplate extends AbstractShopTemplate {

    @Override
    public int shopCategoryLayoutItemId() {
        // Also read by getShopCategoriesViewHolder, so changing this id changes the inflated
        // category rows too.
        return R.layout.item_shop_category_blueberry;
    }

    @Override
    public int proposeProductItemId() {
        // Uses the shared item_product_propose layout rather than a blueberry-named one;
        // getProposeProductViewHolder inflates it through this method.
        return R.layout.item_product_propose;
    }

    @Override
    public int getDiscountedProductItemLayoutId() {
        return R.layout.item_blueberry_discounted_product;
    }

    @Override
    public int getIngredientCartItemLayoutId() {
        return R.layout.item_cart_ingredients_blueberry;
    }

    @Override
    public int pickerAdapterValueItemLayoutId() {
        return R.layout.item_picker_value;
    }

    @Override
    public int productIngredientsItemLayoutId() {
        return R.layout.item_blueberry_ingredient;
    }

    @Override
    public int aboutProductItemLayoutId() {
        return R.layout.item_blueberry_about_product_details;
    }

    @Override
    public BaseShopCategoriesFragment createCategoriesFragment() {
        // Both category overloads use the same fragment class and differ only in whether
        // newInstance receives a parent category.
        return BlueberryShopCategoriesFragment.newInstance();
    }

    @Override
    public BaseShopCategoriesFragment createCategoriesFragment(ShopCategoryModel parentCategory) {
        return BlueberryShopCategoriesFragment.newInstance(parentCategory);
    }

    @Override
    public BaseProductListFragment createProductListFragment(ShopCategoryModel category) {
        return BlueberryProductListFragment.newInstance(category);
    }

    @Override
    public BaseProductDetailsFragment createProductDetailsFragment(int productId) {
        // Only the id is forwarded, unlike the ingredients and about screens, which are given
        // their data directly.
        return BlueberryProductDetailsFragment.newInstance(productId);
    }

    @Override
    public BaseIngredientsListFragment createIngredientsListFragment(ProductModel productModel) {
        return BlueberryIngredientsListFragment.newInstance(productModel);
    }

    @Override
    public BaseAboutProductFragment createAboutProductFragment(ArrayList<Description> aboutProductDescriptions) {
        return BlueberryAboutProductFragment.newInstance(aboutProductDescriptions);
    }

    @Override
    public BaseCartFragment createCartFragment(ArrayList<ProductModel> products) {
        // Cart and finalize screens both receive the product list as given, so they start from the
        // same products.
        return BlueberryCartFragment.newInstance(products);
    }

    @Override
    public BaseFinalizePurchaseFragment createFinalizePurchaseFragment(ArrayList<ProductModel> products) {
        return BlueberryFinalizePurchaseFragment.newInstance(products);
    }

    @Override
    public BaseShoppingDialogFragment createShoppingDialogFragment() {
        return BlueberryShoppingDialogFragment.newInstance();
    }

    @Override
    public void initConfirmPickButton(Button confirmButton, MenuController menuController, Resources resources) {
        // The button's color follows the brand color the controller reports at the moment of this
        // call.
        ColorButtonHelperKt.colorizeButtons(menuController.getBrandColor(), confirmButton);
    }

    @Override
    public RecyclerView.LayoutManager getDimensionsLayoutManager(Context context) {
        // Gives a single horizontal row in normal order (reverseLayout false), so dimension
        // options run left to right and scroll sideways when they overflow.
        return new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public BaseDialogPickerViewHolder getDialogPickerTextViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController) {
        // attachToRoot is false because RecyclerView attaches item views itself; parent is still
        // passed so the layout's params resolve against it.
        View view = inflater.inflate(R.layout.item_blueberry_picker_text, parent, false);
        // The text picker holder gets the brand color, taken once when the holder is created.
        return new DialogPickerBlueberryTextViewHolder(view, menuController.getBrandColor());
    }

    @Override
    public BaseDialogPickerViewHolder getDialogPickerColorViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController) {
        View view = inflater.inflate(R.layout.item_blueberry_picker_color, parent, false);
        // Built from the inflated view alone.
        return new DialogPickerBlueberryColorViewHolder(view);
    }

    @Override
    public BaseDimensionViewHolder getDimensionTextViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_blueberry_dimension_text, parent, false);
        // Both dimension holders need only their view; no controller or color is passed in.
        return new BlueberryDimensionsTextViewHolder(view);
    }

    @Override
    public BaseDimensionViewHolder getDimensionColorViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_blueberry_dimension_color, parent, false);
        return new BlueberryDimensionsColorViewHolder(view);
    }

    @Override
    public BaseCartViewHolder getCartViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController, OnUpdateListener onUpdateListener) {
        View view = inflater.inflate(R.layout.item_cart_blueberry, parent, false);
        // The controller and the update listener go straight into the holder, so the listener the
        // cart screen passes reaches each row built here.
        return new BlueberryCartViewHolder(view, menuController, onUpdateListener);
    }

    @Override
    public FilterableProductsListAdapter getProductListAdapter(MenuController menuController) {
        // A blueberry adapter is returned under the filterable base type, so callers see only that
        // interface.
        return new BlueberryProductAdapter(menuController);
    }

    @Override
    public void initCartCheckoutButton(Activity activity, Button checkoutButton, MenuController menuController) {
        Resources resources = activity.getResources();
        // Resources come from the activity for the background factory; the result is a filled
        // rounded background in the brand color.
        checkoutButton.setBackground(ButtonStyleFactoryKt.filledRoundedButtonBg(resources, menuController.getBrandColor()));
        // Text is fixed to white whatever the brand color, so it is drawn on top of the filled
        // background.
        checkoutButton.setTextColor(Color.WHITE);
    }

    @Override
    public void initCartEmptyLayout(Activity activity, Button checkoutButton, MenuController menuController) {
        // Delegates to the checkout styling, so the empty-cart button looks exactly like the
        // checkout one; a change there changes both.
        initCartCheckoutButton(activity, checkoutButton, menuController);
    }

    @Override
    public BasePaymentTypeViewHolder getPaymentTypeViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController) {
        View viewItem = inflater.inflate(R.layout.item_payment_type_blueberry, parent, false);
        return new BlueberryPaymentTypeViewHolder(viewItem, menuController);
    }

    @Override
    public BaseShopCategoryViewHolder getShopCategoriesViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController, boolean isExpandable) {
        // Inflates through shopCategoryLayoutItemId() so the layout id is kept in one place; every
        // row is built as the image category holder with the controller.
        View view = inflater.inflate(shopCategoryLayoutItemId(), parent, false);
        return new BlueberryShopImageCategoryViewHolder(view, menuController);
    }

    @Override
    public BaseProposeProductViewHolder getProposeProductViewHolder(LayoutInflater inflater, ViewGroup parent, MenuController menuController) {
        // Inflates through proposeProductItemId() for the same single-source reason, and passes
        // the controller to the holder.
        View view = inflater.inflate(proposeProductItemId(), parent, false);
        return new BlueberryProposeProductViewHolder(view, menuController);
    }

    @Override
    @Nullable
    public Intent createFullscreenImageGalleryIntent(@NotNull Context context, @NotNull ArrayList<GeekFile> images, int selectedPosition) {
        // The gallery activity's own factory builds the intent from the image list and the
        // starting index unchanged.
        return EssentialFullscreenImageGalleryActivity.createIntent(context, images, selectedPosition);
    }
}
