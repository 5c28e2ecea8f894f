// Stand-in for the Android Image Cropper library, which is not served here: only the members this
// app calls.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image with a square crop frame, centered and as large as the image allows; dragging
 * moves the frame. Loading and cropping run one after another on a worker thread, so a crop asked
 * for while the image loads waits for it. The result reaches the listener on the main thread.
 */
public class CropImageView extends ImageView {

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    /** The cropped bitmap (null when the image could not be loaded) and the image's URI. */
    public static class CropResult {
        private final Bitmap mBitmap;
        private final Uri mOriginalUri;

        CropResult(Bitmap bitmap, Uri originalUri) {
            mBitmap = bitmap;
            mOriginalUri = originalUri;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }

        public Uri getOriginalUri() {
            return mOriginalUri;
        }
    }

    private static final int MAX_SIDE = 2048;
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private volatile Bitmap mBitmap;
    private volatile Rect mCropRect;
    private Uri mImageUri;
    private OnCropImageCompleteListener mListener;
    private float mLastX;
    private float mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        mListener = listener;
    }

    public void setImageUriAsync(Uri uri) {
        mImageUri = uri;
        Context context = getContext();
        WORKER.execute(() -> {
            Bitmap bitmap = decode(context, uri);
            mBitmap = bitmap;
            if (bitmap != null) {
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                int left = (bitmap.getWidth() - side) / 2;
                int top = (bitmap.getHeight() - side) / 2;
                // This stub's crop frame is always the largest centered square, and a drag can
                // only move it. In the real cropper, the crop window can be resized by its edges
                // and corners, and it is only held to a fixed aspect ratio when that option is
                // set.
                mCropRect = new Rect(left, top, left + side, top + side);
            }
            mMainHandler.post(() -> setImageBitmap(bitmap));
        });
    }

    public void getCroppedImageAsync() {
        Uri uri = mImageUri;
        WORKER.execute(() -> {
            Bitmap bitmap = mBitmap;
            Rect rect = mCropRect;
            Bitmap cropped = bitmap == null ? null
                    : Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
            mMainHandler.post(() -> {
                if (mListener != null) {
                    mListener.onCropImageComplete(this, new CropResult(cropped, uri));
                }
            });
        });
    }

    private static Bitmap decode(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inSampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            // Here a load failure only shows up as a null bitmap in the crop result. The real
            // library's CropResult also carries the failure, through getError.
            return null;
        }
    }

    /** The crop frame in view coordinates. */
    private RectF frameOnScreen() {
        RectF frame = new RectF(mCropRect);
        float density = getDrawable().getIntrinsicWidth() / (float) mBitmap.getWidth();
        frame.set(frame.left * density, frame.top * density, frame.right * density, frame.bottom * density);
        getImageMatrix().mapRect(frame);
        frame.offset(getPaddingLeft(), getPaddingTop());
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null && mBitmap != null && mCropRect != null) {
            canvas.drawRect(frameOnScreen(), mFramePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Bitmap bitmap = mBitmap;
        if (bitmap == null || mCropRect == null || getDrawable() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                RectF frame = frameOnScreen();
                float scale = frame.width() / mCropRect.width();
                if (scale > 0) {
                    Rect rect = new Rect(mCropRect);
                    int dx = Math.round((event.getX() - mLastX) / scale);
                    int dy = Math.round((event.getY() - mLastY) / scale);
                    rect.offset(Math.max(-rect.left, Math.min(bitmap.getWidth() - rect.right, dx)),
                            Math.max(-rect.top, Math.min(bitmap.getHeight() - rect.bottom, dy)));
                    mCropRect = rect;
                    invalidate();
                }
                mLastX = event.getX();
                mLastY = event.getY();
                return true;
            default:
                return true;
        }
    }
}
