/*
 * View holder for one named staff member. Bind first updates the selection indicator through the
 * base class, then loads the staff photo or a local fallback image, then shows the name.
 */
package com.ralvevex.app7548.recycler.holder.booking.staff

import android.view.View
import android.widget.TextView
import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.booking.Staff
import com.ralvevex.app7548.util.extension.android.view
import de.hdodenhof.circleimageview.CircleImageView

class BookingStaffDefaultViewHolder(root: View,
                                    private val menuController: MenuController) : BaseBookingStaffViewHolder(root) {

    private val imageView by view<CircleImageView>(R.id.image)
    private val nameView by view<TextView>(R.id.name)

    /**
     * The base bind runs first, so the indicator is refreshed even if image loading has nothing to
     * load.
     */
    fun bind(staff: Staff, isSelected: Boolean) {
        super.bind(isSelected)

        val staffImgUrl = staff.image
        // A null URL and an empty URL both fall through to the local placeholder. The non-null
        // assertion below only runs after this check passes.
        if (!staffImgUrl.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(staffImgUrl!!, R.drawable.image_placeholder, imageView)
        } else {
            // An image is always set here, so a recycled holder does not keep the previous staff
            // member's photo.
            imageView.setImageResource(R.drawable.placeholder_user_image)
        }

        nameView.text = staff.name
    }
}
