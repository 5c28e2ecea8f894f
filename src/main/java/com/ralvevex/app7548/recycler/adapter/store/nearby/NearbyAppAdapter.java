package com.ralvevex.app7548.recycler.adapter.store.nearby;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.component.network.ImageDownloader;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.recycler.holder.store.nearby.NearbyAppViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal cards of nearby apps. One card is the selected one; it is drawn in the selected state
 * and its install icon reports to the OnInstallClickListener.
 */
public class NearbyAppAdapter extends RecyclerView.Adapter<NearbyAppViewHolder> {

    private final List<App> mApps = new ArrayList<>();
    private final ImageDownloader mImageDownloader;
    private OnInstallClickListener mOnInstallClickListener;
    private int mSelectedPosition = 0;

    public NearbyAppAdapter(ImageDownloader imageDownloader) {
        mImageDownloader = imageDownloader;
    }

    public void setOnInstallClickListener(OnInstallClickListener onInstallClickListener) {
        mOnInstallClickListener = onInstallClickListener;
    }

    /**
     * Replaces the cards and selects the first one.
     */
    public void updateList(List<App> apps) {
        mApps.clear();
        mApps.addAll(apps);
        mSelectedPosition = 0;
        notifyDataSetChanged();
    }

    /**
     * A position outside the list (such as NO_POSITION while no card is fully visible) keeps the
     * current selection.
     */
    public void updateItemByPosition(int position) {
        if (position < 0 || position >= mApps.size() || position == mSelectedPosition) {
            return;
        }
        int previousPosition = mSelectedPosition;
        mSelectedPosition = position;
        notifyItemChanged(previousPosition);
        notifyItemChanged(mSelectedPosition);
    }

    public App getSelectedApp() {
        return mApps.get(mSelectedPosition);
    }

    /**
     * Redraws the selected card, e.g. after its install state changed.
     */
    public void updateCurrentCard() {
        notifyItemChanged(mSelectedPosition);
    }

    @Override
    public NearbyAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_nearby_app, parent, false);
        return new NearbyAppViewHolder(view, mImageDownloader);
    }

    @Override
    public void onBindViewHolder(NearbyAppViewHolder holder, int position) {
        final App app = mApps.get(position);
        holder.bind(app);
        holder.itemView.setSelected(position == mSelectedPosition);
        holder.itemView.findViewById(R.id.install).setOnClickListener(view -> {
            if (mOnInstallClickListener != null) {
                mOnInstallClickListener.onInstallClick(app);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mApps.size();
    }

    public interface OnInstallClickListener {

        void onInstallClick(App app);
    }
}
