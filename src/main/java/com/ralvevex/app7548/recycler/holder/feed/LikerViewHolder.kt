/*
 * A row in a list of likers. The root view is itself a LikerView. bind gives it the image
 * downloader and the like data, with this holder as the profile-click listener. A click opens the
 * liker's profile by owner id.
 */
package com.ralvevex.app7548.recycler.holder.feed

import android.support.v7.widget.RecyclerView
import android.view.View

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.feed.LikeModel
import com.ralvevex.app7548.util.extension.model.feed.ownerId
import com.ralvevex.app7548.view.LikerView

class LikerViewHolder(root: View, private val menuController: MenuController) :
        RecyclerView.ViewHolder(root), LikerView.OnProfileClickedListener {

    /**
     * The cast throws if the inflated root is not a LikerView.
     */
    private val likerView = root as LikerView

    fun bind(model: LikeModel): LikerView {
        likerView.setImageDownloader(menuController.imageDownloader)
        likerView.setData(model, this@LikerViewHolder)
        return likerView
    }

    override fun onProfileClicked(clickedLiker: LikeModel) {
        menuController.navigationController.goProfile(clickedLiker.ownerId())
    }
}
