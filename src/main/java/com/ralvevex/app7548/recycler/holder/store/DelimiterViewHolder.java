/*
 * Shows one heading row in a list of search models: the constructor finds the title TextView, and
 * bind fills it from the model's delimiter text.
 */
package com.ralvevex.app7548.recycler.holder.store;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.model.store.BaseSearchModel;
import com.ralvevex.app7548.model.store.SearchDelimiterModel;

public class DelimiterViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.delimiter_title_tv) TextView mDelimiterTitleTv;

    public DelimiterViewHolder(final View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(BaseSearchModel model) {
        // The cast assumes only SearchDelimiterModel items reach this holder; any other
        // BaseSearchModel type throws ClassCastException.
        SearchDelimiterModel delimiterModel = (SearchDelimiterModel) model;
        mDelimiterTitleTv.setText(delimiterModel.getDelimiterText());
    }

}
