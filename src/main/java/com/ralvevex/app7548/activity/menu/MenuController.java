/*
 * Lists what the menu activity exposes on top of BaseContract: navigation, popups, permission
 * requests, the action bar, push and chat registration, and the active currency.
 */
package com.ralvevex.app7548.activity.menu;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.ralvevex.app7548.activity.base.BaseContract;
import com.ralvevex.app7548.model.settings.Currency;
import com.ralvevex.app7548.util.permission.PermissionHelper;
import com.ralvevex.app7548.util.popup.PopupService;

public interface MenuController extends BaseContract {

    NavigationController getNavigationController();

    PopupService getPopupService();

    AppCompatActivity getActivity();

    void initActionBar(Toolbar toolbar);

    void onRegisterDeviceToken();

    void onUnregisterDeviceToken();

    /**
     * MenuActivity keeps this helper until the permission result arrives and forwards that result
     * to it once.
     */
    void requestPermission(PermissionHelper permissionHelper);

    Currency currentCurrency();
}
