/*
 * Declares storage for a MenuConfig and its NavigationItem list. Its lookups find a title by int
 * id or by MenuType, and an id by MenuType returned as a boxed Integer, which can be null.
 */
package com.ralvevex.app7548.component;

import com.ralvevex.app7548.model.settings.NavigationItem;
import com.ralvevex.app7548.model.settings.menu.MenuConfig;

import java.util.List;

public interface MenuConfigStorage {
    boolean isValid();
    void store(MenuConfig menuConfig);
    MenuConfig menuConfig();
    List<NavigationItem> navigationItems();
    String findNavigationItemTitleById(int id);
    Integer findNavigationItemId(NavigationItem.MenuType type);
    String findNavigationItemTitleByType(NavigationItem.MenuType type);
}
