/*
 * Carries one CommentModel in a final field. The accessor returns it unchanged to whoever handles
 * the deletion.
 */
package com.ralvevex.app7548.model.eventbus.feed;

import com.ralvevex.app7548.model.comment.CommentModel;

public class CommentDeleteEvent {

    private final CommentModel mComment;

    public CommentDeleteEvent(CommentModel comment) {
        this.mComment = comment;
    }

    public CommentModel comment() {
        return mComment;
    }
}
