package com.ralvevex.app7548.component.network;

import android.support.annotation.Nullable;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The one error type that requests hand to their subscribers. Its kind tells an answer with an
 * error status (HTTP) from a failed connection (NETWORK) and from anything else (UNEXPECTED).
 */
public class RetrofitException extends RuntimeException {

    public enum Kind {
        /** An IOException while talking to the server. */
        NETWORK,
        /** The server answered with a status outside 200..299. */
        HTTP,
        /** Any other error, e.g. a body that could not be converted. */
        UNEXPECTED
    }

    private final Kind mKind;
    @Nullable private final Response mResponse;
    @Nullable private final Retrofit mRetrofit;

    private RetrofitException(String message, Kind kind, @Nullable Response response,
                              @Nullable Retrofit retrofit, @Nullable Throwable cause) {
        super(message, cause);
        mKind = kind;
        mResponse = response;
        mRetrofit = retrofit;
    }

    public static RetrofitException httpError(String url, Response response, Retrofit retrofit) {
        String message = response.code() + " " + response.message() + " for " + url;
        return new RetrofitException(message, Kind.HTTP, response, retrofit, null);
    }

    public static RetrofitException networkError(IOException exception) {
        return new RetrofitException(exception.getMessage(), Kind.NETWORK, null, null, exception);
    }

    public static RetrofitException unexpectedError(Throwable exception) {
        return new RetrofitException(exception.getMessage(), Kind.UNEXPECTED, null, null, exception);
    }

    public Kind getKind() {
        return mKind;
    }

    /**
     * The server's answer; null unless the kind is HTTP.
     */
    @Nullable
    public Response getResponse() {
        return mResponse;
    }

    /**
     * Converts the error body with the Retrofit instance's converters, e.g. to a ServerErrorModel;
     * null when there is no error body.
     */
    @Nullable
    public <T> T getErrorBodyAs(Class<T> type) throws IOException {
        if (mResponse == null || mResponse.errorBody() == null || mRetrofit == null) {
            return null;
        }
        Converter<ResponseBody, T> converter = mRetrofit.responseBodyConverter(type, new Annotation[0]);
        return converter.convert(mResponse.errorBody());
    }
}
