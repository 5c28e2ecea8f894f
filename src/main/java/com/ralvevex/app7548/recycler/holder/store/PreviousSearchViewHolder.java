/*
 * Shows an app from an earlier search by name, and a tap posts a SearchAppClickEvent with that
 * app. The listener reads whatever model bind stored last, so bind must run before any tap.
 */
package com.ralvevex.app7548.recycler.holder.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.model.eventbus.store.SearchAppClickEvent;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.model.store.BaseSearchModel;

import org.greenrobot.eventbus.EventBus;

public class PreviousSearchViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.delimiter_title_tv) TextView mSearchTv;

    private App mSearchAppModel;

    /**
     * A single listener serves the holder for every row it is reused for, because it reads
     * mSearchAppModel when the tap happens and not when the listener is created.
     */
    private View.OnClickListener mOnSearchItemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            EventBus.getDefault().post(new SearchAppClickEvent(mSearchAppModel));
        }
    };

    public PreviousSearchViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(mOnSearchItemClickListener);
    }

    public void bind(BaseSearchModel model) {
        // The cast assumes only App items reach this holder type.
        mSearchAppModel = (App) model;
        mSearchTv.setText(mSearchAppModel.name());
    }

}
