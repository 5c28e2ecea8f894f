/*
 * Shows a mixed list of search models as three kinds of rows: section delimiters, apps and
 * show-more entries. getItemViewType picks the kind from each model's class, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts the holder back by its class and hands
 * it the model. Any model that is neither a delimiter nor an app falls to the show-more row.
 * updateList replaces the list reference rather than copying it.
 */
package com.ralvevex.app7548.recycler.adapter.store.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.model.store.BaseSearchModel;
import com.ralvevex.app7548.model.store.SearchDelimiterModel;
import com.ralvevex.app7548.recycler.holder.store.DelimiterViewHolder;
import com.ralvevex.app7548.recycler.holder.store.PreviousSearchViewHolder;
import com.ralvevex.app7548.recycler.holder.store.ShowMoreViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Popular and recent searches: section titles, apps and show-more rows. The list is kept by
 * reference, so the caller may change it and then call notifyDataSetChanged.
 */
public class PreviousPopularSearchAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type ids; getItemViewType and onCreateViewHolder must agree on them.
     */
    private static final int DELIMITER_VIEW_TYPE = 0;
    private static final int APP_VIEW_TYPE = 1;
    private static final int SHOW_MORE_VIEW_TYPE = 2;

    private List<BaseSearchModel> mSearchModels = new ArrayList<>();

    /**
     * A null list shows no rows.
     */
    public void updateList(List<BaseSearchModel> searchModels) {
        mSearchModels = searchModels != null ? searchModels : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        BaseSearchModel model = mSearchModels.get(position);
        if (model instanceof SearchDelimiterModel) {
            return DELIMITER_VIEW_TYPE;
        } else if (model instanceof App) {
            return APP_VIEW_TYPE;
        }
        // Fallback for every other model class, so any other BaseSearchModel subclass is drawn as
        // a show-more row.
        return SHOW_MORE_VIEW_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case DELIMITER_VIEW_TYPE:
                return new DelimiterViewHolder(inflater.inflate(R.layout.item_search_delimiter, parent, false));
            case APP_VIEW_TYPE:
                return new PreviousSearchViewHolder(inflater.inflate(R.layout.item_previous_search_app, parent, false));
            // The default branch also receives SHOW_MORE_VIEW_TYPE, matching the fallback in
            // getItemViewType.
            default:
                View view = inflater.inflate(R.layout.item_search_show_more, parent, false);
                return new ShowMoreViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseSearchModel model = mSearchModels.get(position);
        // Dispatches on the holder class rather than the view type. This stays consistent because
        // each view type creates exactly one holder class, and the final branch casts without a
        // check, relying on that mapping.
        if (holder instanceof DelimiterViewHolder) {
            ((DelimiterViewHolder) holder).bind(model);
        } else if (holder instanceof PreviousSearchViewHolder) {
            ((PreviousSearchViewHolder) holder).bind(model);
        } else {
            ((ShowMoreViewHolder) holder).bind(model);
        }
    }

    @Override
    public int getItemCount() {
        return mSearchModels.size();
    }
}
