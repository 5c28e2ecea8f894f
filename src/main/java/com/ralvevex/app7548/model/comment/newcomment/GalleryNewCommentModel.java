/*
 * New comment on an album file; Gson writes the inherited text plus albumFileId.
 */
package com.ralvevex.app7548.model.comment.newcomment;

import com.google.gson.annotations.SerializedName;

public class GalleryNewCommentModel extends BaseNewCommentModel {

    @SerializedName("albumFileId")
    private int mAlbumFileId;

    /**
     * The id argument becomes the album file id, not a comment id.
     */
    public GalleryNewCommentModel(int id, String text) {
        this.mAlbumFileId = id;
        this.mText = text;
    }

    @Override
    public String toString() {
        return GalleryNewCommentModel.class.getSimpleName() +
                ", mAlbumFileId<" + mAlbumFileId + ">, text<" + mText + ">";
    }
}
