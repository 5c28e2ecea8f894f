/*
 * Adds nothing of its own: binding, view lookups and the struck-through old price all come from
 * the MainStyles base.
 */
package com.ralvevex.app7548.recycler.holder.booking.confirmservice

import android.view.View
import com.ralvevex.app7548.activity.menu.MenuController

class BlueberryBookingConfirmServiceViewHolder(root: View, menuController: MenuController) : MainStylesBookingConfirmServiceViewHolder(root, menuController)
