/*
 * Scrolling placeholder view that inflates a fixed layout into itself and shows a circular
 * progress indicator until showBrand hides it and reveals the brand info and placeholder image.
 * Each constructor calls init, which looks up the child views that every setter then uses. The
 * logo comes either from a file through a supplied ImageDownloader or from a drawable resource.
 */
package com.ralvevex.app7548.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.component.network.ImageDownloader;
import com.github.rahatarmanahmed.cpv.CircularProgressView;

import java.io.File;

import timber.log.Timber;

public class BrandPlaceholderView extends ScrollView {

    private CircularProgressView mProgressBar;
    private LinearLayout mBrandInfo;
    private ImageView mBrandPlaceholder;
    private TextView mBrandHolderText;
    private ImageView mBrandLogo;

    public BrandPlaceholderView(Context context) {
        super(context);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BrandPlaceholderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Timber.d("init");
        // Stretches the content to the viewport height, so a short layout still fills the screen.
        setFillViewport(true);
        // With this view as root, the layout is attached here and v is this view.
        View v = inflate(getContext(), R.layout.brand_placeholder_layout, this);
        mProgressBar = (CircularProgressView) v.findViewById(R.id.progressBar);
        mBrandInfo = (LinearLayout) v.findViewById(R.id.brand_info);
        mBrandPlaceholder = (ImageView) v.findViewById(R.id.brand_placeholder);
        mBrandHolderText = (TextView) v.findViewById(R.id.brand_holder_text);
        mBrandLogo = (ImageView) v.findViewById(R.id.drawer_brand_logo);
    }

    public void setColor(int color) {
        mProgressBar.setColor(color);
    }

    public void setLogoFile(File logoFile, ImageDownloader imageDownloader) {
        // The loading is delegated to the downloader, which is handed image_placeholder_white and
        // the logo view as its target.
        imageDownloader.downloadArtyGeekImage(logoFile, R.drawable.image_placeholder_white, mBrandLogo);
    }

    public void setLogoDrawable(@DrawableRes int logoDrawableResource) {
        mBrandLogo.setImageResource(logoDrawableResource);
    }

    public void setText(int textResource) {
        mBrandHolderText.setText(textResource);
    }

    public void showBrand() {
        // GONE, unlike INVISIBLE, also frees the progress bar's layout space; nothing here makes
        // it visible again.
        mProgressBar.setVisibility(GONE);
        mBrandInfo.setVisibility(VISIBLE);
        mBrandPlaceholder.setVisibility(VISIBLE);
    }
}
