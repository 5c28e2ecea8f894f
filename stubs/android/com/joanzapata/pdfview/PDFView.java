// Stand-in for the android-pdfview library, which is not served here: only the members this app
// calls. Pages are rendered with Apache PDFBox and copied into Android bitmaps.
package com.joanzapata.pdfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import timber.log.Timber;

/**
 * Shows every page of a PDF file as an image, one after another in a scrolling strip: top to
 * bottom with swipeVertical, else left to right. Pages are rendered as wide as this view.
 */
public class PDFView extends FrameLayout {

    public PDFView(Context context) {
        this(context, null);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File mFile;
        private boolean mSwipeVertical;

        Configurator(File file) {
            mFile = file;
        }

        public Configurator swipeVertical(boolean vertical) {
            mSwipeVertical = vertical;
            return this;
        }

        /**
         * This stub renders every page at once, on the calling thread, before load returns, and it
         * offers no zoom. The real android-pdfview decodes the document in a background task and
         * renders pages as they are needed.
         */
        public void load() {
            show(mFile, mSwipeVertical);
        }
    }

    private void show(File file, boolean vertical) {
        removeAllViews();
        LinearLayout pages = new LinearLayout(getContext());
        pages.setOrientation(vertical ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        FrameLayout scroller = vertical ? new ScrollView(getContext()) : new HorizontalScrollView(getContext());
        scroller.addView(pages);
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        try (PDDocument document = Loader.loadPDF(file)) {
            PDFRenderer renderer = new PDFRenderer(document);
            for (int i = 0; i < document.getNumberOfPages(); i++) {
                PDRectangle box = document.getPage(i).getCropBox();
                float scale = width / Math.max(1, box.getWidth());
                int height = Math.max(1, Math.round(box.getHeight() * scale));
                BufferedImage page = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
                Graphics2D graphics = page.createGraphics();
                graphics.setBackground(java.awt.Color.WHITE);
                renderer.renderPageToGraphics(i, graphics, scale);
                graphics.dispose();
                Bitmap bitmap = Bitmap.createBitmap(page.getRGB(0, 0, width, height, null, 0, width), width, height, Bitmap.Config.ARGB_8888);
                ImageView image = new ImageView(getContext());
                image.setAdjustViewBounds(true);
                image.setImageBitmap(bitmap);
                pages.addView(image, new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        } catch (IOException | RuntimeException e) {
            Timber.e(e, "Cannot render %s", file);
        }
    }
}
