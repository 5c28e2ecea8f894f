/*
 * Carries one CommentModel in a final field. The accessor returns it unchanged to whoever handles
 * the edit.
 */
package com.ralvevex.app7548.model.eventbus.feed;

import com.ralvevex.app7548.model.comment.CommentModel;

public class CommentEditEvent {

    private final CommentModel mComment;

    public CommentEditEvent(CommentModel comment) {
        this.mComment = comment;
    }

    public CommentModel comment() {
        return mComment;
    }
}
