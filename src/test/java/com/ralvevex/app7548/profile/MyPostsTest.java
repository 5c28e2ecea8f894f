/*
 * Runs once per template app: twelve posts are made through the backend, then the own profile's
 * post list is checked to load ten at first and the remaining two on scrolling to the end. Sharing
 * the newest post is checked by the chooser intent AppHost records.
 */
package com.ralvevex.app7548.profile;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.ralvevex.app7548.R;
import com.ralvevex.app7548.recycler.adapter.feed.ProfileFeedAdapter;

import org.junit.Test;

/** My posts tab: my own posts page by page, and sharing one. */
public class MyPostsTest extends BothTemplates {

    public MyPostsTest(int appId) {
        super(appId);
    }

    @Test
    public void listsMyPostsByPagesAndSharesOne() throws Exception {
        ProfileUser user = new ProfileUser(appId);
        JsonObject last = null;
        for (int i = 1; i <= 12; i++) {
            last = user.post("Post " + i);
        }
        user.openMyAccount();
        user.waitForText("Post 12");
        // The first page holds 10 posts; scrolling to the end fetches the remaining 2.
        assertEquals(10, user.list(ProfileFeedAdapter.class).getAdapter().getItemCount());
        user.scrollToEnd(ProfileFeedAdapter.class);
        assertEquals(12, user.list(ProfileFeedAdapter.class).getAdapter().getItemCount());

        // Scrolling back to the top lays out the row of Post 12, the newest.
        user.list(ProfileFeedAdapter.class).scrollToPosition(0);
        user.host.settle(500);
        // The count before the tap lets the wait notice the new intent.
        int sent = user.host.sentToOtherApps.size();
        user.host.click(user.inRow("Post 12", R.id.share_button));
        user.host.waitFor(() -> user.host.sentToOtherApps.size() > sent);
        Intent shared = user.host.sentToOtherApps.get(user.host.sentToOtherApps.size() - 1);
        Intent text = shared.getParcelableExtra(Intent.EXTRA_INTENT);
        // The share text is the post's text, a newline and the feed link ending in the post's id.
        assertEquals("Post 12\nhttps://share.example/feed/" + last.get("id"), text.getStringExtra(Intent.EXTRA_TEXT));
    }
}
