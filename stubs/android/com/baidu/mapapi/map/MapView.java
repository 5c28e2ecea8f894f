// Stand-in for the Baidu map SDK's MapView (not served here): a plain map placeholder showing its
// markers.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A solid colour and each marker's icon (a dot when it has none) at its anchor, placed by a flat
 * projection around the map's centre (256 dp per 360° at zoom 0, doubling with each zoom level).
 * A tap within 24 dp of a marker's anchor reports that marker (the last added, when several are
 * that close) to the map's OnMarkerClickListener.
 */
public class MapView extends FrameLayout {

    private final BaiduMap mMap = new BaiduMap(this);
    private final Paint mMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mDensity;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(0xFFE6E0D0);
        mMarkerPaint.setColor(0xFF1E88E5);
        mDensity = getResources().getDisplayMetrics().density;
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /** No zoom controls are drawn either way. */
    public void showZoomControls(boolean show) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay overlay : mMap.mOverlays) {
            if (overlay instanceof Marker) {
                Marker marker = (Marker) overlay;
                float[] point = toScreen(marker);
                Drawable icon = marker.mIcon != null
                        ? ContextCompat.getDrawable(getContext(), marker.mIcon.mResourceId) : null;
                if (icon != null) {
                    int width = icon.getIntrinsicWidth();
                    int height = icon.getIntrinsicHeight();
                    int left = (int) (point[0] - width * marker.mAnchorX);
                    int top = (int) (point[1] - height * marker.mAnchorY);
                    icon.setBounds(left, top, left + width, top + height);
                    icon.draw(canvas);
                } else {
                    canvas.drawCircle(point[0], point[1], 6 * mDensity, mMarkerPaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.hypot(event.getX() - mDownX, event.getY() - mDownY) <= mTouchSlop) {
                    Marker marker = markerAt(event.getX(), event.getY());
                    if (marker != null) mMap.onMarkerTapped(marker);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private Marker markerAt(float x, float y) {
        for (int i = mMap.mOverlays.size() - 1; i >= 0; i--) {
            Overlay overlay = mMap.mOverlays.get(i);
            if (overlay instanceof Marker) {
                float[] point = toScreen((Marker) overlay);
                if (Math.hypot(point[0] - x, point[1] - y) <= 24 * mDensity) return (Marker) overlay;
            }
        }
        return null;
    }

    private float[] toScreen(Marker marker) {
        MapStatus status = mMap.mStatus;
        double scale = 256 * mDensity * Math.pow(2, status.zoom) / 360;
        return new float[] {
                (float) (getWidth() / 2f + (marker.mPosition.longitude - status.target.longitude) * scale),
                (float) (getHeight() / 2f - (marker.mPosition.latitude - status.target.latitude) * scale)};
    }
}
