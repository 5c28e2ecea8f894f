/*
 * Lists the account languages. Each constant carries the number the server uses, a two-letter
 * locale code and a label that shows the English and native names. Gson maps JSON values through
 * each constant's SerializedName, so "5" parses to ARABIC. A value with no matching constant comes
 * back as null from Gson's enum handling.
 */
package com.ralvevex.app7548.model.settings;

import com.google.gson.annotations.SerializedName;

public enum AccountLanguage {

    /**
     * The annotation string and the first constructor argument repeat the same number and must
     * change together, because parsing uses the annotation while getLanguageCode returns the
     * argument.
     */
    @SerializedName("0") ENGLISH(0, "en", "English (English)"),
    /**
     * Uses "iw", the code Java's Locale has long used for Hebrew, rather than "he".
     */
    @SerializedName("1") HEBREW(1, "iw", "Hebrew (עברית)"),
    @SerializedName("2") SPANISH(2, "es", "Spanish (Español)"),
    @SerializedName("3") GERMAN(3, "de", "German (Deutsch)"),
    @SerializedName("4") CHINESE(4, "zh", "Chinese (中文)"),
    /**
     * The native part of this label is written as Unicode escapes instead of literal characters.
     */
    @SerializedName("5") ARABIC(5, "ar", "Arabic (\u0627\u0644\u0639\u064e\u0631\u064e\u0628\u0650\u064a\u064e\u0651\u0629)"),
    @SerializedName("6") FRENCH(6, "fr", "French (Français)"),
    @SerializedName("7") UKRAINIAN(7, "uk", "Ukrainian (Українська)"),
    @SerializedName("8") POLISH(8, "pl", "Polish (Polski)"),
    @SerializedName("9") RUSSIAN(9, "ru", "Russian (Русский)"),
    @SerializedName("10") ITALIAN(10, "it", "Italian (Italiano)"),
    @SerializedName("11") PORTUGUESE(11, "pt", "Portuguese (Português)");

    private int mLanguageCode;
    private String mLanguageShortName;
    private String mLanguageFullName;

    AccountLanguage(int languageCode, String languageShortName, String languageFullName) {
        mLanguageCode = languageCode;
        mLanguageShortName = languageShortName;
        mLanguageFullName = languageFullName;
    }

    public int getLanguageCode() {
        return mLanguageCode;
    }

    public String getLanguageShortName() {
        return mLanguageShortName;
    }

    public String getLanguageFullName() {
        return mLanguageFullName;
    }

}
