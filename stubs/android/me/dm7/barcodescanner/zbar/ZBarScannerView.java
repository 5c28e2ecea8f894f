// Stand-in for ZBar's ZBarScannerView (me.dm7.barcodescanner.zbar; its native code cannot run
// here): scans an image file.
package me.dm7.barcodescanner.zbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * The camera is a device, so startCamera() takes its one frame from the image file named by the
 * system property {@value #CAMERA_IMAGE_PROPERTY} (not set: no frame, nothing happens). The frame is
 * decoded with ZXing on a background thread, and a code in one of the set formats goes to the
 * result handler on the main thread, unless stopCamera() came first. The view draws a dark
 * preview with the viewfinder and the laser line.
 */
public class ZBarScannerView extends View {

    public interface ResultHandler {
        void handleResult(Result rawResult);
    }

    public static final String CAMERA_IMAGE_PROPERTY = "app7548.camera.image";

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLaserPaint = new Paint();
    private List<BarcodeFormat> mFormats = Collections.singletonList(BarcodeFormat.QRCODE);
    private ResultHandler mResultHandler;
    private boolean mSquareViewFinder;
    /** Counts camera starts and stops, so a late frame of an earlier start is dropped. */
    private volatile int mSession;

    public ZBarScannerView(Context context) {
        super(context);
        setBackgroundColor(0xFF202020);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        mLaserPaint.setColor(Color.RED);
        mLaserPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setFormats(List<BarcodeFormat> formats) {
        mFormats = new ArrayList<>(formats);
    }

    public void setResultHandler(ResultHandler resultHandler) {
        mResultHandler = resultHandler;
    }

    public void setSquareViewFinder(boolean set) {
        mSquareViewFinder = set;
        invalidate();
    }

    public void setLaserColor(int laserColor) {
        mLaserPaint.setColor(laserColor);
        invalidate();
    }

    public void startCamera() {
        int session = ++mSession;
        String path = System.getProperty(CAMERA_IMAGE_PROPERTY);
        if (path == null || path.isEmpty()) return;
        List<BarcodeFormat> formats = mFormats;
        new Thread(() -> {
            Result result = decode(path, formats);
            if (result == null) return;
            mMainHandler.post(() -> {
                if (session == mSession && mResultHandler != null) mResultHandler.handleResult(result);
            });
        }, "ZBarScannerView camera").start();
    }

    public void stopCamera() {
        mSession++;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() * 0.75f;
        float height = mSquareViewFinder ? width : width * 0.75f;
        float left = (getWidth() - width) / 2;
        float top = (getHeight() - height) / 2;
        canvas.drawRect(left, top, left + width, top + height, mFramePaint);
        canvas.drawLine(left, top + height / 2, left + width, top + height / 2, mLaserPaint);
    }

    private static Result decode(String path, List<BarcodeFormat> formats) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        List<com.google.zxing.BarcodeFormat> zxingFormats = new ArrayList<>();
        for (BarcodeFormat format : formats) {
            zxingFormats.add(format.mZxingFormat);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, zxingFormats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            com.google.zxing.Result decoded = new MultiFormatReader().decode(new BinaryBitmap(
                    new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            for (BarcodeFormat format : formats) {
                if (format.mZxingFormat == decoded.getBarcodeFormat()) {
                    return new Result(decoded.getText(), format);
                }
            }
        } catch (NotFoundException e) {
            // No code in the frame.
        }
        return null;
    }
}
