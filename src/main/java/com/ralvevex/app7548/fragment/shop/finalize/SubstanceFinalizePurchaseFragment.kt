/*
 * Supplies the brand-tinted look and the contact-field validation for a checkout screen by
 * overriding hooks of BaseFinalizePurchaseFragment. Drawables, styles and text colors come from
 * the menu controller's brand gradient, whose first color serves as the accent. Validation checks
 * the four contact fields, repaints each one as valid or erroneous, and scrolls the toolbar layout
 * to the last failing field. The progress hooks move a view flipper forward on start and back on
 * error or success. Views are looked up on each access through view!!, so these members need the
 * fragment's view to exist.
 */
package com.ralvevex.app7548.fragment.shop.finalize

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.ViewFlipper
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.util.initSubstanceToolbar
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundDrawableStroke
import com.ralvevex.app7548.util.validation.isValidCellPhone
import com.ralvevex.app7548.util.validation.isValidEmail
import com.ralvevex.app7548.util.showTextViewsAsMandatory
import com.ralvevex.app7548.util.stylefactory.substanceButtonBg
import com.ralvevex.app7548.util.stylefactory.substanceButtonStrokeBg
import com.ralvevex.app7548.view.address.SubstanceAddressContainer
import com.ralvevex.app7548.view.coupon.SubstanceCouponView
import com.ralvevex.app7548.view.substance.SubstanceToolbarLayout
import java.util.ArrayList
import timber.log.Timber

class SubstanceFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(cart: ArrayList<ProductModel>): SubstanceFinalizePurchaseFragment {
            // The cart is packed into the arguments through the inherited getArgumentsBundle on
            // the new instance before it is returned.
            return SubstanceFinalizePurchaseFragment().also { it.arguments = it.getArgumentsBundle(cart) }
        }
    }

    override fun getSelectedItemDrawable(): Drawable {
        return substanceButtonStrokeBg(resources, menuController.brandGradient)
    }

    override fun getUnselectedItemDrawable(): Drawable {
        // Uses the same resource as getUnselectedDrawable but strokes it gray instead of in the
        // brand color.
        return ContextCompat.getDrawable(context!!, R.drawable.background_substance_purchase_unselected)!!.apply { colorizeBackgroundDrawableStroke(this, Color.GRAY) }
    }

    /**
     * The selected item text uses the brand accent from textColor.
     */
    override val itemSelectedTextColor: Int
        get() = textColor

    override val itemTextColor: Int
        get() = ContextCompat.getColor(context!!, R.color.substance_text_item_selected)

    override fun getSelectedDrawable(): StateListDrawable {
        return substanceButtonBg(resources, menuController.brandGradient)
    }

    override val addressContainer: SubstanceAddressContainer
        get() = view!!.findViewById(R.id.substanceAddressContainer)

    override val couponView: SubstanceCouponView
        get() = view!!.findViewById(R.id.substanceCouponView)

    override fun getUnselectedDrawable(): Drawable {
        // The stroke takes the first brand gradient color, the same value textColor returns.
        return ContextCompat.getDrawable(context!!, R.drawable.background_substance_purchase_unselected)!!.apply { colorizeBackgroundDrawableStroke(this, menuController.brandGradient.colors[0]) }
    }

    /**
     * Reading this property runs the full validation, so it also repaints the fields and may
     * scroll the toolbar.
     */
    override val areAllFieldsValid: Boolean
        get() = isAllInputsValid()

    override val textColor: Int
        get() = menuController.brandGradient.colors[0]

    /**
     * Every field is checked without stopping at the first failure, so each one is repainted.
     * lastErrorField keeps the last failure in the order first name, last name, email, phone. For
     * example, an empty last name and a bad phone both turn red, and the scroll targets the phone
     * field.
     */
    private fun isAllInputsValid(): Boolean {
        var isValid = true
        var lastErrorField: View? = null

        // Marks the field as erroneous and remembers it so the toolbar can scroll to it
        val invalid = { errorView: View ->
            setFieldBackground(errorView, R.drawable.background_substance_item_picker_error)
            isValid = false
            lastErrorField = errorView
        }
        // Names only need to be non-empty, so a name made only of spaces passes.
        if (firstNameEt.text.toString().isNotEmpty()) {
            setFieldBackground(firstNameEt, R.drawable.background_substance_item_picker)
        } else {
            invalid(firstNameEt)
        }

        if (lastNameEt.text.toString().isNotEmpty()) {
            setFieldBackground(lastNameEt, R.drawable.background_substance_item_picker)
        } else {
            invalid(lastNameEt)
        }

        if (!isValidEmail(emailNameEt.text.toString())) {
            invalid(emailNameEt)
        } else {
            setFieldBackground(emailNameEt, R.drawable.background_substance_item_picker)
        }

        if (!isValidCellPhone(phoneEt.text.toString())) {
            invalid(phoneEt)
        } else {
            setFieldBackground(phoneEt, R.drawable.background_substance_item_picker)
        }
        Timber.d(isValid.toString())
        if (!isValid) {
            // lastErrorField is non-null here because invalid sets it whenever it clears isValid.
            // The scroll target is the field's bottom edge in its parent's coordinates.
            view!!.findViewById<SubstanceToolbarLayout>(R.id.substanceToolbar).scrollToPosition(lastErrorField!!.bottom)
        }
        return isValid
    }

    private fun setFieldBackground(view: View, drawableId: Int) {
        // A fresh drawable is loaded from the resource id on every call, replacing the field's
        // current background.
        view.background = ContextCompat.getDrawable(context!!, drawableId)
    }

    override fun getLayoutId(): Int = R.layout.fragment_substance_finalize_purchase

    override val itemStyle: Int = R.style.PurchaseItemStyle

    override val selectedItemStyle: Int = R.style.PurchaseItemSelectedStyle

    /**
     * Returning null gives no drawable for the checked state.
     */
    override fun getCheckedDrawable(): Drawable? = null

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        // menuController is read once into a local and reused for both the toolbar setup and the
        // button background.
        val menuController = menuController
        initSubstanceToolbar(menuController, view!!.findViewById(R.id.substanceToolbar),
            view!!.findViewById(R.id.toolbar))
        view!!.findViewById<Button>(R.id.confirmPurchaseButton)
            .apply { background = substanceButtonBg(this@SubstanceFinalizePurchaseFragment.resources, menuController.brandGradient) }
        // These labels match the four fields that isAllInputsValid requires.
        showTextViewsAsMandatory(view!!.findViewById<TextView>(R.id.firstNameLabelTv),
            view!!.findViewById<TextView>(R.id.lastNameLabelTv),
            view!!.findViewById<TextView>(R.id.emailLabelTv),
            view!!.findViewById<TextView>(R.id.phoneLabelTv))
    }

    override fun setTitle(title: String) {
        view!!.findViewById<Toolbar>(R.id.toolbar).title = title
    }

    override fun setProgressStart() {
        // The safe call skips the step when no flipper is found; otherwise it shows the next
        // child.
        view!!.findViewById<ViewFlipper>(R.id.checkoutViewFlipper)?.showNext()
    }

    override fun setProgressError() {
        view!!.findViewById<ViewFlipper>(R.id.checkoutViewFlipper)?.showPrevious()
    }

    override fun setProgressSuccess() {
        // Success steps back just like error does, so the flipper returns to the child that was
        // shown before setProgressStart.
        view!!.findViewById<ViewFlipper>(R.id.checkoutViewFlipper)?.showPrevious()
    }
}
