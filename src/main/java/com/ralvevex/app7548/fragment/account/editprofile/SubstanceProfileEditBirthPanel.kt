/*
 * Shows a list of CharSequence values in a horizontal RecyclerView inside a bottom sheet and hands
 * the tapped position back to the caller. The values travel through the fragment arguments:
 * setData packs them into a Bundle, and onViewCreated reads them back and feeds them to the
 * adapter that initRecyclerView builds. The context it attaches to must implement MenuController.
 */
package com.ralvevex.app7548.fragment.account.editprofile

import android.content.Context
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.activity.menu.MenuController
import com.ralvevex.app7548.recycler.adapter.profileedit.SubstanceProfileEditBirthAdapter
import com.ralvevex.app7548.recycler.decoration.HorizontalSpaceItemDecoration
import com.ralvevex.app7548.util.extension.android.view

/**
 * Bottom sheet listing values horizontally. Before it is shown, call setData to fill arguments, or
 * the view fails to load, and setOnPanelItemClickListener, without which a tap only closes it.
 */
class SubstanceProfileEditBirthPanel : BottomSheetDialogFragment() {

    companion object {
        val TAG: String = SubstanceProfileEditBirthPanel::class.java.simpleName!!

        private const val EXTRA_LIST_DATA = "EXTRA_LIST_DATA"

        fun newInstance(): SubstanceProfileEditBirthPanel {
            return SubstanceProfileEditBirthPanel()
        }
    }

    /**
     * Receives the adapter position of the tapped value. It is lateinit, so the tap handler checks
     * isInitialized before calling it.
     */
    private lateinit var onPanelItemClickListener: (which: Int) -> (Unit)

    private var menuController: MenuController? = null
    private lateinit var recyclerAdapter: SubstanceProfileEditBirthAdapter
    private val recyclerData: RecyclerView by view(R.id.recycler_birth_data)

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // The cast throws ClassCastException when the hosting context does not implement
        // MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_profile_edit_birth_panel, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before the next lines, because it assigns the lateinit recyclerAdapter that
        // setItems is called on.
        initRecyclerView()
        // arguments!! throws if setData was never called, and a missing key yields null from
        // getCharSequenceArrayList, which is passed on to setItems as is.
        val data = arguments!!.getCharSequenceArrayList(EXTRA_LIST_DATA)
        recyclerAdapter.setItems(data)
    }

    private fun initRecyclerView() {
        with(recyclerData) {
            // Adapter updates do not change the RecyclerView's own size, so it can skip relayout
            // of itself when items change.
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // A tap reports the item position to the listener and then closes the sheet. A tap
            // before setOnPanelItemClickListener only closes the sheet.
            recyclerAdapter = SubstanceProfileEditBirthAdapter { which ->
                if (this@SubstanceProfileEditBirthPanel::onPanelItemClickListener.isInitialized) {
                    onPanelItemClickListener.invoke(which)
                }
                // Every tap closes the sheet, so at most one position is reported per showing.
                dismiss()
            }
            addItemDecoration(HorizontalSpaceItemDecoration(context))
            adapter = recyclerAdapter
        }
    }

    fun setOnPanelItemClickListener(onPanelItemClickListener: (which: Int) -> (Unit)) {
        this.onPanelItemClickListener = onPanelItemClickListener
    }

    fun setData(values: List<CharSequence>) {
        val args = Bundle()
        // The cast succeeds only when values is a java.util.ArrayList, such as one from
        // arrayListOf; any other List implementation throws ClassCastException here.
        args.putCharSequenceArrayList(EXTRA_LIST_DATA, values as ArrayList<CharSequence>)
        // Must happen before the sheet's view is created, since onViewCreated reads the list from
        // these arguments.
        arguments = args
    }
}
