/*
 * Shows a product's dimension options as a titled list and keeps the set of still-available
 * dimension values in step with what the user picks. The caller passes in the product, its
 * dimension list and a listener through initPicker, then builds the adapter and layout manager
 * with setupPickerMode. Both calls must happen before any update or query, because the adapter and
 * the dimension list stay null until then. Each updateAvailableValue call changes the adapter's
 * selection and recomputes the available values from the product and the selected options. It then
 * pushes those values to the adapter and to the bottom dialog, if one is open, and reports the
 * matching dimension to the listener so the price can be updated.
 */
package com.ralvevex.app7548.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.fragment.shop.productdetails.bottompicker.BottomPickerDialog;
import com.ralvevex.app7548.model.shop.DimensionsModel;
import com.ralvevex.app7548.model.shop.productdetails.dimension.Dimension;
import com.ralvevex.app7548.model.shop.productdetails.option.Option;
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel;
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractShopTemplate;
import com.ralvevex.app7548.recycler.adapter.shop.dimensionpicker.DimensionsAdapter;
import com.ralvevex.app7548.util.Utils;
import com.ralvevex.app7548.util.optionpicker.ProductDimensionsHelperKt;

import java.util.ArrayList;
import java.util.List;

public class ItemPickerView extends FrameLayout {

    private TextView mTitleTv;

    private DimensionsAdapter mDimensionsAdapter;
    /**
     * Null until showPicker runs; while it is null, the update methods skip the dialog refresh.
     */
    private BottomPickerDialog mBottomPickerDialog;
    private RecyclerView mProductDimensionsRecycler;

    private ProductModel mProductModel;
    private List<DimensionsModel> mDimensionsModels;
    private OnDimensionItemSelected mOnDimensionItemSelected;

    /**
     * Reused list of the dimension values still available for the current selection; every update
     * clears and refills it, and showPicker passes this same list to the dialog.
     */
    private ArrayList<DimensionsModel> mAvailableDimensionValues;

    public ItemPickerView(Context context) {
        super(context);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ItemPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View parentView = inflate(getContext(), R.layout.picker_layout, this);
        mProductDimensionsRecycler = parentView.findViewById(R.id.product_dimensions_recycler);
        mTitleTv = parentView.findViewById(R.id.choose_characteristic_tv);

        mAvailableDimensionValues = new ArrayList<>();
    }

    /**
     * A null or empty title is ignored, so the text set earlier, or the layout's default, stays.
     */
    public void setTitle(String title) {
        if (!Utils.isEmptyOrNullString(title)) {
            mTitleTv.setText(title);
        }
    }

    public void setTitle(@StringRes int resId) {
        setTitle(getContext().getString(resId));
    }

    public void initPicker(ProductModel productModel, List<DimensionsModel> dimensions,
                           OnDimensionItemSelected onItemSelectedListener) {
        mProductModel = productModel;
        mDimensionsModels = dimensions;
        mOnDimensionItemSelected = onItemSelectedListener;
    }

    /**
     * Creates a fresh adapter on each call, so any selection held by the previous adapter is
     * dropped along with it.
     */
    public void setupPickerMode(AbstractShopTemplate template) {
        RecyclerView.LayoutManager layoutManager = template.getDimensionsLayoutManager(getContext());
        mDimensionsAdapter = new DimensionsAdapter(template);
        mProductDimensionsRecycler.setHasFixedSize(true);
        mProductDimensionsRecycler.setLayoutManager(layoutManager);
        mProductDimensionsRecycler.setAdapter(mDimensionsAdapter);
    }

    public void setTitleVisibility(boolean visibility) {
        mTitleTv.setVisibility(visibility ? VISIBLE : GONE);
    }

    /**
     * Builds a new dialog on every call from the full dimension list and the currently available
     * values; the listener is passed through so the dialog can report choices straight to the
     * caller.
     */
    public void showPicker(FragmentManager fragmentManager) {
        mBottomPickerDialog = BottomPickerDialog.newInstance(mDimensionsModels, mAvailableDimensionValues, mOnDimensionItemSelected);
        mBottomPickerDialog.show(fragmentManager, BottomPickerDialog.Companion.getTAG());
    }

    /**
     * option may be null; the selection is then left as it is and only the available values, the
     * dialog and the price are refreshed. canSelectedChanged is forwarded to the adapter
     * unchanged.
     */
    public void updateAvailableValue(Option option, boolean selected, boolean canSelectedChanged) {
        ArrayList<Option> selectedOptions = mDimensionsAdapter.getSelectedOptions();
        mAvailableDimensionValues.clear();

        if (option != null) {
            mDimensionsAdapter.addOrRemoveOption(option, selected);
        }

        // Available values are derived from the product and from the selected-options list read at
        // the top of this method.
        List<DimensionsModel> updatedDimensionsModel = ProductDimensionsHelperKt.getDimensionsModels(mProductModel, selectedOptions);
        mAvailableDimensionValues.addAll(updatedDimensionsModel);
        mDimensionsAdapter.setPreviousSelectedOptions(mAvailableDimensionValues, canSelectedChanged);

        if (mBottomPickerDialog != null) {
            mBottomPickerDialog.updateValues(mAvailableDimensionValues);
        }

        if (mOnDimensionItemSelected != null) {
            mOnDimensionItemSelected.updatePrice(getSelectedDimension());
        }
    }

    /**
     * Adds a whole list of options to the adapter at once instead of toggling one, computes the
     * available values from that same list, and always passes true to the adapter.
     */
    public void updateAvailableValue(ArrayList<Option> options) {
        mAvailableDimensionValues.clear();
        mDimensionsAdapter.addAll(options);

        List<DimensionsModel> updatedDimensionsModel = ProductDimensionsHelperKt.getDimensionsModels(mProductModel, options);
        mAvailableDimensionValues.addAll(updatedDimensionsModel);
        mDimensionsAdapter.setPreviousSelectedOptions(mAvailableDimensionValues, true);

        if (mBottomPickerDialog != null) {
            mBottomPickerDialog.updateValues(mAvailableDimensionValues);
        }

        if (mOnDimensionItemSelected != null) {
            mOnDimensionItemSelected.updatePrice(getSelectedDimension());
        }
    }

    /**
     * True only when every dimension title has a selected option of the same name, and also true
     * when there are no dimensions. Example: with dimensions Size and Color and only a Size option
     * selected, the loop stops at Color and returns false.
     */
    public boolean isAllOptionsSelected() {
        for (String optionTitle : getAllExistedOptions()) {
            if (!isOptionSelected(optionTitle)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Matches names exactly, with case counted.
     */
    private boolean isOptionSelected(String optionTitle) {
        for (Option selectedOption : mDimensionsAdapter.getSelectedOptions()) {
            if (selectedOption.getName().equals(optionTitle)) {
                return true;
            }
        }
        return false;
    }

    private List<String> getAllExistedOptions() {
        List<String> allExistedOptions = new ArrayList<>();
        for (DimensionsModel dimensionsModel : mDimensionsModels) {
            allExistedOptions.add(dimensionsModel.getTitle());
        }
        return allExistedOptions;
    }

    /**
     * Looks up the product dimension that matches the adapter's current selection; updatePrice
     * receives this value after each update.
     */
    public Dimension getSelectedDimension() {
        ArrayList<Option> selectedOptions = mDimensionsAdapter.getSelectedOptions();
        return ProductDimensionsHelperKt.getDimensionByOption(mProductModel, selectedOptions);
    }

    /**
     * Callbacks to the screen that uses the picker. This class calls only updatePrice itself; the
     * listener as a whole is also passed to the bottom dialog.
     */
    public interface OnDimensionItemSelected {
        void onConfirmClicked(DialogFragment dialogFragment);
        void onItemSelected(Option selectedOption, boolean selected);

        void updatePrice(Dimension selectedDimension);
    }
}
