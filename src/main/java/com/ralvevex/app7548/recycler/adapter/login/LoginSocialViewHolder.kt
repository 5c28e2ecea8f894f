/*
 * Binds one login option to a single image view. An active option gets the main template's
 * background, while an inactive one is tinted with the inactive social colour. The icon is loaded
 * from iconPath, with a placeholder shown meanwhile. A tap on the icon hands the bound
 * LoginTypeModel to the listener supplied by the adapter.
 */
package com.ralvevex.app7548.recycler.adapter.login

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.base.BaseContract
import com.ralvevex.app7548.model.network.LoginTypeModel
import com.ralvevex.app7548.util.extension.android.colorizeBackgroundShape

class LoginSocialViewHolder(itemView: View,
                            private val baseContract: BaseContract,
                            private val listener: (LoginTypeModel) -> Unit)
                                                : RecyclerView.ViewHolder(itemView) {

    private val socialLoginIv: ImageView = itemView.findViewById(R.id.socialLoginIv)

    fun bind(loginTypesModel: LoginTypeModel) {
        with(loginTypesModel) {
            loadBackground(isActive)
            loadSocialLogo(iconPath)
            // Inside with, this is the LoginTypeModel, so the listener receives the model bound
            // now, and the listener is replaced on each rebind.
            socialLoginIv.setOnClickListener({ _ -> listener.invoke(this) })
        }
    }

    private fun loadBackground(active: Boolean) {
        if (active) {
            baseContract.mainTemplate.loadViewBackground(socialLoginIv, baseContract)
        } else {
            val context = socialLoginIv.context
            colorizeBackgroundShape(socialLoginIv, ContextCompat.getColor(context, R.color.social_icon_inactive_bg))
        }
    }

    private fun loadSocialLogo(iconPath: String) {
        baseContract.imageDownloader.downloadSimpleImage(iconPath, R.drawable.ic_social_placeholder, socialLoginIv)
    }
}
