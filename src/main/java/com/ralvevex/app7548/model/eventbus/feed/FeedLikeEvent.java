/*
 * Holds the liked FeedModel in a final field, returned unchanged by feed().
 */
package com.ralvevex.app7548.model.eventbus.feed;

import com.ralvevex.app7548.model.feed.FeedModel;

public class FeedLikeEvent {

    private final FeedModel mFeed;

    public FeedLikeEvent(FeedModel feed) {
        this.mFeed = feed;
    }

    public FeedModel feed() {
        return mFeed;
    }
}
