/*
 * Holds an error body parsed by Gson from the JSON keys "error" and "message", and picks one text
 * to report.
 */
package com.ralvevex.app7548.component.network;

import com.ralvevex.app7548.util.Utils;
import com.google.gson.annotations.SerializedName;

public class ServerErrorModel {

    @SerializedName("error")
    private String mError;

    @SerializedName("message")
    private String mMessage;

    /**
     * Prefers mMessage, falls back to mError, and returns null when Utils rejects both.
     */
    public String message() {
        if (!Utils.isEmptyOrNullString(mMessage)) {
            return mMessage;
        }
        if (!Utils.isEmptyOrNullString(mError)) {
            return mError;
        }
        return null;
    }

    @Override
    public String toString() {
        return ServerErrorModel.class.getSimpleName()
                + ", mError<" + mError + ">"
                + ", mMessage<" + mMessage + ">";
    }
}
