/*
 * Shows an icon with a Lottie animation over it that loops a middle segment while a download runs
 * and plays through to the end once it is done. startDownloading starts playback. For as long as
 * mIsDownloading holds, onAnimationUpdate jumps progress back from 0.82 to 0.18, so the animation
 * keeps cycling through that window. completeDownloading clears the flag, which lets the next pass
 * run on to 1. At that point the animation view is hidden and the stored callback runs.
 * cancelDownloading and setIsDownloaded reset or force the state without playing anything.
 */
package com.ralvevex.app7548.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevex.app7548.R;

public class DownloadableIconView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    /**
     * Progress bounds of the looped segment: reaching the end value while downloading rewinds to
     * the start value.
     */
    private static final float DOWNLOADING_START_VALUE = 0.18f;
    private static final float DOWNLOADING_END_VALUE = 0.82f;

    private LottieAnimationView mAnimationView;
    private ImageView mIconView;
    private boolean mIsDownloading = false;
    private boolean mIsDownloaded = false;
    private Runnable mOnAnimationEnd = null;

    public DownloadableIconView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.content_downloadable_icon_view, this);

        setBackgroundResource(R.drawable.background_store_icon);
        mIconView = (ImageView) findViewById(R.id.icon);
        mAnimationView = (LottieAnimationView) findViewById(R.id.animation_view);
        mAnimationView.addAnimatorUpdateListener(this);
    }

    public void setAnimationProgress(float progress) {
        mAnimationView.setProgress(progress);
    }

    public void startDownloading() {
        // Ignored while a download is in progress or after it has finished, so repeated calls do
        // not restart the animation.
        if (mIsDownloading || mIsDownloaded) {
            return;
        }

        mIsDownloading = true;
        mAnimationView.playAnimation();
    }

    /**
     * Does not touch the animation itself: the loop ends only because onAnimationUpdate stops
     * rewinding, and the callback runs once playback next reaches progress 1.
     */
    public void completeDownloading(Runnable onAnimationEnd) {
        mIsDownloading = false;
        mIsDownloaded = true;
        mOnAnimationEnd = onAnimationEnd;
    }

    public void cancelDownloading() {
        mIsDownloading = false;
        mIsDownloaded = false;
        mAnimationView.cancelAnimation();
        // Rewinds to the first frame so that a later startDownloading plays from the beginning.
        mAnimationView.setProgress(0);
    }

    public void setIsDownloaded(boolean isDownloaded) {
        mIsDownloaded = isDownloaded;
        // A downloaded icon shows no animation layer at all.
        mAnimationView.setVisibility(isDownloaded? GONE : VISIBLE);
    }

    public boolean isDownloaded() {
        return mIsDownloaded;
    }

    public ImageView iconView() {
        return mIconView;
    }

    //AnimatorUpdateListener implementation

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        float animatedValue = (Float) animation.getAnimatedValue();
        // For example, a frame at 0.83 while downloading is reset to 0.18. While the flag is set,
        // progress can never reach 1.
        if (mIsDownloading && animatedValue >= DOWNLOADING_END_VALUE) {
            mAnimationView.setProgress(DOWNLOADING_START_VALUE);
        }

        // Reaching the end hides the animation layer and runs the callback stored by
        // completeDownloading, if there is one.
        if (animatedValue >= 1f) {
            mAnimationView.setVisibility(GONE);
            if (mOnAnimationEnd != null) {
                mOnAnimationEnd.run();
            }
        }
    }
}
