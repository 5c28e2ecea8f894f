/*
 * Declares the menu screen's view and presenter pair. The view adds nothing beyond MenuController,
 * and the presenter adds locale, cart and token-unregistration operations.
 */
package com.ralvevex.app7548.activity.menu;

import android.content.Context;

import com.ralvevex.app7548.base.fragment.BasePresenter;

interface MenuContract {

    interface View extends MenuController {
    }

    abstract class Presenter extends BasePresenter {

        abstract void requestUnregisterDeviceToken(Context context);

        abstract void setAppLocale(Context context);

        abstract void storeCart();

        abstract void restoreCart();
    }
}
