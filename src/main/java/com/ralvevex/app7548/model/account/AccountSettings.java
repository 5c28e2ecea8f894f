/*
 * Account-level preferences, mapped by Gson: a notification flag, a language object and a currency
 * id, each with a plain getter and setter. equals compares two settings by value over those three
 * fields, with the language compared by its code.
 */
package com.ralvevex.app7548.model.account;

import com.ralvevex.app7548.model.settings.AccountLanguage;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AccountSettings implements Serializable {

    private static final long serialVersionUID = -5392112129704631476L;

    /**
     * The boolean and the currency id are primitives, so missing JSON keys leave them false and 0.
     */
    @SerializedName("showNotifications")
    private boolean mShowNotifications;

    @SerializedName("language")
    private AccountLanguage mLanguage;

    @SerializedName("currencyId")
    private int mCurrencyId;

    public void setShowNotifications(boolean showNotifications) {
        mShowNotifications = showNotifications;
    }

    public boolean showNotifications() {
        return mShowNotifications;
    }

    public void setLanguage(AccountLanguage language) {
        mLanguage = language;
    }

    public AccountLanguage language() {
        return mLanguage;
    }

    public void setCurrencyId(int currencyId) {
        mCurrencyId = currencyId;
    }

    public int currencyId() {
        return mCurrencyId;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        // Two settings are equal only when the notification flag, the currency id and the language
        // code all match. Both this object's language and the other's must be non-null, because
        // getLanguageCode is called on each.
        boolean result = true;
        AccountSettings anotherSettings = (AccountSettings) obj;
        if ((mShowNotifications != anotherSettings.showNotifications())
                || (mCurrencyId != anotherSettings.currencyId())
                || (mLanguage.getLanguageCode() != anotherSettings.language().getLanguageCode())) {

            result = false;
        }
        return result;
    }

    @Override
    public String toString() {
        // The label says languageId, but the value printed is the AccountLanguage's own toString.
        return AccountSettings.class.getSimpleName()
                + ", showNotifications<" + mShowNotifications
                + ">, languageId<" + mLanguage
                + ">, currencyId<" + mCurrencyId
                + ">";
    }
}
