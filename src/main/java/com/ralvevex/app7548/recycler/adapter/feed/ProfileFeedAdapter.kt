/*
 * A feed adapter that takes its holders from the controller's profile feed template, while
 * BaseFeedAdapter handles everything else.
 */
package com.ralvevex.app7548.recycler.adapter.feed

import android.content.Context

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.template.abstracttemplate.AbstractFeedTemplate

class ProfileFeedAdapter(context: Context, menuController: MenuController)
    : BaseFeedAdapter(context, menuController) {

    override fun getFeedTemplate(): AbstractFeedTemplate {
        return menuController.profileFeedTemplate
    }
}
