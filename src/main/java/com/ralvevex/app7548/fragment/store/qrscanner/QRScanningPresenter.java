/*
 * Presenter for the QR scan screen that only keeps the view passed to it.
 */
package com.ralvevex.app7548.fragment.store.qrscanner;

public class QRScanningPresenter extends QRScanningContract.Presenter {

    private QRScanningContract.View mView;

    public QRScanningPresenter(QRScanningContract.View view) {
        mView = view;
    }

}
