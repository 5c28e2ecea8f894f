/*
 * Shows one search result with an icon, a name and an install-state badge, and lets the badge
 * toggle that state. bind loads the icon through the ImageDownloader given to the constructor,
 * sets the name and picks one of two badge drawables from the app's installed flag. A tap on the
 * badge flips the badge, posts an InstallAppClickedEvent and then flips the model's flag.
 */
package com.ralvevex.app7548.recycler.holder.store;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.component.network.ImageDownloader;
import com.ralvevex.app7548.model.eventbus.store.InstallAppClickedEvent;
import com.ralvevex.app7548.model.store.App;
import com.ralvevex.app7548.util.MultiplyClickPreventorKt;

import org.greenrobot.eventbus.EventBus;

public class SearchResultViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.search_app_logo_iv) ImageView mAppLogoIv;

    @BindView(R.id.search_app_name_tv) TextView mAppNameTv;

    @BindView(R.id.install_state_iv) ImageView mInstallStateIv;

    @BindDrawable(R.drawable.ic_installed_app) Drawable mAppInstalledDrawable;

    @BindDrawable(R.drawable.ic_install_app) Drawable mAppNotInstalledDrawable;

    private App mAppModel;
    /**
     * Given once to the constructor and reused on every bind.
     */
    private ImageDownloader mImageDownloader;

    public SearchResultViewHolder(View itemView, ImageDownloader downloader) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mImageDownloader = downloader;
    }

    public void bind(App app) {
        mAppModel = app;
        mImageDownloader.downloadArtyGeekImage(mAppModel.iconName(), R.drawable.image_placeholder, mAppLogoIv);
        mAppNameTv.setText(app.name());
        setInstallState(mAppModel.isInstalled());
    }

    private void setInstallState(boolean isInstalled) {
        mInstallStateIv.setImageDrawable(isInstalled ? mAppInstalledDrawable : mAppNotInstalledDrawable);
    }

    @OnClick(R.id.install_state_iv)
    void onInstallClicked() {
        MultiplyClickPreventorKt.preventMultipleClick(mInstallStateIv);
        // The badge flips before the post and the model flips after it. A subscriber that runs
        // during the post therefore still reads the old flag: false, for a not-installed app.
        boolean isInstalled = mAppModel.isInstalled();
        setInstallState(!isInstalled);
        // Passes null where MyAppViewHolder passes its icon view.
        EventBus.getDefault().post(new InstallAppClickedEvent(mAppModel, null));
        mAppModel.setIsInstalled(!isInstalled);
    }

}
