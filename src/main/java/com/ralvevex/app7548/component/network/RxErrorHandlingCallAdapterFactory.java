/*
 * Sits in front of Retrofit's RxJava call adapter factory. get asks the wrapped factory for an
 * adapter and, when it returns one, wraps it in RxCallAdapterWrapper. At call time, adapt lets
 * that adapter build its result and then attaches onErrorResumeNext. The handler replaces the
 * failure with what asRetrofitException makes of it. Each wrapper keeps the Retrofit instance so
 * an HTTP error can later convert its error body with the same converters.
 */
package com.ralvevex.app7548.component.network;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

/**
 * Builds the same RxJava adapters as RxJavaCallAdapterFactory, but every error an Observable
 * emits becomes a RetrofitException: HTTP for a non-2xx response, NETWORK for an IOException,
 * UNEXPECTED for anything else. ResponseSubscriber relies on this.
 */
public final class RxErrorHandlingCallAdapterFactory extends CallAdapter.Factory {

    private final RxJavaCallAdapterFactory mOriginal;

    private RxErrorHandlingCallAdapterFactory() {
        mOriginal = RxJavaCallAdapterFactory.create();
    }

    public static CallAdapter.Factory create() {
        return new RxErrorHandlingCallAdapterFactory();
    }

    @SuppressWarnings("unchecked")
    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        // A null answer means the wrapped factory does not handle this return type.
        CallAdapter<?, ?> wrapped = mOriginal.get(returnType, annotations, retrofit);
        // Return types that are not RxJava ones are left to the next factory.
        return wrapped == null ? null : new RxCallAdapterWrapper(retrofit, (CallAdapter<Object, ?>) wrapped);
    }

    private static final class RxCallAdapterWrapper implements CallAdapter<Object, Object> {

        private final Retrofit mRetrofit;
        private final CallAdapter<Object, ?> mWrapped;

        RxCallAdapterWrapper(Retrofit retrofit, CallAdapter<Object, ?> wrapped) {
            mRetrofit = retrofit;
            mWrapped = wrapped;
        }

        @Override
        public Type responseType() {
            return mWrapped.responseType();
        }

        @Override
        public Object adapt(Call<Object> call) {
            Object adapted = mWrapped.adapt(call);
            // Only Observable results are rerouted; anything else is returned exactly as the
            // wrapped adapter built it.
            if (adapted instanceof Observable) {
                return ((Observable<?>) adapted).onErrorResumeNext(
                        throwable -> Observable.error(asRetrofitException(throwable)));
            }
            return adapted;
        }

        private RetrofitException asRetrofitException(Throwable throwable) {
            // Retrofit raises HttpException for a non-2xx response. Its message is built from the
            // status code, the reason and the request URL.
            if (throwable instanceof HttpException) {
                Response<?> response = ((HttpException) throwable).response();
                return RetrofitException.httpError(response.raw().request().url().toString(), response, mRetrofit);
            }
            // This check comes after the HTTP one, so an IOException here means the exchange
            // itself failed rather than the server refusing it.
            if (throwable instanceof IOException) {
                return RetrofitException.networkError((IOException) throwable);
            }
            return RetrofitException.unexpectedError(throwable);
        }
    }
}
