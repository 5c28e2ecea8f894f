/*
 * Supplies the singleton MenuConfigStorage, an anonymous implementation that keeps the menu config
 * and its navigation items both in memory and as Gson JSON strings in SharedPreferences under two
 * separate keys. store() sets the cache fields and writes both preferences; menuConfig() and
 * navigationItems() fill the cache lazily from preferences on first use. The three find methods
 * read only the navigation cache field, so they see data only after store() or navigationItems()
 * has run in this process.
 */
package com.ralvevex.app7548.component.module;

import android.content.SharedPreferences;

import com.ralvevex.app7548.component.MenuConfigStorage;
import com.ralvevex.app7548.model.settings.NavigationItem;
import com.ralvevex.app7548.model.settings.menu.MenuConfig;
import com.ralvevex.app7548.util.ListParameterizedType;
import com.ralvevex.app7548.util.extension.CollectionsKt;
import com.google.gson.Gson;

import dagger.Provides;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

@dagger.Module
public class MenuConfigStorageModule {

    private static final String MENU_CONFIG_PREF = "MENU_CONFIG_PREF";
    private static final String NAVIGATION_ITEMS_PREF = "NAVIGATION_ITEMS_PREF";

    @Provides
    @Singleton
    MenuConfigStorage provideMenuConfigStorage(final SharedPreferences sharedPreferences, final Gson gson) {
        return new MenuConfigStorage() {

            // In-memory copies; null means not yet loaded from preferences or stored in this
            // process.
            private MenuConfig mMenuConfig;
            private List<NavigationItem> mNavigationItems;

            @Override
            public void store(MenuConfig menuConfig) {
                storeMenuConfig(menuConfig);
                storeNavigationItems(menuConfig.getNavigationItems());
            }

            @Override
            public boolean isValid() {
                // Returns true only if a MenuConfig exists and the navigation list is non-empty,
                // both read from preferences when needed.
                List<NavigationItem> navigationItems = navigationItems();
                return menuConfig() != null && !CollectionsKt.isEmptyOrNullCollection(navigationItems);
            }

            private void storeMenuConfig(MenuConfig menuConfig) {
                // The cache is set before the write, and apply() in storeJsonObject commits to
                // disk asynchronously, so reads in this process see the new config at once.
                mMenuConfig = menuConfig;
                storeJsonObject(menuConfig, MENU_CONFIG_PREF);
            }

            private void storeNavigationItems(List<NavigationItem> navigationItems) {
                // Copying into a new list means later changes to the config's own list reach
                // neither the cache nor the stored JSON.
                mNavigationItems = new ArrayList<>();
                mNavigationItems.addAll(navigationItems);
                storeJsonObject(mNavigationItems, NAVIGATION_ITEMS_PREF);
            }

            @Override
            public MenuConfig menuConfig() {
                if (mMenuConfig == null) {
                    // With no stored value getString yields null and Gson turns null input into
                    // null, so the field stays null and the next call reads preferences again.
                    mMenuConfig = restoreJsonObject(MENU_CONFIG_PREF, MenuConfig.class);
                }
                return mMenuConfig;
            }

            @Override
            public List<NavigationItem> navigationItems() {
                // Unlike menuConfig(), this caches an empty list when nothing is stored, so it
                // never returns null and reads preferences at most once until store() replaces the
                // list.
                if (mNavigationItems == null) {
                    mNavigationItems = new ArrayList<>();
                    List<NavigationItem> restoredItems = restoreJsonList(NAVIGATION_ITEMS_PREF, NavigationItem.class);
                    // The missing-key default is an empty string, which Gson parses to null; this
                    // check keeps that null away from addAll.
                    if (!CollectionsKt.isEmptyOrNullCollection(restoredItems)) {
                        mNavigationItems.addAll(restoredItems);
                    }
                }
                return mNavigationItems;
            }

            @Override
            public String findNavigationItemTitleByType(NavigationItem.MenuType menuType) {
                // Returns the name of the first item whose type matches, or null when none matches
                // or the cache is still unset.
                if (mNavigationItems != null) {
                    for (NavigationItem navigationItem : mNavigationItems) {
                        if (navigationItem.getType() == menuType) {
                            return navigationItem.getName();
                        }
                    }
                }
                return null;
            }

            @Override
            public String findNavigationItemTitleById(int navigationItemId) {
                if (mNavigationItems != null) {
                    for (NavigationItem navigationItem : mNavigationItems) {
                        if (navigationItem.getItemId() == navigationItemId) {
                            return navigationItem.getName();
                        }
                    }
                }
                return null;
            }

            @Override
            public Integer findNavigationItemId(NavigationItem.MenuType menuType) {
                if (mNavigationItems != null) {
                    for (NavigationItem navigationItem : mNavigationItems) {
                        if (navigationItem.getType() == menuType) {
                            return navigationItem.getItemId();
                        }
                    }
                }
                // No match, or no cache yet, gives -1 rather than null despite the boxed Integer
                // return type.
                return -1;
            }

            private void storeJsonObject(Object object, String prefKey) {
                String json = gson.toJson(object);
                sharedPreferences.edit()
                        .putString(prefKey, json)
                        .apply();
            }

            private <T> T restoreJsonObject(String prefKey, Class<T> clazz) {
                String json = sharedPreferences.getString(prefKey, null);
                return gson.fromJson(json, clazz);
            }

            private <T> List<T> restoreJsonList(String prefKey, Class<T> clazz) {
                String json = sharedPreferences.getString(prefKey, "");
                // A plain Class would lose the element type, so a ListParameterizedType built from
                // clazz tells Gson to produce a List of clazz.
                return gson.fromJson(json, new ListParameterizedType(clazz));
            }
        };
    }
}
