/*
 * Holds the FeedModel to share in a final field, returned unchanged by feed().
 */
package com.ralvevex.app7548.model.eventbus.feed;

import com.ralvevex.app7548.model.feed.FeedModel;

public class FeedShareEvent {

    private final FeedModel mFeed;

    public FeedShareEvent(FeedModel feed) {
        this.mFeed = feed;
    }

    public FeedModel feed() {
        return mFeed;
    }
}
