/*
 * Shows one image full screen, with a shared-element transition from the caller's ImageView.
 * show() puts the image name in the intent, and onCreate reads it back to pick a loader. An empty
 * name shows the black placeholder. A name starting with "http" in any letter case goes to
 * downloadSimpleImage. Anything else goes to downloadArtyGeekImage, with the same placeholder. The
 * back button only finishes the activity.
 */
package com.ralvevex.app7548.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseActivity;
import com.ralvevex.app7548.view.TouchImageView;

public class FullscreenImageActivity extends BaseActivity {
    
    public static final String HTTP = "http";
    
    /**
     * Intent extra key; it is private, so the name can be set only through show().
     */
    private static final String IMAGE_NAME = "IMAGE_NAME";
    
    @BindView(R.id.image) TouchImageView mImageView;
    
    public static void show(Activity cntx, ImageView imageView, String filename) {
        Intent intent = new Intent(cntx, FullscreenImageActivity.class);
        intent.putExtra(IMAGE_NAME, filename);
        // The transition pairs imageView with the view in the new activity's layout that has the
        // same transition name, taken here from R.string.transition_name_photo.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(cntx,
                imageView, cntx.getString(R.string.transition_name_photo));
        cntx.startActivity(intent, options.toBundle());
    }
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_image);
        ButterKnife.bind(this);

        String imageName = getIntent().getStringExtra(IMAGE_NAME);
        // TextUtils.isEmpty catches both a missing extra (null) and an empty string.
        if (TextUtils.isEmpty(imageName)) {
            mImageView.setImageResource(R.drawable.image_placeholder_black);
        } else if (imageName.regionMatches(true, 0, HTTP, 0, HTTP.length())) {
            getImageDownloader().downloadSimpleImage(imageName,
                    R.drawable.image_placeholder_black, mImageView);
        } else {
            getImageDownloader().downloadArtyGeekImage(imageName,
                    R.drawable.image_placeholder_black, mImageView);
        }
    }
    
    @OnClick(R.id.back_btn)
    public void onBackButtonClicked() {
        finish();
    }

}
