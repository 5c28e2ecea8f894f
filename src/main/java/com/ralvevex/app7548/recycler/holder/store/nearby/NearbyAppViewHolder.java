/*
 * Fills one list row for a nearby store app. The constructor binds the row's views and two
 * install-state drawables through ButterKnife and keeps the shared image downloader. bind then
 * copies an App's icon, name and installed flag into those views.
 */
package com.ralvevex.app7548.recycler.holder.store.nearby;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.component.network.ImageDownloader;
import com.ralvevex.app7548.model.store.App;

public class NearbyAppViewHolder extends RecyclerView.ViewHolder {
    
    @BindView(R.id.image) ImageView mImage;
    @BindView(R.id.title) TextView mTitle;
    @BindView(R.id.install) ImageView mInstall;
    @BindDrawable(R.drawable.ic_installed_app) Drawable mInstalledImage;
    @BindDrawable(R.drawable.ic_install_app) Drawable mInstallImage;
    
    private ImageDownloader mImageDownloader;
    
    public NearbyAppViewHolder(View itemView, ImageDownloader imageDownloader) {
        super(itemView);
        // This must run before bind, since it assigns every view and drawable field that bind
        // reads.
        ButterKnife.bind(this, itemView);
        mImageDownloader = imageDownloader;
    }

    public void bind(App model) {
        // The placeholder drawable shows in mImage until the icon named by the model has been
        // loaded.
        mImageDownloader.downloadArtyGeekImage(model.iconName(), R.drawable.image_placeholder, mImage);
        mTitle.setText(model.name());
        setInstallState(model.isInstalled());
    }

    private void setInstallState(boolean isInstalled) {
        // Both drawables are set explicitly, so a rebound row never keeps the icon left by an
        // earlier app.
        mInstall.setImageDrawable(isInstalled ? mInstalledImage : mInstallImage);
    }
}
