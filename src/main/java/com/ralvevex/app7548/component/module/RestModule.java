/*
 * Builds the networking stack as singletons: a disk-backed HTTP cache, a configured Gson, one
 * OkHttpClient, a Retrofit instance over that client and Gson, and a Picasso-based
 * ImageDownloader. Two interceptors on the client add auth, app id and version headers only to
 * URLs starting with the API base, and broadcast an event on a 401 response. Retrofit and Picasso
 * share the client, so its headers, timeouts and cache apply to both.
 */
package com.ralvevex.app7548.component.module;

import android.app.Application;
import android.content.Context;
import android.widget.ImageView;

import com.ralvevex.app7548.AppIdStorage;
import com.ralvevex.app7548.ServerHosts;
import com.ralvevex.app7548.component.AccountManager;
import com.ralvevex.app7548.component.network.ImageDownloader;
import com.ralvevex.app7548.component.network.RxErrorHandlingCallAdapterFactory;
import com.ralvevex.app7548.model.eventbus.UnauthorizedReceivedEvent;
import com.ralvevex.app7548.util.ServerUrlBuilderKt;
import com.ralvevex.app7548.util.gson.LocalDateTimeSerializer;
import com.ralvevex.app7548.util.gson.LocalTimeSerializer;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import dagger.Provides;

import java.io.File;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.LocalDateTime;
import org.joda.time.LocalTime;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

@dagger.Module
public class RestModule {

    /**
     * Header names and scheme prefix used by the interceptors; the Authorization value is
     * AUTH_PREFIX followed by the stored access token, so a token abc becomes "bearer abc".
     */
    private static final String AUTH_HEADER_NAME = "Authorization";
    private static final String AUTH_PREFIX = "bearer ";
    private static final String APP_ID_HEADER_NAME = "appId";
    private static final String VERSION_HEADER_NAME = "appVersion";

    @Provides
    @Singleton
    Cache provideOkHttpCache(Application application) {
        // 10 * 1024 * 1024 = 10,485,760 bytes, the most OkHttp keeps in the app's cache directory.
        final int cacheSize = 10 * 1024 * 1024;
        return new Cache(application.getCacheDir(), cacheSize);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(LocalDateTime.class, new LocalDateTimeSerializer());
        builder.registerTypeAdapter(LocalTime.class, new LocalTimeSerializer());
        // Java field names map to snake_case JSON keys, so a field itemId is read and written as
        // item_id.
        builder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        return builder.create();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(AccountManager accountManager, AppIdStorage appIdStorage, Cache cache) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();

        // Runs first: requests outside the API base pass through untouched; API requests get the
        // bearer token only when one is stored, and the app id in every case.
        builder.addInterceptor(chain -> {
            if (!isGeekApsApiCall(chain)) {
                return chain.proceed(chain.request());
            }
            Request.Builder requestBuilder = chain.request().newBuilder();
            if (accountManager.isTokenExist()) {
                requestBuilder.addHeader(AUTH_HEADER_NAME, AUTH_PREFIX + accountManager.restoreAccessToken());
            }
            requestBuilder.addHeader(APP_ID_HEADER_NAME, String.valueOf(appIdStorage.appId()));

            Request request = requestBuilder.build();
            // A 401 is logged and broadcast on the default EventBus as UnauthorizedReceivedEvent,
            // but the response is still returned to the caller unchanged.
            Response originalResponse = chain.proceed(request);
            if (originalResponse.code() == 401) {
                Timber.d("Unauthorized request: " + request.url());
                EventBus.getDefault().post(new UnauthorizedReceivedEvent());
            }

            return originalResponse;
        });

        // Added second, so it runs inside the first interceptor's chain.proceed call and sees the
        // request already carrying the auth and app id headers; it adds the fixed version header,
        // again only for API URLs.
        builder.addInterceptor(chain -> {
            if (!isGeekApsApiCall(chain)) {
                return chain.proceed(chain.request());
            }
            Request.Builder requestBuilder = chain.request().newBuilder();
            requestBuilder.addHeader(VERSION_HEADER_NAME, "4.25.0");
            Request request = requestBuilder.build();
            return chain.proceed(request);
        });

        // One value for all three limits: connecting, a single read or a single write may each
        // take up to 60 seconds before failing.
        final int timeout = 60;
        builder.connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS);
        return builder.cache(cache).build();
    }

    private boolean isGeekApsApiCall(Interceptor.Chain chain) {
        // This is a prefix match on the full URL, so only a URL that starts with the API base counts
        // as an API call.
        boolean isApiCall = chain.request().url().toString().startsWith(ServerHosts.api());
        // Both interceptors call this, so each request is checked and logged twice.
        Timber.d("isGeekApsApiCall = " + isApiCall);
        return isApiCall;
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        // Retrofit tries call adapter factories in the order added, so
        // RxErrorHandlingCallAdapterFactory gets the first chance to adapt a return type before
        // the plain RxJava adapter.
        return new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxErrorHandlingCallAdapterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(ServerHosts.api())
                .client(okHttpClient)
                .build();
    }

    @Provides
    @Singleton
    Picasso providePicasso(Context context, OkHttpClient okHttpClient) {
        // Handing Picasso the shared client means image downloads go through its interceptors,
        // timeouts and HTTP cache; image URLs under the API base receive the same headers.
        return new Picasso.Builder(context).downloader(new OkHttp3Downloader(okHttpClient))
                .build();
    }

    @Provides
    @Singleton
    ImageDownloader provideImageDownloader(final Picasso picasso) {
        return new ImageDownloader() {

            @Override
            public void downloadArtyGeekImage(File file, int placeholder, ImageView imageView) {
                picasso.load(file)
                        .placeholder(placeholder)
                        .into(imageView);
            }

            @Override
            public void downloadArtyGeekImage(String filename, int placeholder, ImageView imageView) {
                // Only this overload replaces a null filename, with a single space, before the URL
                // is built; the others pass filename on unchanged.
                if (filename == null) {
                    filename = " ";
                }
                picasso.load(ServerUrlBuilderKt.imageUrl(filename))
                        .placeholder(placeholder)
                        .into(imageView);
            }

            @Override
            public void downloadArtyGeekImage(String filename, ImageView imageView) {
                picasso.load(ServerUrlBuilderKt.imageUrl(filename))
                        .into(imageView);
            }

            @Override
            public void downloadArtyGeekImage(String filename, int placeholder, int error, ImageView imageView) {
                picasso.load(ServerUrlBuilderKt.imageUrl(filename))
                        .placeholder(placeholder)
                        .error(error)
                        .into(imageView);
            }

            @Override
            public void downloadArtyGeekCenterCropImage(String filename, int placeholder, ImageView imageView) {
                picasso.load(ServerUrlBuilderKt.imageUrl(filename))
                        .placeholder(placeholder)
                        .centerCrop()
                        .into(imageView);
            }

            @Override
            public void downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(String filename, int placeholder, ImageView imageView) {
                // fit() waits for the view's measured size and resizes to it, then centerCrop
                // fills that box; noFade skips the fade-in when the image arrives.
                picasso.load(ServerUrlBuilderKt.imageUrl(filename))
                        .placeholder(placeholder)
                        .fit()
                        .centerCrop()
                        .noFade()
                        .into(imageView);
            }

            @Override
            public void downloadSimpleImage(String url, int placeHolderResId, ImageView imageView) {
                picasso.load(url)
                        .placeholder(placeHolderResId)
                        .into(imageView);
            }

            @Override
            public void downloadResizedArtyGeekImage(String filename, int placeholder, int width, ImageView imageView) {
                // Delegates with height equal to width, so a width of 200 asks for a 200 by 200
                // box.
                downloadResizedArtyGeekImage(filename, placeholder, width, width, imageView);
            }

            @Override
            public void downloadResizedArtyGeekImage(String filename, int placeholder, int width, int height, ImageView imageView) {
                picasso.load(ServerUrlBuilderKt.imageUrl(filename))
                        .placeholder(placeholder)
                        .resize(width, height)
                        .centerInside()
                        .into(imageView);
            }

            @Override
            public void prefetchArtyGeekImage(String filename) {
                // fetch() loads the image without a target view, warming Picasso's caches so a
                // later load of the same filename can be served from them.
                picasso.load(ServerUrlBuilderKt.imageUrl(filename))
                        .fetch();
            }
        };
    }
}
