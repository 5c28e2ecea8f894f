/*
 * Brand data from the config: a name plus the file names of a logo image and a watermark image.
 * The plain getters return those names as received. The two local methods pass them with a Context
 * to ExternalFilePathUtilsKt.getFileUri and return whatever string that helper builds.
 */
package com.ralvevex.app7548.model.settings;

import android.content.Context;

import com.ralvevex.app7548.util.ExternalFilePathUtilsKt;
import com.google.gson.annotations.SerializedName;

public class AppBrand {

    @SerializedName("name") private String mName;
    @SerializedName("imageName") private String mImageName;
    @SerializedName("imageWatermarkName") private String mWatermark;

    public String imageName() {
        return mImageName;
    }

    /**
     * Hands the raw image name to the shared path helper with no null check, so a missing
     * imageName reaches getFileUri as null.
     */
    public String localImagePath(Context context) {
        return ExternalFilePathUtilsKt.getFileUri(context, imageName());
    }

    public String watermark() {
        return mWatermark;
    }

    /**
     * Same resolution as localImagePath, applied to the watermark file name.
     */
    public String localWatermark(Context context) {
        return ExternalFilePathUtilsKt.getFileUri(context, watermark());
    }

    @Override
    public String toString() {
        return AppBrand.class.getSimpleName() + ", name<" + mName + ">, imageName<" + mImageName + ">, watermark<" + mWatermark + ">";
    }
}
