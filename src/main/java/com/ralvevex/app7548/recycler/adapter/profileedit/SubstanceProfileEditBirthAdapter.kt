/*
 * Shows a list of text rows where at most one row is marked selected, and reports each tap by
 * position to the listener given at construction. setItems replaces the rows. A tap first moves
 * the selection through selectItem, which refreshes the new and the old row before recording the
 * new position, and then calls the listener.
 */
package com.ralvevex.app7548.recycler.adapter.profileedit

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.recycler.holder.profileedit.SubstanceProfileEditBirthViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class SubstanceProfileEditBirthAdapter(private val onProfileEditBirthClickListener: (Int) -> (Unit)) :
        RecyclerView.Adapter<SubstanceProfileEditBirthViewHolder>() {

    companion object {
        /**
         * Marks that no row has been chosen yet; it is the starting value and is never a row
         * index.
         */
        private val NO_SELECTED_POSITION = -1
    }

    private val items: MutableList<CharSequence>
    private var lastSelectedPosition: Int

    init {
        items = ArrayList()
        lastSelectedPosition = NO_SELECTED_POSITION
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProfileEditBirthViewHolder {
        return SubstanceProfileEditBirthViewHolder(parent.inflate(R.layout.item_profile_edit_birth_substance))
    }

    override fun onBindViewHolder(holder: SubstanceProfileEditBirthViewHolder, position: Int) {
        // The second argument marks the row as selected; for example, with lastSelectedPosition 2
        // only row 2 binds as selected.
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            selectItem(position)
            onProfileEditBirthClickListener(position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun setItems(items: List<CharSequence>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /**
     * Both rows are refreshed so that the old highlight clears and the new one appears; rebinding
     * happens later, by which time lastSelectedPosition holds the new value.
     */
    private fun selectItem(position: Int) {
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }

}
