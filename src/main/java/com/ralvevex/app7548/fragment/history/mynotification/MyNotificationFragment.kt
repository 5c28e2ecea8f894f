/*
 * Shows the notification history as a list with line dividers inside a card. The host activity,
 * cast to MenuController when the fragment attaches, provides the controller for the adapter and
 * the request manager for the presenter. Once the view exists, the fragment builds the recycler,
 * creates the presenter and asks it for the list. The list comes back through
 * onNotificationReceived.
 */
package com.ralvevex.app7548.fragment.history.mynotification

import android.content.Context
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.CardView
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.base.fragment.BaseFragment
import com.ralvevex.app7548.model.account.MyNotificationModel
import com.ralvevex.app7548.recycler.adapter.notification.ProfileNotificationAdapter
import com.ralvevex.app7548.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7548.util.extension.android.setVisible
import com.ralvevex.app7548.util.extension.android.view

import timber.log.Timber

class MyNotificationFragment : BaseFragment(), MyNotificationContract.View {

    private val card by view<CardView>(R.id.card)
    private val recycler by view<RecyclerView>(R.id.recycler)

    private lateinit var menuController: MenuController
    private lateinit var presenter: MyNotificationContract.Presenter
    private lateinit var recyclerAdapter: ProfileNotificationAdapter

    /**
     * presenter is lateinit and is only set in onViewCreated, so calling this before then throws.
     */
    override fun getPresenter() = presenter

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host activity must implement MenuController; any other host makes this cast throw
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        recycler.addItemDecoration(LineDividerItemDecorator(ContextCompat.getDrawable(recycler.context!!,
                R.drawable.recycler_profile_line_divider)))
        recycler.layoutManager = LinearLayoutManager(recycler.context)
        recyclerAdapter = ProfileNotificationAdapter(menuController)
        recycler.adapter = recyclerAdapter
        // The adapter is assigned before this because the presenter can call
        // onNotificationReceived before requestMyNotificationList returns, and that callback reads
        // the lateinit recyclerAdapter.
        presenter = MyNotificationPresenter(this, menuController.requestManager)
        presenter.requestMyNotificationList()
    }

    override fun onNotificationReceived(notifications: List<MyNotificationModel>) {
        // An empty list hides the whole card and does not touch the adapter. A non-empty list
        // shows the card and hands the items to the adapter.
        if (notifications.isNotEmpty()) {
            card.setVisible(true)
            recyclerAdapter.setNotification(notifications)
        } else card.setVisible(false)
    }

    companion object {

        fun newInstance(): MyNotificationFragment {
            return MyNotificationFragment()
        }
    }
}
