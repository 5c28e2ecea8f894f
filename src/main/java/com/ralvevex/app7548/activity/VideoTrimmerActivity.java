/*
 * Trims a chosen video and returns the trimmed file's URI. startForResult resolves the content URI
 * to a file path and starts the activity under the caller's request code. onCreate configures
 * K4LVideoTrimmer with a maximum duration of 15, this activity as listener,
 * Configuration.PROJECT_VIDEO_DIR as output directory, and the path as the video. The trimmer then
 * calls getResult, which returns RESULT_OK with the URI, or cancelAction, which returns
 * RESULT_CANCELED. onTrimStarted and onError do nothing.
 */
package com.ralvevex.app7548.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvevex.app7548.Configuration;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseActivity;

import life.knowledge4.videotrimmer.K4LVideoTrimmer;
import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;
import life.knowledge4.videotrimmer.utils.FileUtils;

import timber.log.Timber;

public class VideoTrimmerActivity extends BaseActivity implements OnTrimVideoListener {

    private final static String VIDEO_PATH_EXTRA = "VIDEO_PATH_EXTRA";

    @BindView(R.id.videoTrimmer)
    K4LVideoTrimmer mVideoTrimmer;

    public static void startForResult(Fragment fragment, int requestCode, Uri videoUri) {
        Context context = fragment.getContext();
        Intent intent = new Intent(context, VideoTrimmerActivity.class);
        // FileUtils.getPath turns the picked content URI into a file path, which is what onCreate
        // parses back into a Uri.
        String path = FileUtils.getPath(context, videoUri);
        intent.putExtra(VIDEO_PATH_EXTRA, path);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trimmer);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        String path = "";

        if (intent != null) {
            path = intent.getStringExtra(VIDEO_PATH_EXTRA);
        }

        Timber.d("onCreate, path " + path);

        mVideoTrimmer.setMaxDuration(15);
        mVideoTrimmer.setOnTrimVideoListener(this);
        mVideoTrimmer.setDestinationPath(Configuration.PROJECT_VIDEO_DIR);
        mVideoTrimmer.setVideoURI(Uri.parse(path));
    }

    @Override
    public void onTrimStarted() {}

    @Override
    public void getResult(Uri uri) {
        Timber.d("getResult, " + uri.getPath());

        Intent result = new Intent();
        // The trimmed video's URI travels as the intent data, so callers read it with getData()
        // rather than an extra.
        result.setData(uri);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void cancelAction() {
        Timber.d("cancelAction");
        // The trimmer is destroyed before the cancel result is set and the activity finishes.
        mVideoTrimmer.destroy();
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public void onError(String message) {}

}
