/*
 * Carries a shared bitmap's URI as a string, set once at construction and then only read.
 */
package com.ralvevex.app7548.model.eventbus;

public class ShareQRCodeEvent {

    private String mSharedBitmapUri;

    public ShareQRCodeEvent(String sharedBitmapUri) {
        mSharedBitmapUri = sharedBitmapUri;
    }

    public String getSharedBitmapUri() {
        return mSharedBitmapUri;
    }
}
