/*
 * Binds each app of the given list into one grid cell layout and passes the shared BaseContract to
 * every holder at bind time. The adapter holds no state beyond the list and the contract fixed at
 * construction, so the row count and content follow that list.
 */
package com.ralvevex.app7548.recycler.adapter.store;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseContract;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.recycler.holder.store.MyAppViewHolder;

import java.util.List;

/**
 * Grid of one store page. The list is kept by reference, so an install flag changed on an App
 * shows after notifyDataSetChanged.
 */
public class MyAppAdapter extends RecyclerView.Adapter<MyAppViewHolder> {

    /**
     * Not copied: when the caller changes the list's size or order, it must make a notify call
     * before the next layout pass.
     */
    private final List<App> mApps;
    private final BaseContract mBaseContract;

    public MyAppAdapter(List<App> apps, BaseContract baseContract) {
        mApps = apps;
        mBaseContract = baseContract;
    }

    @Override
    public MyAppViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_app, parent, false);
        return new MyAppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyAppViewHolder holder, int position) {
        holder.bind(mApps.get(position), mBaseContract);
    }

    @Override
    public int getItemCount() {
        return mApps.size();
    }
}
