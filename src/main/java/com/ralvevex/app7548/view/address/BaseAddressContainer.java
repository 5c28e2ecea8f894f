/*
 * An abstract vertical LinearLayout for entering an address, with city, address and zip code text
 * fields and a country spinner whose first row is a "nothing selected" placeholder. Every
 * constructor calls init(), which inflates the layout the subclass picks and binds the fields;
 * subclass overrides then attach their validator. setCountry finds a country's position by
 * matching its display name, and country() maps the selected name back to a code, both shifting by
 * one for the placeholder. Each lookup rebuilds an array from mAvailableCountries.values(), so
 * positions hold only while that map iterates in the same order as when the adapter was built.
 */
package com.ralvevex.app7548.view.address;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.adapter.NothingSelectedSpinnerAdapter;
import com.ralvevex.app7548.util.CountryCodeHelperKt;
import com.ralvevex.app7548.util.validation.BaseValidator;

import java.util.Map;

public abstract class BaseAddressContainer extends LinearLayout {

    /**
     * Spinner position of the placeholder row. country() returns "" for it, and
     * getPositionByCountry returns it when nothing matches.
     */
    protected static final int NOTHING_SELECTED = 0;

    /**
     * Assigned only by subclass init() overrides after super.init(). areInputsValid() dereferences
     * it with no check.
     */
    protected BaseValidator mValidationHelper;
    protected View mRootView;

    protected Map<String, String> mAvailableCountries;
    protected EditText mCityView;
    protected EditText mAddressView;
    protected EditText mZipCodeView;
    protected AppCompatSpinner mCountriesSpinner;

    public BaseAddressContainer(Context context) {
        super(context);
        init();
    }

    public BaseAddressContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseAddressContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from the base constructors, so an override executes before the subclass constructor
     * body and before subclass field initializers. Overrides must call super first so the views
     * exist.
     */
    @CallSuper
    protected void init() {
        // With a root given and attached, inflate returns that root, so mRootView is this
        // container holding the inflated children.
        mRootView = inflate(getContext(), getLayoutRes(), this);
        setOrientation(VERTICAL);

        mCityView = mRootView.findViewById(R.id.city);
        mAddressView = mRootView.findViewById(R.id.address);
        mZipCodeView = mRootView.findViewById(R.id.zip_code);

        mAvailableCountries = CountryCodeHelperKt.getCountries();
        mCountriesSpinner = findViewById(R.id.countries_spinner);

        // Rows follow the iteration order of the map's values, which country() and
        // getPositionByCountry rely on.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, mAvailableCountries.values().toArray(new String[0]));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        mCountriesSpinner.setPrompt(getResources().getString(R.string.SELECT_YOUR_COUNTRY));
        String mSelectYourCountry = getContext().getString(R.string.SELECT_YOUR_COUNTRY);
        // The placeholder text is passed to NothingSelectedSpinnerAdapter. The rest of the class
        // assumes it inserts one row at position 0 ahead of the wrapped adapter's rows.
        mCountriesSpinner.setAdapter(new NothingSelectedSpinnerAdapter(adapter, R.layout.country_spinner_item, getContext(), mSelectYourCountry));
    }

    private String getTrimmedText(EditText editText) {
        return editText.getText().toString().trim();
    }

    public boolean areInputsValid() {
        return mValidationHelper.isValid();
    }

    public void setCountry(String country) {
        mCountriesSpinner.setSelection(getPositionByCountry(country));
    }

    public String country() {
        int position = mCountriesSpinner.getSelectedItemPosition();
        if (position == NOTHING_SELECTED) return "";
        // Position 0 is the "nothing selected" placeholder, so countries are shifted by one
        String selected = mAvailableCountries.values().toArray(new String[0])[position - 1];
        // Converts the selected display name into a country code through the helper.
        return CountryCodeHelperKt.getCountryCode(selected);
    }

    public void setCity(String city) {
        mCityView.setText(city);
    }

    public String city() {
        return getTrimmedText(mCityView);
    }

    public void setAddress(String address) {
        mAddressView.setText(address);
    }

    public String address() {
        return getTrimmedText(mAddressView);
    }

    public void setZipCode(String zipCode) {
        mZipCodeView.setText(zipCode);
    }

    public String zipCode() {
        return getTrimmedText(mZipCodeView);
    }

    /**
     * Matches display names, not codes, ignoring case, and returns index + 1. For example, a match
     * at array index 2 returns spinner position 3. Null, empty or unmatched input gives
     * NOTHING_SELECTED. setCountry therefore expects a name, while country() returns a code.
     */
    private int getPositionByCountry(String country) {
        String[] countries = mAvailableCountries.values().toArray(new String[0]);

        if (country == null || country.isEmpty()) return NOTHING_SELECTED;

        for (int i = 0; i < countries.length; i++) {
            String current = countries[i];
            if (current.equalsIgnoreCase(country)) return i + 1;
        }

        return NOTHING_SELECTED;
    }

    /**
     * The base init() calls this during construction, so an implementation cannot rely on subclass
     * instance fields.
     */
    @LayoutRes
    abstract int getLayoutRes();
}
