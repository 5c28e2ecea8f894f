/*
 * Pairs an empty view interface with an abstract presenter for QR scanning.
 */
package com.ralvevex.app7548.fragment.store.qrscanner;

import com.ralvevex.app7548.base.fragment.BasePresenter;

public interface QRScanningContract {

    interface View {
    }

    abstract class Presenter extends BasePresenter {
    }
}
