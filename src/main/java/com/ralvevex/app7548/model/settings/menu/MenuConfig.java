package com.ralvevex.app7548.model.settings.menu;

import com.ralvevex.app7548.model.settings.BrandGradient;
import com.ralvevex.app7548.model.settings.NavigationItem;
import com.ralvevex.app7548.util.ColorHelperKt;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu config as parsed by Gson: the drawer style, the brand colours and the navigation items in
 * menu order.
 */
public class MenuConfig {

    @SerializedName("menuType") private MenuType mMenuType;
    @SerializedName("color") private String mColor;
    @SerializedName("appColors") private List<String> mAppColors;
    @SerializedName("gradientStartColor") private String mGradientStartColor;
    @SerializedName("gradientEndColor") private String mGradientEndColor;
    @SerializedName("isProfileAvailable") private boolean mIsProfileAvailable;
    @SerializedName("isShopAvailable") private boolean mIsShopAvailable;
    @SerializedName("navigationItems") private List<NavigationItem> mNavigationItems;

    public MenuType getMenuType() {
        return mMenuType;
    }

    /**
     * The brand colour as a colour int, or null when the config has none.
     */
    public Integer parsedColor() {
        return mColor != null ? ColorHelperKt.parseColor(mColor) : null;
    }

    public List<String> getAppColors() {
        return mAppColors != null ? mAppColors : new ArrayList<>();
    }

    /**
     * A missing end falls back to the brand colour.
     */
    public BrandGradient gradient() {
        String start = mGradientStartColor != null ? mGradientStartColor : mColor;
        String end = mGradientEndColor != null ? mGradientEndColor : mColor;
        return new BrandGradient(start, end);
    }

    public boolean isProfileAvailable() {
        return mIsProfileAvailable;
    }

    public boolean isShopAvailable() {
        return mIsShopAvailable;
    }

    /**
     * Never null: a missing list reads as empty.
     */
    public List<NavigationItem> getNavigationItems() {
        return mNavigationItems != null ? mNavigationItems : new ArrayList<>();
    }

    @Override
    public String toString() {
        return MenuConfig.class.getSimpleName() + ", menuType<" + mMenuType + ">, color<" + mColor
                + ">, navigationItems<" + mNavigationItems + ">";
    }
}
