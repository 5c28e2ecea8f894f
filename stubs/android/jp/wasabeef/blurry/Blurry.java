// Stand-in for the Blurry library, which is not served here: only the members this app calls.
package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

/** Blurs a bitmap with a box blur on a scaled-down copy and shows it in an ImageView. */
public final class Blurry {

    private static final int SAMPLING = 8;
    private static final int RADIUS = 4;
    private static final int PASSES = 2;

    private Blurry() {
    }

    public static Composer with(Context context) {
        return new Composer();
    }

    public static class Composer {
        public BitmapComposer from(Bitmap bitmap) {
            return new BitmapComposer(bitmap);
        }
    }

    public static class BitmapComposer {
        private final Bitmap mBitmap;

        BitmapComposer(Bitmap bitmap) {
            mBitmap = bitmap;
        }

        public void into(ImageView target) {
            target.setImageBitmap(blur(mBitmap));
        }
    }

    static Bitmap blur(Bitmap source) {
        int width = Math.max(1, source.getWidth() / SAMPLING);
        int height = Math.max(1, source.getHeight() / SAMPLING);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        for (int pass = 0; pass < PASSES; pass++) {
            boxBlur(pixels, buffer, width, height, 1, width);
            boxBlur(buffer, pixels, height, width, width, 1);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages each pixel with RADIUS neighbours on either side along one axis: lines of
     * {@code length} pixels, {@code step} apart within a line and {@code lineStep} between lines.
     */
    private static void boxBlur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - RADIUS); k <= Math.min(length - 1, i + RADIUS); k++) {
                    int c = in[base + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                out[base + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }
}
