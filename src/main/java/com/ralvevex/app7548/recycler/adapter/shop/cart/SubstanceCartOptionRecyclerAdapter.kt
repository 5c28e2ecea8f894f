/*
 * Lists a cart item's options using two kinds of row. getItemViewType maps each option's type
 * value to a color or text view type, and onCreateViewHolder inflates the matching layout and
 * holder. onBindViewHolder works out the type again so it can cast the holder before binding.
 */
package com.ralvevex.app7548.recycler.adapter.shop.cart

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import com.ralvevex.app7548.R
import com.ralvevex.app7548.model.shop.productdetails.option.Option
import com.ralvevex.app7548.recycler.holder.shop.cart.ItemSubstanceColorOptionViewHolder
import com.ralvevex.app7548.recycler.holder.shop.cart.ItemSubstanceTextOptionViewHolder
import com.ralvevex.app7548.util.extension.android.inflate

class SubstanceCartOptionRecyclerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TEXT_VIEW_TYPE = 0
        private const val COLOR_VIEW_TYPE = 1
    }

    private val optionList = ArrayList<Option>()

    /**
     * The parameter shadows the field, so this. is needed. The options are copied into the
     * adapter's own list, so later changes to the argument do not reach the rows.
     */
    fun addAll(optionList : ArrayList<Option>) {
        this.optionList.clear()
        this.optionList.addAll(optionList)
        notifyDataSetChanged()
    }

    override fun getItemViewType(position: Int): Int {
        // Option type 0 is shown as a color option, types 1..8 as text
        return when(optionList[position].component4()) {
            0 -> COLOR_VIEW_TYPE

            1, 2, 3, 4, 5, 6, 7, 8 -> TEXT_VIEW_TYPE

            else -> throw IllegalArgumentException("Option type not found")
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TEXT_VIEW_TYPE -> ItemSubstanceTextOptionViewHolder(viewGroup.inflate(R.layout.item_substance_text_option))

            COLOR_VIEW_TYPE -> ItemSubstanceColorOptionViewHolder(viewGroup.inflate(R.layout.item_substance_color_option))

            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val type = getItemViewType(position)
        val option = optionList[position]

        // The cast matches because onCreateViewHolder built this holder from the same view type.
        // For example, type value 0 gives COLOR_VIEW_TYPE and therefore the color holder.
        when (type) {
            COLOR_VIEW_TYPE -> {
                (viewHolder as ItemSubstanceColorOptionViewHolder).bind(option)
            }

            TEXT_VIEW_TYPE -> {
                (viewHolder as ItemSubstanceTextOptionViewHolder).bind(option)
            }
        }
    }

    override fun getItemCount(): Int {
        return optionList.size
    }

}
