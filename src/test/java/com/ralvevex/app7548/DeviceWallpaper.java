package com.ralvevex.app7548;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.util.Arrays;

/**
 * The device's wallpaper (robolectric.properties names this shadow): Robolectric's WallpaperManager
 * draws none, so getDrawable gives the bitmap last set with setBitmap, or else the device's
 * built-in wallpaper, a plain two-colour image.
 */
@Implements(WallpaperManager.class)
public class DeviceWallpaper extends ShadowWallpaperManager {

    @Implementation
    protected Drawable getDrawable(int which) {
        Bitmap bitmap = getBitmap(which);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(40, 70, 120));
            int[] lower = new int[360 * 320];
            Arrays.fill(lower, Color.rgb(20, 20, 30));
            bitmap.setPixels(lower, 0, 360, 0, 320, 360, 320);
        }
        return new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
    }
}
