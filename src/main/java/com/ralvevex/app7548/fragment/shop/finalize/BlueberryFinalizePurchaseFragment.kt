/*
 * Supplies the checkout screen's look and behavior for one visual variant by overriding hooks of
 * BaseFinalizePurchaseFragment: drawables for selected and unselected options, text colors, item
 * styles, the address and coupon views, field validation and the confirm button's progress states.
 * After the base view setup, onViewCreated styles the toolbar and the confirm button, builds the
 * validators and marks the four contact inputs as mandatory. Most view lookups go through view!!,
 * so these members work only while the fragment's view exists.
 */
package com.ralvevex.app7548.fragment.shop.finalize

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.design.widget.TextInputLayout
import android.support.v4.content.ContextCompat
import android.support.v7.widget.Toolbar
import android.view.View

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7548.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app7548.util.showInputsLayoutAsMandatory
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundDrawableStroke
import com.ralvevex.app7548.util.extension.android.colorizeDrawable
import com.ralvevex.app7548.util.validation.BaseValidator
import com.ralvevex.app7548.util.validation.CellPhoneValidator
import com.ralvevex.app7548.util.validation.EmailValidator
import com.ralvevex.app7548.util.validation.EmptyEditTextValidator
import com.ralvevex.app7548.util.validation.ValidationHelper
import com.ralvevex.app7548.view.address.BlueberryAddressContainer
import com.ralvevex.app7548.view.coupon.BlueberryCouponView
import com.ralvevex.app7548.view.cpb.CircularProgressButton

import kotlin.jvm.JvmStatic

class BlueberryFinalizePurchaseFragment : BaseFinalizePurchaseFragment() {

    /**
     * Checks first name, last name and phone together; it is lateinit and assigned in
     * initValidators, so reading it before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var userInfoValidator: BaseValidator
    /**
     * Checks only the email field; it is kept apart from userInfoValidator, and areAllFieldsValid
     * combines the two.
     */
    private lateinit var emailValidator: BaseValidator
    override fun getLayoutId() = R.layout.fragment_blueberry_finalize_purchase
    /**
     * Tints the whole selected background with the brand color from menuController, unlike
     * getSelectedItemDrawable, which loads the same resource but colors only its stroke.
     */
    override fun getSelectedDrawable(): Drawable {
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.background_blueberry_purchase_selected)!!
        colorizeDrawable(drawable, menuController.getBrandColor())
        return drawable
    }
    override fun getUnselectedDrawable(): Drawable {
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.background_blueberry_purchase_unselected)!!
        colorizeBackgroundDrawableStroke(drawable, Color.BLACK)
        return drawable
    }
    /**
     * Uses the same selected background as getSelectedDrawable, but colors only the stroke, with
     * the fixed purchase_payment_item_selected color instead of the brand color.
     */
    override fun getSelectedItemDrawable(): Drawable {
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.background_blueberry_purchase_selected)!!
        colorizeBackgroundDrawableStroke(drawable, ContextCompat.getColor(context!!, R.color.purchase_payment_item_selected))
        return drawable
    }
    /**
     * Builds the same result as getUnselectedDrawable: a black stroke on the unselected
     * background, loaded fresh on each call.
     */
    override fun getUnselectedItemDrawable(): Drawable {
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.background_blueberry_purchase_unselected)!!
        colorizeBackgroundDrawableStroke(drawable, Color.BLACK)
        return drawable
    }
    override fun getCheckedDrawable(): Drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_checked)!!
    /**
     * Returns the same color as itemTextColor, so selecting an item does not change its text
     * color.
     */
    override val itemSelectedTextColor: Int
        get() = itemTextColor
    override val itemTextColor: Int
        get() = ContextCompat.getColor(context!!, R.color.blueberry_text_item_selected)
    override val itemStyle: Int
        get() = R.style.PurchaseItemStyle
    /**
     * Uses the same style as itemStyle, so selection does not change the item style.
     */
    override val selectedItemStyle: Int
        get() = R.style.PurchaseItemStyle
    /**
     * Black is also applied to the coupon view's apply button in the couponView getter.
     */
    override val textColor: Int
        get() = Color.BLACK
    /**
     * Looked up again on every access rather than cached.
     */
    override val addressContainer: BlueberryAddressContainer
        get() = view!!.findViewById<BlueberryAddressContainer>(R.id.blueberryAddressContainer)
    /**
     * Each access looks the view up again and reapplies textColor to its apply button.
     */
    override val couponView: BlueberryCouponView
        get() = view!!.findViewById<BlueberryCouponView>(R.id.blueberryCouponView).apply { setApplyButtonColor(textColor) }
    /**
     * The && short-circuits: when the name or phone checks fail, the email validator is not
     * evaluated.
     */
    override val areAllFieldsValid: Boolean
        get() = userInfoValidator.isValid() && emailValidator.isValid()

    companion object {

        @JvmStatic
        fun newInstance(cart: ArrayList<ProductModel>): BlueberryFinalizePurchaseFragment {
            return BlueberryFinalizePurchaseFragment().apply { arguments = getArgumentsBundle(cart) }
        }
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        initEssentialStyleToolbarAndStatusBar(menuController, view!!.findViewById<Toolbar>(R.id.toolbar),
                view!!.findViewById<View>(R.id.statusBar))
        // Runs after super.onViewCreated; the validators must exist before areAllFieldsValid is
        // read.
        initValidators()
        // Sets up the confirm button once, so the later progress methods only switch its state.
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(menuController.getBrandColor())
        }
        // Marks as mandatory the same four inputs that initValidators checks.
        showInputsLayoutAsMandatory(view!!.findViewById<TextInputLayout>(R.id.firstNameInput),
                view!!.findViewById<TextInputLayout>(R.id.lastNameInput),
                view!!.findViewById<TextInputLayout>(R.id.emailInput),
                view!!.findViewById<TextInputLayout>(R.id.phoneInput))
    }

    private fun initValidators() {
        // Both name fields fail when empty and report the given string resources; the phone field
        // is checked by CellPhoneValidator.
        userInfoValidator = ValidationHelper()
                .add(EmptyEditTextValidator(view!!.findViewById<TextInputLayout>(R.id.firstNameInput),
                        firstNameEt, R.string.WRONG_FIRST_NAME_VALIDATION))
                .add(EmptyEditTextValidator(view!!.findViewById<TextInputLayout>(R.id.lastNameInput),
                        lastNameEt, R.string.WRONG_LAST_NAME_VALIDATION))
                .add(CellPhoneValidator(view!!.findViewById<TextInputLayout>(R.id.phoneInput), phoneEt))

        // EmailValidator takes its arguments in reverse order: the edit text first, then the
        // layout.
        emailValidator = ValidationHelper()
                .add(EmailValidator(emailNameEt, view!!.findViewById<TextInputLayout>(R.id.emailInput)))
    }

    /**
     * Sets the title on this layout's own toolbar.
     */
    override fun setTitle(title: String) {
        view!!.findViewById<Toolbar>(R.id.toolbar).title = title
    }

    /**
     * This method and the two after it forward to the confirm button, looking it up again through
     * view!! on each call.
     */
    override fun setProgressStart() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressStart()
    }

    override fun setProgressError() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressError()
    }

    override fun setProgressSuccess() {
        view!!.findViewById<CircularProgressButton>(R.id.confirmPurchaseButton).setProgressSuccess()
    }
}
