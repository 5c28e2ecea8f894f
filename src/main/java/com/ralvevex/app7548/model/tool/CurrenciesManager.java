/*
 * Keeps the currency list in memory and saves it as JSON in SharedPreferences. Each read method
 * first calls tryLazyRestore, so reads work without a prior store, and store replaces both the
 * saved copy and the cache.
 */
package com.ralvevex.app7548.model.tool;

import android.content.SharedPreferences;

import com.ralvevex.app7548.model.settings.Currency;
import com.ralvevex.app7548.util.ListParameterizedType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class CurrenciesManager {

    private static final String CURRENCIES_PREF = "CURRENCIES_PREF";

    /**
     * List order defines the zero-based index used by toZeroId and toCurrencyId, and index 0 is
     * the default.
     */
    private final List<Currency> mCurrencies = new ArrayList<>();

    private final SharedPreferences mSharedPreferences;

    public CurrenciesManager(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    public void store(List<Currency> currencies) {
        Gson gson = new Gson();
        String currenciesString = gson.toJson(currencies);
        mSharedPreferences.edit().putString(CURRENCIES_PREF, currenciesString).apply();
        mCurrencies.clear();
        mCurrencies.addAll(currencies);
    }

    private void tryLazyRestore() {
        // An empty cache counts as not loaded, so after an empty list is stored the preferences
        // are read again on every call.
        if (mCurrencies.isEmpty()) {
            Gson gson = new Gson();
            String currenciesString = mSharedPreferences.getString(CURRENCIES_PREF, null);
            // With no saved string, getString returns null and Gson returns null for null input,
            // hence the check below.
            List<Currency> currencies = gson.fromJson(currenciesString, new ListParameterizedType(Currency.class));
            // Nothing stored yet
            if (currencies != null) {
                mCurrencies.addAll(currencies);
            }
        }
    }

    public List<String> currencyCodes() {
        tryLazyRestore();

        List<String> codes = new ArrayList<>();
        for (int i = 0; i < mCurrencies.size(); ++i) {
            codes.add(mCurrencies.get(i).code());
        }
        return codes;
    }

    /**
     * Maps a currency id to its list position; an unknown id or an empty list yields 0.
     */
    public int toZeroId(int id) {
        tryLazyRestore();
        for (int i = 0; i < mCurrencies.size(); ++i) {
            if (mCurrencies.get(i).id() == id) {
                return i;
            }
        }
        return 0;
    }

    public boolean isCurrenciesEmpty() {
        tryLazyRestore();
        return mCurrencies.isEmpty();
    }

    public int toCurrencyId(int index) {
        tryLazyRestore();
        // There is no range check, so an index outside the list throws IndexOutOfBoundsException.
        return mCurrencies.get(index).id();
    }

    public Currency getDefault() {
        tryLazyRestore();
        return mCurrencies.isEmpty() ? null : mCurrencies.get(0);
    }

    public Currency findById(int currencyId) {
        tryLazyRestore();
        // When no id matches, the result is the first currency, or null when the list is empty.
        Currency defaultCurrency = getDefault();
        for (Currency currency : mCurrencies) {
            if (currencyId == currency.id()) {
                defaultCurrency = currency;
                break;
            }
        }
        return defaultCurrency;
    }
}
