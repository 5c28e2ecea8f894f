/*
 * Declares how images are put into an ImageView, from a String link or a local File, with
 * overloads adding a placeholder resource id, target width and height, center-crop scaling, or
 * only prefetching a link with no view.
 */
package com.ralvevex.app7548.component.network;

import android.widget.ImageView;

import java.io.File;

public interface ImageDownloader {

    /**
     * The only overload that reads a local File instead of a link, showing the given preview
     * resource meanwhile.
     */
    void downloadArtyGeekImage(File file, int previewResourceId, ImageView view);

    void downloadArtyGeekImage(String link, ImageView view);

    void downloadArtyGeekImage(String link, final int sparseString, ImageView view);

    void downloadArtyGeekImage(String link, int width, int height, final ImageView view);

    void downloadSimpleImage(String link, int previewResourceId, ImageView view);

    void downloadArtyGeekCenterCropImage(String link, final int previewResourceId, ImageView view);

    void downloadResizedArtyGeekImage(String link, int previewResourceId, int width, int height, ImageView view);

    void downloadResizedArtyGeekImage(String link, int width, int height, ImageView view);

    void downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(String link, int previewResourceId, ImageView view);

    void prefetchArtyGeekImage(String link);
}
