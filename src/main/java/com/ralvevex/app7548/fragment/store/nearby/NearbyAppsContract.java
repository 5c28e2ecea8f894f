/*
 * Declares the two roles of the nearby-apps screen. The View shows the map page, the horizontal
 * app cards, toasts and a snackbar. The abstract Presenter loads app locations, tracks the
 * selected app and sends install or uninstall requests. The view forwards user actions to the
 * presenter, and the presenter answers through the View callbacks.
 */
package com.ralvevex.app7548.fragment.store.nearby;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.ralvevex.app7548.base.fragment.BasePresenter;
import com.ralvevex.app7548.component.network.ImageDownloader;
import com.ralvevex.app7548.model.store.App;

import java.util.List;

import kotlin.Unit;

public interface NearbyAppsContract {

    interface View {

        void showPermissionToast();

        void showLoadLocationSnackBar();

        void showNoNetworkToast();

        void goBack();

        void showRootView();

        void updateAppsList(List<App> apps);

        void moveRecyclerToPosition(int position);

        void updateCurrentCard();
    }

    /**
     * The abstract methods are package-private, so an implementation must sit in this package, as
     * NearbyAppsPresenter does.
     */
    abstract class Presenter extends BasePresenter {

        abstract void attemptRequestLocation(Fragment fragment);

        abstract void onRequestPermissionsResult(int requestCode, @NonNull int[] grantResults);

        @SuppressWarnings("UnusedReturnValue")
        abstract Unit loadLocations();

        abstract ImageDownloader getImageDownloader();

        abstract void updateSelectedApp(App app);

        abstract void onInstallClick(App app);
    }
}
