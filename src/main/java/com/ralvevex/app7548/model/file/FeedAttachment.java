/*
 * Holds one feed attachment that is either a local AttachmentModel still on the device or a
 * ServerAttachment. Each private setter nulls the other field, so an instance built through one of
 * the two static factories has at most one side set. The no-argument constructor is private, so
 * outside this package instances come only from those factories or from the Parcel CREATOR.
 * Parceling writes the local side and then the server side, either possibly null, and the Parcel
 * constructor reads them back in that order.
 */
package com.ralvevex.app7548.model.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app7548.model.serverattachment.ServerAttachment;

import timber.log.Timber;

public class FeedAttachment implements Parcelable {

    private AttachmentModel mLocalAttachment;
    private ServerAttachment mServerAttachment;

    /**
     * Produces a holder whose server side is null and whose local side is the given model.
     */
    public static FeedAttachment newLocalAttachmentInstance(AttachmentModel localAttachment) {
        FeedAttachment attachment = new FeedAttachment();
        attachment.setLocalAttachment(localAttachment);
        return attachment;
    }

    public static FeedAttachment newServerAttachmentInstance(ServerAttachment serverAttachment) {
        FeedAttachment attachment = new FeedAttachment();
        attachment.setServerAttachment(serverAttachment);
        return attachment;
    }

    private FeedAttachment() {}

    /**
     * The server field is cleared first so the holder never reports both kinds at once; the model
     * is also logged through Timber's debug output.
     */
    private void setLocalAttachment(AttachmentModel localAttachment) {
        Timber.d("setLocalAttachment" + localAttachment);
        mServerAttachment = null;
        mLocalAttachment = localAttachment;
    }

    public AttachmentModel localAttachment() {
        return mLocalAttachment;
    }

    /**
     * Mirrors setLocalAttachment: it keeps the server attachment and nulls the local one, keeping
     * the two sides exclusive.
     */
    private void setServerAttachment(ServerAttachment serverAttachment) {
        mServerAttachment = serverAttachment;
        mLocalAttachment = null;
    }

    public ServerAttachment serverAttachment() {
        return mServerAttachment;
    }

    // --- Parcelable ----------------------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mLocalAttachment, flags);
        dest.writeParcelable(mServerAttachment, flags);
    }

    /**
     * Reads the fields in the order writeToParcel wrote them, rebuilding a null field as null.
     */
    protected FeedAttachment(Parcel in) {
        mLocalAttachment = in.readParcelable(AttachmentModel.class.getClassLoader());
        mServerAttachment = in.readParcelable(ServerAttachment.class.getClassLoader());
    }

    public static final Parcelable.Creator<FeedAttachment> CREATOR = new Parcelable.Creator<FeedAttachment>() {
        @Override
        public FeedAttachment createFromParcel(Parcel source) {
            return new FeedAttachment(source);
        }

        @Override
        public FeedAttachment[] newArray(int size) {
            return new FeedAttachment[size];
        }
    };
}
