/*
 * Identical in behaviour to its base holder: binding, prices and navigation are all inherited
 * without changes.
 */
package com.ralvevex.app7548.recycler.holder.shop.productpropose

import android.view.View
import com.ralvevex.app7548.activity.menu.MenuController

class SubstanceProposeProductViewHolder(itemView: View, menuController: MenuController) : BaseProposeProductViewHolder(itemView, menuController)
