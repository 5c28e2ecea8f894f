/*
 * Shows a dialog with a continue-shopping button and a go-to-cart button, and leaves the layout
 * and button styling to subclasses. Once the view exists, the subclass styles the buttons and then
 * the click listeners are attached. Each click closes the dialog and posts an event on the default
 * EventBus for subscribers to act on.
 */
package com.ralvevex.app7548.fragment.shop.shoppingdialog

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.eventbus.shop.GoToShopCategoriesEvent
import com.ralvevex.app7548.model.shop.GoToCartEvent
import com.ralvevex.app7548.util.extension.android.view

import org.greenrobot.eventbus.EventBus

abstract class BaseShoppingDialogFragment : DialogFragment() {

    companion object {
        val TAG = BaseShoppingDialogFragment::class.java.name!!
    }

    protected lateinit var menuController: MenuController

    protected val continueShoppingBtn: Button by view(R.id.continue_shopping_btn)
    protected val goToCartBtn: Button by view(R.id.go_to_cart_btn)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException unless the host activity is a MenuActivity.
        // Subclasses read the brand color and template from this controller in initButton.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without a parent view, so the result is not attached to the container.
        return inflater.inflate(getLayoutId(), null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    private fun initView() {
        initButton()
        continueShoppingBtn.setOnClickListener { onContinueShoppingClicked() }
        goToCartBtn.setOnClickListener { onGoToCartClicked() }
    }

    protected abstract fun initButton()

    private fun onContinueShoppingClicked() {
        // Dismisses before posting, so the dialog is already closing when subscribers handle the
        // event.
        dismiss()
        EventBus.getDefault().post(GoToShopCategoriesEvent())
    }

    private fun onGoToCartClicked() {
        dismiss()
        EventBus.getDefault().post(GoToCartEvent())
    }
}
