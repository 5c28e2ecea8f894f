/*
 * Shows configured popup dialogs when a matching trigger fires. updatePopups replaces the stored
 * list. checkAnyTrigger and runPopupIfNeed select the popups whose trigger matches, then build and
 * show an EventDialogBuilder for each one. Every builder is kept so that cancelPreviousPopups can
 * cancel it later. runPopupIfNeed cancels earlier dialogs before it shows new ones, but
 * checkAnyTrigger does not, so its dialogs stay registered until the next cancel.
 */
package com.ralvevex.app7548.util.popup

import android.app.Activity

import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.model.settings.AppPopup
import com.ralvevex.app7548.model.settings.NavigationItem
import com.ralvevex.app7548.model.settings.TriggerType
import com.ralvevex.app7548.util.builder.EventDialogBuilder
import com.ralvevex.app7548.util.extension.isEmptyOrNullCollection
import com.ralvevex.app7548.util.openUrl

class PopupService(private val activity: Activity, private val menuController: MenuController) {

    /**
     * Replaced as a whole by updatePopups and filtered for each trigger, so the latest update
     * decides what any later trigger shows.
     */
    private val popups = mutableListOf<AppPopup>()
    private val eventDialogBuilders = mutableListOf<EventDialogBuilder>()

    fun updatePopups(appPopups: List<AppPopup>) {
        this.popups.clear()
        this.popups.addAll(appPopups)
    }

    fun checkAnyTrigger() {
        performTriggeredSection(TriggerType.ANY)
    }

    fun runPopupIfNeed(menuType: NavigationItem.MenuType) {
        cancelPreviousPopups()
        // For example, MY_ACCOUNT shows PROFILE popups. Menu types that are not listed show
        // nothing, but their earlier dialogs have still been cancelled above.
        when (menuType) {
            NavigationItem.MenuType.FEED -> performTriggeredSection(TriggerType.FEED)
            NavigationItem.MenuType.SHOP -> performTriggeredSection(TriggerType.SHOP)
            NavigationItem.MenuType.BOOKING -> performTriggeredSection(TriggerType.BOOKING)
            NavigationItem.MenuType.EVENTS -> performTriggeredSection(TriggerType.EVENTS)
            NavigationItem.MenuType.ABOUT -> performTriggeredSection(TriggerType.ABOUT_US)
            NavigationItem.MenuType.MY_ACCOUNT -> performTriggeredSection(TriggerType.PROFILE)
            else -> {
            }
        }
    }

    private fun performTriggeredSection(triggerType: TriggerType) {
        val popups = getPopups(triggerType)
        if (!popups.isEmptyOrNullCollection()) {
            popups.forEach {
                val builder = EventDialogBuilder(activity, menuController)
                        .setDescription(it.description)
                        .setTitle(it.title)
                        .setImage(it.image)
                        .setDelay(it.delay)
                // The action button is added only when both the title and the url are present.
                // Otherwise the dialog has no action button.
                if (it.buttonTitle != null && it.url != null) {
                    builder.setActionButton(it.buttonTitle!!, it.url!!) {
                        dialog ->
                        dialog.cancel()
                        activity.openUrl(it.url!!)
                    }
                }
                // Recorded before show so that cancelPreviousPopups can reach every dialog that
                // was started.
                eventDialogBuilders.add(builder)
                builder.show()
            }
        }
    }

    /**
     * Each matching popup produces its own dialog, so duplicate entries show duplicate dialogs.
     */
    private fun getPopups(triggerType: TriggerType) = popups.filter { it.trigger == triggerType }

    fun cancelPreviousPopups() {
        eventDialogBuilders.forEach {
            it.cancelShow()
        }
        // Clearing keeps dialogs that were already cancelled from being cancelled again, and lets
        // the list hold only the next set.
        eventDialogBuilders.clear()
    }
}
