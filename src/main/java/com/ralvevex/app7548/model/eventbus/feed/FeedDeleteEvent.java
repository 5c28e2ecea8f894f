/*
 * Holds the FeedModel to delete in a final field, returned unchanged by feed().
 */
package com.ralvevex.app7548.model.eventbus.feed;

import com.ralvevex.app7548.model.feed.FeedModel;

public class FeedDeleteEvent {

    private final FeedModel mFeed;

    public FeedDeleteEvent(FeedModel feed) {
        this.mFeed = feed;
    }

    public FeedModel feed() {
        return mFeed;
    }
}
