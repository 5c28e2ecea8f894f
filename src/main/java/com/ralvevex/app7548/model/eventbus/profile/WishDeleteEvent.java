/*
 * Holds the WishModel to delete in a final field, returned unchanged by getWish().
 */
package com.ralvevex.app7548.model.eventbus.profile;

import com.ralvevex.app7548.model.history.WishModel;

public class WishDeleteEvent {

    private final WishModel mWish;

    public WishDeleteEvent(WishModel wish) {
        mWish = wish;
    }

    public WishModel getWish() {
        return mWish;
    }
}
