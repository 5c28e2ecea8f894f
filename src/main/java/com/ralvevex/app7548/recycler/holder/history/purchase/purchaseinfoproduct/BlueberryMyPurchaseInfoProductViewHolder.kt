/*
 * Uses the shared product binding unchanged, adding no views or overrides of its own.
 */
package com.ralvevex.app7548.recycler.holder.history.purchase.purchaseinfoproduct

import android.view.View

import com.ralvevex.app7548.activity.menu.MenuController

class BlueberryMyPurchaseInfoProductViewHolder(root: View, menuController: MenuController) : BaseMyPurchaseInfoProductViewHolder(root, menuController)
