package com.ralvevex.app7548.recycler.adapter.store.search;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseContract;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.recycler.holder.store.SearchResultViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results with an install toggle on each row.
 */
public class SearchResultAppAdapter extends RecyclerView.Adapter<SearchResultViewHolder> {

    private final List<App> mApps = new ArrayList<>();
    private final BaseContract mBaseContract;

    public SearchResultAppAdapter(BaseContract baseContract) {
        mBaseContract = baseContract;
    }

    public void updateList(List<App> apps) {
        mApps.clear();
        mApps.addAll(apps);
        notifyDataSetChanged();
    }

    public void clearList() {
        mApps.clear();
        notifyDataSetChanged();
    }

    /**
     * Called when an install or uninstall request failed: the row flipped the app's flag when it
     * was tapped, so the flag is flipped back and the app's row redrawn.
     */
    public void updateInstallState(App app) {
        app.setIsInstalled(!app.isInstalled());
        int position = mApps.indexOf(app);
        if (position != -1) {
            notifyItemChanged(position);
        }
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_result_app, parent, false);
        return new SearchResultViewHolder(view, mBaseContract.getImageDownloader());
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        holder.bind(mApps.get(position));
    }

    @Override
    public int getItemCount() {
        return mApps.size();
    }
}
