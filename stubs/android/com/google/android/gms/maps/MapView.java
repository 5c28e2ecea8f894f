// Stand-in for Play Services' MapView (not served here): a plain map placeholder showing its
// markers.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.Locale;

/**
 * A solid colour with the camera target's coordinates, and each marker's icon (or a dot) placed by
 * a flat projection around the target (256 dp per 360° at zoom 0, doubling with each zoom level). A drag
 * pans the camera, a double tap zooms in and a long press zooms out; each ends in onCameraIdle.
 */
public class MapView extends FrameLayout {

    private final GoogleMap mMap = new GoogleMap(this);
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final GestureDetector mGestures;
    private boolean mDragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        setBackgroundColor(0xFFDCE8D0);
        mDensity = getResources().getDisplayMetrics().density;
        mMarkerPaint.setColor(0xFFD32F2F);
        mTextPaint.setColor(0xFF37474F);
        mTextPaint.setTextSize(12 * mDensity);
        mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                CameraPosition camera = mMap.getCameraPosition();
                double scale = scale(camera.zoom);
                // Nothing clamps or wraps the target, so a long drag can pass latitude 90 or
                // longitude 180, which the real map keeps in range.
                LatLng target = new LatLng(camera.target.latitude - dy / scale,
                        camera.target.longitude + dx / scale);
                mDragging = true;
                mMap.moveCamera(new CameraPosition(target, camera.zoom), false);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomBy(1);
                return true;
            }

            // The real map zooms out on a two-finger tap and hands a long press to its long-click
            // listener instead.
            @Override
            public void onLongPress(MotionEvent e) {
                zoomBy(-1);
            }
        });
    }

    /**
     * The lifecycle calls do nothing here, while the real MapView needs each one forwarded before
     * it shows a map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** The callback gets this view's map on the main thread. */
    public void getMapAsync(OnMapReadyCallback callback) {
        GoogleMap.MAIN.post(() -> callback.onMapReady(mMap));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mGestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (mDragging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            mDragging = false;
            mMap.moveCamera(mMap.getCameraPosition(), true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraPosition camera = mMap.getCameraPosition();
        double scale = scale(camera.zoom);
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        for (Marker marker : mMap.mMarkers) {
            LatLng position = marker.getPosition();
            float x = (float) (centerX + (position.longitude - camera.target.longitude) * scale);
            float y = (float) (centerY - (position.latitude - camera.target.latitude) * scale);
            Bitmap icon = marker.getIcon();
            if (icon != null) {
                canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), null);
            } else {
                canvas.drawCircle(x, y, 6 * mDensity, mMarkerPaint);
            }
        }
        canvas.drawText(String.format(Locale.US, "%.5f, %.5f  z%.0f", camera.target.latitude,
                camera.target.longitude, camera.zoom), 8 * mDensity, 20 * mDensity, mTextPaint);
    }

    private void zoomBy(int levels) {
        CameraPosition camera = mMap.getCameraPosition();
        float zoom = Math.max(2, Math.min(21, camera.zoom + levels));
        mMap.moveCamera(new CameraPosition(camera.target, zoom), true);
    }

    /** Pixels per degree at the zoom. */
    private double scale(float zoom) {
        return 256 * mDensity * Math.pow(2, zoom) / 360;
    }
}
