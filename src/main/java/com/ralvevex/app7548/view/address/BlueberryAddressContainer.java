/*
 * An address container that inflates the blueberry layout, where each text field has its own
 * TextInputLayout. Its validator requires a chosen country and non-empty city, address and zip
 * code. init() extends the base setup by looking up the three layouts and passing each one to the
 * validator of its field, together with an error string resource.
 */
package com.ralvevex.app7548.view.address;

import android.content.Context;
import android.support.design.widget.TextInputLayout;
import android.util.AttributeSet;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.util.validation.CountryValidator;
import com.ralvevex.app7548.util.validation.EmptyEditTextValidator;
import com.ralvevex.app7548.util.validation.ValidationHelper;

public class BlueberryAddressContainer extends BaseAddressContainer {

    public BlueberryAddressContainer(Context context) {
        super(context);
    }

    public BlueberryAddressContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlueberryAddressContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        // Must come first because mRootView and the field views are bound there.
        super.init();
        TextInputLayout cityLayout = mRootView.findViewById(R.id.city_layout),
                            addressLayout = mRootView.findViewById(R.id.address_layout),
                            zipCodeLayout = mRootView.findViewById(R.id.zip_code_layout);

        // Validators are added in the order country, city, address, zip. The country check
        // compares the spinner against the placeholder position.
        mValidationHelper = new ValidationHelper()
                .add(new CountryValidator(mCountriesSpinner, NOTHING_SELECTED))
                .add(new EmptyEditTextValidator(cityLayout, mCityView, R.string.WRONG_CITY_VALIDATION))
                .add(new EmptyEditTextValidator(addressLayout, mAddressView, R.string.WRONG_ADDRESS_VALIDATION))
                .add(new EmptyEditTextValidator(zipCodeLayout, mZipCodeView, R.string.WRONG_ZIPCODE_VALIDATION));
    }

    @Override
    int getLayoutRes() {
        return R.layout.address_inputs_blueberry;
    }
}
