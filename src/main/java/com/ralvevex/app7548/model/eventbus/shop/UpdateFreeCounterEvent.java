/*
 * Event carrying a counter difference fixed at construction, plus a free count that stays 0 until
 * setFreeCount is called, so readers get 0 if it was never set.
 */
package com.ralvevex.app7548.model.eventbus.shop;

public class UpdateFreeCounterEvent {

    private int mDifference;
    private int mFreeCount;

    public UpdateFreeCounterEvent(int difference) {
        mDifference = difference;
    }

    public void setFreeCount(int freeCount) {
        mFreeCount = freeCount;
    }

    public int getFreeCount() {
        return mFreeCount;
    }

    public int getDifference() {
        return mDifference;
    }
}
