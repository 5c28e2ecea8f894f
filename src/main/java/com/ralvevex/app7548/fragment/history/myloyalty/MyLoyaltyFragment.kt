/*
 * Shows the user's loyalty entries as a list inside a card. onAttach takes the MenuController from
 * the host context. onViewCreated then sets up the recycler with a divider, a linear layout and an
 * adapter, and only after that creates the presenter and asks it for the list. The presenter
 * answers through onLoyaltyReceived, which either fills the adapter or hides the card.
 */
package com.ralvevex.app7548.fragment.history.myloyalty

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
import com.ralvevex.app7548.model.account.MyLoyaltyModel
import com.ralvevex.app7548.recycler.adapter.loyalty.ProfileLoyaltyAdapter
import com.ralvevex.app7548.recycler.decoration.LineDividerItemDecorator
import com.ralvevex.app7548.util.extension.android.view
import com.ralvevex.app7548.util.extension.android.setVisible
import timber.log.Timber

class MyLoyaltyFragment : BaseFragment(), MyLoyaltyContract.View {

    private lateinit var presenter : MyLoyaltyContract.Presenter
    /**
     * The presenter is lateinit, so reading it before onViewCreated throws.
     */
    override fun getPresenter() = presenter

    private lateinit var menuController : MenuController
    private lateinit var recyclerAdapter : ProfileLoyaltyAdapter

    private val card by view<CardView>(R.id.card)
    private val recycler by view<RecyclerView>(R.id.recycler)

    companion object {
        fun newInstance() = MyLoyaltyFragment()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The host context must implement MenuController; otherwise this cast throws
        // ClassCastException.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history_recycler_layout_blueberry, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        val lineDrawable = ContextCompat.getDrawable(recycler.context!!, R.drawable.recycler_profile_line_divider)
        recycler.addItemDecoration(LineDividerItemDecorator(lineDrawable))
        recycler.layoutManager = LinearLayoutManager(activity)
        recyclerAdapter = ProfileLoyaltyAdapter(menuController)
        recycler.adapter = recyclerAdapter

        // The adapter is attached before the presenter is created and queried, because
        // MyLoyaltyPresenter calls onLoyaltyReceived synchronously and that call uses
        // recyclerAdapter.
        val requestManager = menuController.getRequestManager()
        presenter = MyLoyaltyPresenter(this, requestManager)
        presenter.requestMyLoyaltyList()
    }

    override fun onLoyaltyReceived(loyalties: List<MyLoyaltyModel>) {
        // An empty list hides the whole card instead of showing an empty list, and the adapter
        // keeps whatever it held before.
        if(loyalties.isNotEmpty()) {
            card.setVisible(true)
            recyclerAdapter.setLoyalties(loyalties)
        } else {
            card.setVisible(false)
        }
    }
}
