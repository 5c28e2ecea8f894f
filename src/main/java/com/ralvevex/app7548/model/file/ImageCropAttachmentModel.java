/*
 * Extends AttachmentModel with crop points copied in order from a float array into a list of boxed
 * Floats, so {0.1f, 0.2f} becomes [0.1, 0.2]. A null array throws NullPointerException in the
 * constructor.
 */
package com.ralvevex.app7548.model.file;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class ImageCropAttachmentModel extends AttachmentModel {

    private List<Float> mPoints = new ArrayList<>();

    public ImageCropAttachmentModel(Uri fileUri, int type, float[] points) {
        super(fileUri, type);
        int length = points.length;
        for (int i = 0; i < length; i++) {
            mPoints.add(points[i]);
        }
    }

    /**
     * Returns the internal list itself, so changes made by a caller change this model.
     */
    public List<Float> getPoints() {
        return mPoints;
    }
}
