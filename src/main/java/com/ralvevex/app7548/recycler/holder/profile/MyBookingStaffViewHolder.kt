/*
 * Fills one recycler row for an appointment's staff member: the views are found once at
 * construction, and bindModel starts the staff image download through the shared MenuController,
 * then sets the name and comment text.
 */
package com.ralvevex.app7548.recycler.holder.profile

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.history.appointment.AppointmentStaff

import de.hdodenhof.circleimageview.CircleImageView

class MyBookingStaffViewHolder(root: View,private val menuController: MenuController) : RecyclerView.ViewHolder(root)
{
    private val staffImage = itemView.findViewById<CircleImageView>(R.id.staff_image)
    private val staffUserName = itemView.findViewById<TextView>(R.id.staff_user_name)
    private val staffComment = itemView.findViewById<TextView>(R.id.staff_comment)

    fun bindModel(model: AppointmentStaff)
    {
        // The image goes through the controller's imageDownloader into the circular view, with the
        // fixed image_placeholder drawable passed as the placeholder argument.
        menuController.imageDownloader.downloadArtyGeekImage(model.imageName,
                                                              R.drawable.image_placeholder,
                                                              staffImage)
        staffUserName.text = model.name
        staffComment.text = model.comment
    }
}
