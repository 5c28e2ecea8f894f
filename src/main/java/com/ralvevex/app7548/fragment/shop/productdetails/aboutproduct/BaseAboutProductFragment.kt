/*
 * Shows a product's list of Description items in a vertical RecyclerView, with the layout, cart
 * menu and title handling supplied by subclasses. Subclasses build their arguments with
 * getArgumentsBundle, and onViewCreated reads the list back under the same private key, sets the
 * title and then fills the list. onCreate stores the host activity as menuController, which both
 * the adapter and the options-menu cart counter use, so the host must be a MenuActivity. The
 * navigation drawer is reported as disabled for this screen.
 */
package com.ralvevex.app7548.fragment.shop.productdetails.aboutproduct

import android.os.Bundle
import android.support.annotation.LayoutRes
import android.support.annotation.MenuRes
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuActivity
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app7548.model.shop.productdetails.Description
import com.ralvevex.app7548.recycler.adapter.shop.AboutProductRecyclerAdapter
import com.ralvevex.app7548.util.extension.android.view

import timber.log.Timber

abstract class BaseAboutProductFragment : Fragment(), OnDrawerOptionEnabled {

    companion object {
        val TAG: String = BaseAboutProductFragment::class.java.name
        private const val DETAILS_LIST_PREF: String = "DETAILS_LIST_PREF"
    }

    private val aboutProductRecycler by view<RecyclerView>(R.id.about_product_recycler)
    /**
     * Null until onViewCreated runs, and stays null if the arguments are missing or hold no list
     * under the key.
     */
    private var aboutProductModels: ArrayList<Description>? = null
    protected lateinit var menuController: MenuController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The cast throws if the host is not a MenuActivity; it runs in onCreate so menuController
        // is set before any view or menu callback reads it.
        menuController = activity as MenuActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        Timber.d("onCreateView")
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reads the list stored by getArgumentsBundle; both sides must use DETAILS_LIST_PREF.
        aboutProductModels = arguments?.getParcelableArrayList(DETAILS_LIST_PREF)
        // Subclass setTitle implementations use view!!, which is already set when onViewCreated is
        // called.
        setTitle(getString(R.string.DETAILS))

        initRecycler()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Throws if the framework passes a null inflater.
        inflater!!.inflate(getMenuId(), menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onPrepareOptionsMenu(menu: Menu?) {
        // Runs each time the menu is prepared, so the cart counter is refreshed whenever the menu
        // is redrawn.
        menuController.getProductCartManager().updateCounter(menu!!, menuController)
        super.onPrepareOptionsMenu(menu)
    }

    @LayoutRes
    protected abstract fun getLayoutId(): Int

    @MenuRes
    protected abstract fun getMenuId(): Int

    override fun isDrawerEnabled(): Boolean {
        return false
    }

    protected abstract fun setTitle(title: String)

    private fun initRecycler() {
        // The layout manager and adapter are created every time, but a null or empty list leaves
        // the RecyclerView with neither attached.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        val adapter = AboutProductRecyclerAdapter(menuController)

        // The list is shown only when there is at least one description
        aboutProductModels?.takeIf { it.isNotEmpty() }?.let {
            aboutProductRecycler.run {
                setLayoutManager(layoutManager)
                setAdapter(adapter)
                adapter.updateList(it)
            }
        }
    }

    /**
     * The key is private, so subclasses' newInstance methods must build their arguments through
     * this method for onViewCreated to find the list.
     */
    protected fun getArgumentsBundle(aboutProductModels: ArrayList<Description>): Bundle {
        val args = Bundle()
        args.putParcelableArrayList(DETAILS_LIST_PREF, aboutProductModels)
        return args
    }
}
