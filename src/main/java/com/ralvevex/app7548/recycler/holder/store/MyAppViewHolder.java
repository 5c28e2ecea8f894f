/*
 * Shows one of the user's apps as an icon and a name, and turns touches into EventBus events for
 * other components to act on. bind must run before any click, because every handler reads the App
 * it stores. A tap posts an install request if the app is not installed and an open request if it
 * is. A long press opens a popup menu, and its delete item posts a delete request.
 */
package com.ralvevex.app7548.recycler.holder.store;

import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseContract;
import com.ralvevex.app7548.model.eventbus.store.AppClickedEvent;
import com.ralvevex.app7548.model.eventbus.store.AppDeleteEvent;
import com.ralvevex.app7548.model.eventbus.store.InstallAppClickedEvent;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.util.MultiplyClickPreventorKt;
import com.ralvevex.app7548.util.PopupMenuHelperKt;
import com.ralvevex.app7548.view.DownloadableIconView;

import org.greenrobot.eventbus.EventBus;

public class MyAppViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener,
        View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    @BindView(R.id.downloadable_icon)    DownloadableIconView mDownloadableView;
    @BindView(es.dmoral.toasty.R.id.title) TextView mTitleView;

    /**
     * Set by bind and read by each click handler; it is replaced whenever the holder is bound to
     * another row.
     */
    private App mApp;

    public MyAppViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void bind(App app, BaseContract context) {
        mApp = app;
        mTitleView.setText(app.name());
        context.getImageDownloader().downloadArtyGeekImage(app.iconName(), R.drawable.image_placeholder_transparent,
                mDownloadableView.iconView());
        mDownloadableView.setIsDownloaded(app.isInstalled());
    }

    @Override
    public void onClick(View view) {
        MultiplyClickPreventorKt.preventMultipleClick(view);
        // The not-installed path also sends the icon view with the event, while the installed path
        // sends only the app.
        if (!mApp.isInstalled()) {
            EventBus.getDefault().post(new InstallAppClickedEvent(mApp, mDownloadableView));
        } else {
            EventBus.getDefault().post(new AppClickedEvent(mApp));
        }
    }

    @Override
    public boolean onLongClick(View view) {
        PopupMenuHelperKt.showPopup(R.menu.menu_item_my_app, mDownloadableView, this);
        // Returning true consumes the long press, so the plain click listener does not also fire.
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.menu_item_delete) {
            EventBus.getDefault().post(new AppDeleteEvent(mApp));
        }
        return false;
    }
}
