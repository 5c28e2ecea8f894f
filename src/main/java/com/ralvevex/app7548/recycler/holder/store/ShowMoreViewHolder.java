/*
 * Represents a show-more row: a tap posts an AddAllItemsEvent with the row's show-more type and
 * its adapter position.
 */
package com.ralvevex.app7548.recycler.holder.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralvevex.app7548.model.eventbus.store.AddAllItemsEvent;
import com.ralvevex.app7548.model.store.BaseSearchModel;
import com.ralvevex.app7548.model.store.ShowMoreModel;

import org.greenrobot.eventbus.EventBus;

public class ShowMoreViewHolder extends RecyclerView.ViewHolder {

    private ShowMoreModel mShowMoreModel;

    public ShowMoreViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Both values are read when the tap happens, so bind must run first; getAdapterPosition
        // gives the row's current position in the adapter, not its position when the holder was
        // created.
        itemView.setOnClickListener(clickedView -> EventBus.getDefault().post(
                new AddAllItemsEvent(mShowMoreModel.getShowMoreType(), getAdapterPosition())));
    }

    public void bind(BaseSearchModel baseSearchModel) {
        mShowMoreModel = (ShowMoreModel) baseSearchModel;
    }

}
