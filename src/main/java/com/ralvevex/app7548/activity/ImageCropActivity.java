/*
 * Lets the user crop an image and hands the result back as a JPEG file URI. show() starts it for
 * result from a fragment, so the result reaches that fragment's onActivityResult. onCreate loads
 * the image asynchronously and registers for crop completion. Tapping done requests the crop, and
 * the completion callback writes the bitmap to the cache directory. It then finishes with
 * RESULT_OK and both URIs, or with RESULT_CANCELED if writing failed. Back finishes without
 * setting a result.
 */
package com.ralvevex.app7548.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.activity.base.BaseActivity;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageCropActivity extends BaseActivity implements CropImageView.OnCropImageCompleteListener {

    /**
     * Callers compare this code in onActivityResult to recognise the crop result.
     */
    public static final int REQUEST_IMAGE_CROP = 10;
    /**
     * Both result extras hold URI strings, to be turned back with Uri.parse.
     */
    public static final String EXTRA_ORIGINAL_IMAGE = "EXTRA_ORIGINAL_IMAGE";
    public static final String EXTRA_CROPPED_IMAGE = "EXTRA_CROPPED_IMAGE";
    private static final String EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI";

    @BindView(R.id.image) CropImageView mCropImageView;

    public static void show(Fragment fragment, Uri sourceUri) {
        Intent intent = new Intent(fragment.getActivity(), ImageCropActivity.class);
        intent.putExtra(EXTRA_IMAGE_URI, sourceUri.toString());
        fragment.startActivityForResult(intent, REQUEST_IMAGE_CROP);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);
        ButterKnife.bind(this);

        initCropImageView();
    }

    private void initCropImageView() {
        String sourceUriString = getIntent().getStringExtra(EXTRA_IMAGE_URI);
        Uri sourceUri = Uri.parse(sourceUriString);

        // The image loads asynchronously. Cropping is requested later by the done button, and its
        // outcome arrives in onCropImageComplete.
        mCropImageView.setImageUriAsync(sourceUri);
        mCropImageView.setOnCropImageCompleteListener(this);
    }

    @OnClick(R.id.done)
    void onDoneClick(View view) {
        mCropImageView.getCroppedImageAsync();
    }

    @OnClick(R.id.back)
    void onBackClick(View view) {
        finish();
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        createResultIntentAndFinish(result);
    }

    private void createResultIntentAndFinish(CropImageView.CropResult result) {
        Intent resultIntent = new Intent();
        File croppedFile = getFile(result.getBitmap());
        // A failed write ends the activity with RESULT_CANCELED and no data intent.
        if (croppedFile == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Uri resultImageUri = Uri.fromFile(croppedFile);
        resultIntent.putExtra(EXTRA_CROPPED_IMAGE, resultImageUri.toString());
        resultIntent.putExtra(EXTRA_ORIGINAL_IMAGE, result.getOriginalUri().toString());
        setResult(RESULT_OK, resultIntent);
        finish();
    }

    private File getFile(Bitmap bmp) {
        FileOutputStream out = null;
        File file = null;
        try {
            // The file name is the current time in milliseconds plus ".jpeg", inside the app's
            // cache directory.
            file = new File(getCacheDir(), System.currentTimeMillis() + ".jpeg");
            out = new FileOutputStream(file);
            // The JPEG is written at quality 100. A false return from compress counts as failure,
            // so the caller gets null.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                file = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            // A failed close counts as failure too, because the written data cannot then be relied
            // on.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
        }
        return file;
    }

}
