/*
 * Binds a feed item that shows a coupon. After the base bind, it shows the image and description
 * or hides them when they are empty. It writes a headline of either free shipping or a discount
 * plus its target, and lets the user copy the coupon code to the clipboard. Views are resolved
 * through the view delegate. When the model has no coupon, nothing here is touched, so texts,
 * visibility and the copy listener from a previous bind remain.
 */
package com.ralvevex.app7548.view.feed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.widget.ImageView
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.feed.FeedModel
import com.ralvevex.app7548.model.shop.coupon.CouponFeed
import com.ralvevex.app7548.model.shop.coupon.CouponTarget
import com.ralvevex.app7548.model.shop.coupon.CouponType
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.toast.ToastType
import com.ralvevex.app7548.util.toast.showToast

abstract class BaseFeedCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : BaseFeedView(context, attrs, defStyle) {

    val image: ImageView by view(R.id.image)
    val discountAndType: TextView by view(R.id.discountAndType)
    val detailsText: TextView by view(R.id.detailsText)
    val copyButton: TextView by view(R.id.copyButton)

    override fun bindModel(model: FeedModel, collapseStatus: SparseBooleanArray, position: Int) {
        super.bindModel(model, collapseStatus, position)
        val couponModel = model.couponFeed
        if (couponModel != null) {
            val context = detailsText.context

            if (TextUtils.isEmpty(couponModel.imageName)) {
                image.setVisible(false)
            } else {
                image.setVisible(true)
                menuController.imageDownloader.downloadArtyGeekImage(couponModel.imageName, R.drawable.image_placeholder, image)
            }

            val description = couponModel.description
            if (TextUtils.isEmpty(description)) {
                detailsText.setVisible(false)
            } else {
                detailsText.setVisible(true)
                detailsText.setText(description)
            }

            // Free shipping replaces the discount headline entirely, whatever the percentage or
            // target.
            if (couponModel.type == CouponType.FREE_SHIPPING.type()) {
                discountAndType.setText(context.getString(R.string.FREE_SHIPPING))
            } else {
                val target = couponModel.target
                // Any target other than the two known ones yields empty text. For example, "20" on
                // whole shop reads "20% " followed by the whole-shop string, while an unknown
                // target leaves "20% " with a trailing space.
                val targetText = when (target) {
                    CouponTarget.ALL_SERVICES.type() -> context.getString(R.string.ALL_SERVICES)
                    CouponTarget.WHOLE_SHOP.type() -> context.getString(R.string.WHOLE_SHOP)
                    else -> ""
                }
                val discountText = "${getDiscountValue(couponModel)} $targetText"
                discountAndType.setText(discountText)
            }

            copyButton.setOnClickListener {
                // The clip label is fixed, and only the coupon code is placed on the clipboard.
                val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clip = ClipData.newPlainText("text", couponModel.couponCode)
                clipboard.setPrimaryClip(clip)

                showToast(context, context.getString(R.string.COUPON_COPIED), ToastType.INFO)
            }
        }
    }

    private fun getDiscountValue(model: CouponFeed): String {
        // A non-empty percentage gets a percent sign, so "15" becomes "15%". Otherwise the result
        // is empty, and the headline becomes a space followed by the target text.
        return if (!TextUtils.isEmpty(model.percentDiscountAmount)) {
            "${model.percentDiscountAmount}%"
        } else {
            ""
        }
    }
}
