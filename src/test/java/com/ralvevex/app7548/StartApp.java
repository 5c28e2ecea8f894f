package com.ralvevex.app7548;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.ralvevex.app7548.activity.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start command: launches the app as Android does (MainApplication, then the
 * manifest's launcher activity, with the app id of -Dapp.id), lets the first screen settle, prints
 * it and its texts (dialogs' too), and writes target/screen.png. -Dapp.activity names another launcher entry
 * (e.g. com.ralvevex.app7548.activity.GeekStoreActivity).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        Intent extras = new Intent();
        String appId = System.getProperty("app.id");
        if (appId != null && !appId.isEmpty()) {
            extras.putExtra("APP_ID_EXTRA", Integer.parseInt(appId));
        }
        String entry = System.getProperty("app.activity", "");
        Activity activity = host.startLauncher(entry.isEmpty() ? SplashActivity.class
                : Class.forName(entry).asSubclass(Activity.class), extras);
        host.settle(Long.getLong("app.settle", 5000));
        activity = host.current();
        System.out.println("screen: " + (activity == null ? "none" : activity.getClass().getName()));
        if (activity == null) {
            return;
        }
        for (String text : host.texts()) {
            System.out.println("  text: " + text);
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
