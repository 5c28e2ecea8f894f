/*
 * Event holding a single integer position, set once at construction and read back unchanged.
 */
package com.ralvevex.app7548.model.eventbus.shop;

public class DismissDialogEvent {

    private int mShowPosition;

    public DismissDialogEvent(int position) {
        mShowPosition = position;
    }

    public int getShowPosition() {
        return mShowPosition;
    }
}
