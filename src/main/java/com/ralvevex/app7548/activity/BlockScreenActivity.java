package com.ralvevex.app7548.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseActivity;

import timber.log.Timber;

/**
 * Shown instead of the app when the server answers that the app is blocked (trial or monthly fee
 * expired, or the app stopped). It only tells the user so.
 */
public class BlockScreenActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, BlockScreenActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_screen);
        Timber.d("onCreate");
    }
}
