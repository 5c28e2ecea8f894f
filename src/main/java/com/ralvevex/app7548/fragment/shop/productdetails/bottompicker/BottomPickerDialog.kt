/*
 * Shows a bottom sheet that lists dimension values for a product and reports picks and
 * confirmation to a listener. newInstance stores the listener on the instance and puts the full
 * and selected value lists in the arguments. onCreate takes the host activity as the menu
 * controller, and onViewCreated reads the lists, sets up the confirm button and builds the list.
 * Callers can later replace the shown values with updateValues.
 */
package com.ralvevex.app7548.fragment.shop.productdetails.bottompicker

import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.shop.DimensionsModel
import com.ralvevex.app7548.recycler.adapter.shop.dimensionpicker.PickerValuesAdapter
import com.ralvevex.app7548.view.ItemPickerView

import kotlinx.android.synthetic.main.bottom_picker_layout.*

class BottomPickerDialog : BottomSheetDialogFragment() {

    // Set in onCreate by casting the host activity, so the dialog must be shown from a
    // MenuActivity.
    private lateinit var menuController: MenuController
    // Only assigned in newInstance and not kept in the arguments, so a dialog built another way
    // fails with an uninitialized-property error when initDimensions reads it.
    private lateinit var onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected
    private lateinit var dimensionsModels: List<DimensionsModel>
    private var selectedValues: List<DimensionsModel>? = null
    private lateinit var pickerValuesAdapter: PickerValuesAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.bottom_picker_layout, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing list falls back to empty, so the picker then shows nothing unless selected
        // values exist.
        dimensionsModels = arguments?.getParcelableArrayList(DIMENSIONS_LIST_PREF) ?: listOf()
        selectedValues = arguments?.getParcelableArrayList<DimensionsModel>(SELECTED_VALUES_LIST_PREF)

        val shopTemplate = menuController.getShopTemplate()

        shopTemplate.initConfirmPickButton(confirmPickBtn, menuController, resources)
        initDimensions()
        initClickListeners()
    }

    private fun initClickListeners() {
        confirmPickBtn.setOnClickListener {
            onDimensionItemSelected.onConfirmClicked(this)
        }

        closeDialogIv.setOnClickListener {
            dismiss()
        }
    }

    // Example: with dimensions [A, B, C] and selected [A], the adapter shows only A; with selected
    // null or empty, it shows all three.
    private fun initDimensions() {
        pickerValuesAdapter = PickerValuesAdapter(menuController, onDimensionItemSelected)
        pickerValuesRecycler.layoutManager = LinearLayoutManager(pickerValuesRecycler.context, LinearLayoutManager.VERTICAL, false)
        pickerValuesRecycler.adapter = pickerValuesAdapter
        pickerValuesRecycler.isNestedScrollingEnabled = false
        // Previously selected values take precedence over the full dimension list
        if (selectedValues != null && selectedValues?.isEmpty() != true) {
            pickerValuesAdapter.updateValues(selectedValues as List<DimensionsModel>)
        } else {
            pickerValuesAdapter.updateValues(dimensionsModels)
        }
    }

    // Swaps the adapter's contents; this is only valid after onViewCreated, since the adapter is
    // created there.
    fun updateValues(availableValues: List<DimensionsModel>) {
        pickerValuesAdapter.updateValues(availableValues)
    }

    companion object {
        val TAG: String = BottomPickerDialog::class.java.name!!
        private const val DIMENSIONS_LIST_PREF = "DIMENSIONS_LIST_PREF"
        private const val SELECTED_VALUES_LIST_PREF = "SELECTED_VALUES_LIST_PREF"

        @JvmStatic
        fun newInstance(dimensionsModels: List<DimensionsModel>, selectedValues: List<DimensionsModel>, onDimensionItemSelected: ItemPickerView.OnDimensionItemSelected): BottomPickerDialog {
            val dialog = BottomPickerDialog()
            dialog.onDimensionItemSelected = onDimensionItemSelected
            val args = Bundle()
            // toMutableList copies the values into a new ArrayList, which is the type the bundle's
            // parcelable-list put requires.
            args.putParcelableArrayList(DIMENSIONS_LIST_PREF, dimensionsModels.toMutableList() as ArrayList<DimensionsModel>)
            args.putSerializable(SELECTED_VALUES_LIST_PREF, selectedValues.toMutableList() as ArrayList<DimensionsModel>)
            dialog.arguments = args
            return dialog
        }
    }

}
