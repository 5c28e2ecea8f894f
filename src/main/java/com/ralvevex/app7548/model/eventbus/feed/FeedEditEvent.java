/*
 * Holds the FeedModel to edit in a final field, returned unchanged by feed().
 */
package com.ralvevex.app7548.model.eventbus.feed;

import com.ralvevex.app7548.model.feed.FeedModel;

public class FeedEditEvent {

    private final FeedModel mFeed;

    public FeedEditEvent(FeedModel feed) {
        this.mFeed = feed;
    }

    public FeedModel feed() {
        return mFeed;
    }
}
