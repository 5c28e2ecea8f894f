package com.ralvevex.app7548.model.settings.menu;

import com.google.gson.annotations.SerializedName;

/**
 * The drawer style of the menu. The numbers follow the template numbering of AppStyle.
 */
public enum MenuType {
    @SerializedName("0") ESSENTIAL,
    @SerializedName("1") SUBSTANCE,
    @SerializedName("2") VIOLET_DREAMS
}
