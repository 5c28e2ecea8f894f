/*
 * Adapts RxJava Subscriber callbacks to a success and error pair for API calls. Each emitted item
 * goes to onSuccess and completion is ignored. onError turns the failure into a string resource id
 * and a server message, then passes both to the abstract three-argument onError. Server errors
 * that mark the app as blocked also post a ShowBlockScreenEvent on the default EventBus.
 */
package com.ralvevex.app7548.component.network;

import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.model.eventbus.ShowBlockScreenEvent;
import com.ralvevex.app7548.util.Utils;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;

import timber.log.Timber;

public abstract class ResponseSubscriber<T> extends Subscriber<T> {

    public abstract void onSuccess(T response);

    @Override
    public void onCompleted() {}

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable throwable) {
        Timber.d("onError, throwable " + throwable.toString());
        // The cast expects every error to be a RetrofitException; its kind decides which message
        // is chosen below.
        RetrofitException exception = (RetrofitException) throwable;
        Timber.d("onError, " + exception.getKind().toString());
        Integer errorMessageId = null;
        String errorMessage = "";
        switch (exception.getKind()) {
            case HTTP:
                // A 401 response short-circuits to the unauthorized message without reading the
                // error body, so errorMessage stays empty.
                boolean isUnauth = exception.getResponse() != null && exception.getResponse().code() == HttpCodes.UNAUTHORIZED;
                if (isUnauth) {
                    errorMessageId = R.string.ERROR_USER_IS_UNAUTHORIZED;
                    break;
                }

                try {
                    // Parses the error body as a ServerErrorModel; a non-empty message is passed
                    // on as raw text and also mapped to a resource id.
                    ServerErrorModel errorModel = exception.getErrorBodyAs(ServerErrorModel.class);
                    if (errorModel != null && !Utils.isEmptyOrNullString(errorModel.message())) {
                        errorMessage = errorModel.message();
                        errorMessageId = ServerErrorConverter.getResourceIdByErrorMessage(errorMessage);

                        // These server errors mean the app is blocked for the user
                        if (errorMessage.equals("ERROR_TRIAL_PERIOD_IS_EXPIRED")
                                || errorMessage.equals("ERROR_MONTHLY_FEE_IS_EXPIRED")
                                || errorMessage.equals("ERROR_APPLICATION_IS_STOPPED")) {
                            EventBus.getDefault().post(new ShowBlockScreenEvent());
                        }
                    }
                } catch (IOException e) {
                    // Reading the error body failed, so a generic internal server error message is
                    // used.
                    errorMessageId = R.string.ERROR_AN_INTERNAL_SERVER_ERROR;
                }
                break;
            case NETWORK:
                errorMessageId = R.string.ERROR_NO_NETWORK;
                break;
        }

        // For kinds other than HTTP or NETWORK, and for HTTP replies without a usable message,
        // errorMessageId arrives here as null.
        onError(exception, errorMessageId, errorMessage);
    }

    public abstract void onError(RetrofitException response, @StringRes Integer errorMessageId, @Nullable String errorMessage);
}
