package com.ralvevex.app7548.model.settings;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the menu config: the section it opens, its title and the id of its content.
 */
public class NavigationItem {

    @SerializedName("type") private MenuType mType;
    @SerializedName("name") private String mName;
    @SerializedName("itemId") private int mItemId;

    /**
     * The drawers index their icon arrays by ordinal, so the declaration order must stay as it
     * is. The server sends the number given in each name.
     */
    public enum MenuType {
        @SerializedName("0") FEED,
        @SerializedName("1") SHOP,
        @SerializedName("2") MY_ACCOUNT,
        @SerializedName("3") ABOUT,
        @SerializedName("4") GALLERY,
        @SerializedName("5") CHAT,
        @SerializedName("6") MY_SETTINGS,
        @SerializedName("7") BOOKING,
        @SerializedName("8") EVENTS,
        @SerializedName("9") TOURS,
        @SerializedName("10") ADDONS
    }

    public MenuType getType() {
        return mType;
    }

    public String getName() {
        return mName;
    }

    public int getItemId() {
        return mItemId;
    }

    @Override
    public String toString() {
        return NavigationItem.class.getSimpleName() + ", type<" + mType + ">, name<" + mName + ">, itemId<" + mItemId + ">";
    }
}
