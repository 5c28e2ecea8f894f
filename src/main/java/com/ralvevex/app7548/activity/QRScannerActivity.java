/*
 * Scans a single QR code with the camera and returns its text. A fragment launches it with
 * startForResult, and parseResult in that fragment's onActivityResult turns the result back into a
 * string. The ZBar scanner view fills the screen and accepts only QR codes. The camera runs
 * between onResume and onPause, and the first decoded code ends the activity with RESULT_OK.
 */
package com.ralvevex.app7548.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import timber.log.Timber;

public class QRScannerActivity extends Activity implements ZBarScannerView.ResultHandler {

    private static final String QR_CODE_EXTRA = "QR_CODE_EXTRA";

    /**
     * Holds QRCODE only, so the scanner ignores other barcode types.
     */
    private static final List<BarcodeFormat> FORMATS = new ArrayList<BarcodeFormat>() {{
        add(BarcodeFormat.QRCODE);
    }};

    /**
     * The request code is private, so callers must go through parseResult instead of checking it
     * themselves.
     */
    private static final int REQUEST_CODE = 1000;

    private ZBarScannerView mScannerView;

    public static void startForResult(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), QRScannerActivity.class);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Returns the QR text only when the result is RESULT_OK, the request code is this activity's
     * and data is present; otherwise it returns null. For example, backing out gives
     * RESULT_CANCELED, so the result is null. A RESULT_OK reply to some other request code is also
     * null.
     */
    public static String parseResult(int requestCode, int resultCode, Intent data) {
        String qrContents = null;
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE && data != null) {
            qrContents = data.getStringExtra(QR_CODE_EXTRA);
        }
        return qrContents;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        Timber.d("onCreate");
        mScannerView = new ZBarScannerView(this);
        mScannerView.setSquareViewFinder(true);
        mScannerView.setFormats(FORMATS);
        mScannerView.setLaserColor(Color.parseColor("#ff00a1"));
        setContentView(mScannerView);
    }

    @Override
    public void onResume() {
        super.onResume();

        Timber.d("onResume");
        // The handler is set again on every resume before the camera starts, so each start has a
        // receiver.
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        Timber.d("onPause");
        // The camera is released whenever the activity leaves the foreground.
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result rawResult) {
        String qrContents = rawResult.getContents();
        Timber.d("handleResult: QR code <" + qrContents + ">");
        Timber.d("handleResult: %s", rawResult.getBarcodeFormat().getName());

        Intent result = new Intent();
        result.putExtra(QR_CODE_EXTRA, qrContents);
        // The activity finishes after the first decoded code, so only one value is ever returned.
        setResult(RESULT_OK, result);
        finish();
    }

}
