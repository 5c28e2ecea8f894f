/*
 * Holds a local file picked for attaching, given by its Uri and an int type, plus upload state
 * that changes later: a flag for an upload in progress and the server's UploadedFileModel once it
 * is known. Callers drive the upload state through the setters, and isUploadedFileExists reports
 * only whether that result is non-null. The object crosses Android component boundaries as a
 * Parcelable, writing its four fields in a fixed order and reading them back in that same order.
 */
package com.ralvevex.app7548.model.file;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class AttachmentModel implements Parcelable {

    private final Uri mFileUri;
    /**
     * Protected, so subclasses such as ImageCropAttachmentModel can read the type directly; the
     * value is never checked against a known set here.
     */
    protected final int mType;

    private boolean mIsUploading;
    private UploadedFileModel mUploadedFile;

    public AttachmentModel(Uri fileUri, int type) {
        mFileUri = fileUri;
        mType = type;
    }

    public Uri fileUri() {
        return mFileUri;
    }

    public int type() {
        return mType;
    }

    public void setIsUploading(boolean isUploading) {
        mIsUploading = isUploading;
    }

    public boolean isUploading() {
        return mIsUploading;
    }

    public void setUploadedFile(UploadedFileModel uploadedFile) {
        mUploadedFile = uploadedFile;
    }

    public boolean isUploadedFileExists() {
        return mUploadedFile != null;
    }

    public UploadedFileModel uploadedFile() {
        return mUploadedFile;
    }

    @Override
    public String toString() {
        return "" + AttachmentModel.class.getSimpleName() + ", uri<" + mFileUri + ">, type<" + mType + ">";
    }

    // --- Parcelable ----------------------------------------------------------------------------------------------------------

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mFileUri, flags);
        dest.writeInt(mType);
        // Parcel has no plain boolean write here, so the flag travels as one byte, 1 or 0, and is
        // read back as true for any non-zero byte.
        dest.writeByte(mIsUploading ? (byte) 1 : (byte) 0);
        dest.writeParcelable(mUploadedFile, flags);
    }

    /**
     * Must read in exactly the order writeToParcel wrote: Uri, int, byte, uploaded file;
     * reordering either side would put values in the wrong fields. The class loaders let the
     * nested Parcelables be rebuilt, and the uploaded file comes back null if it was null when
     * written.
     */
    protected AttachmentModel(Parcel in) {
        mFileUri = in.readParcelable(Uri.class.getClassLoader());
        mType = in.readInt();
        mIsUploading = in.readByte() != 0;
        mUploadedFile = in.readParcelable(UploadedFileModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<AttachmentModel> CREATOR = new Parcelable.Creator<AttachmentModel>() {
        @Override
        public AttachmentModel createFromParcel(Parcel source) {
            return new AttachmentModel(source);
        }

        @Override
        public AttachmentModel[] newArray(int size) {
            return new AttachmentModel[size];
        }
    };
}
