/*
 * An address container that inflates the substance layout and applies the same four checks as the
 * blueberry variant. The difference is that no TextInputLayout is looked up, so each text-field
 * validator gets null in its place.
 */
package com.ralvevex.app7548.view.address;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvevex.app7548.R;
import com.ralvevex.app7548.util.validation.CountryValidator;
import com.ralvevex.app7548.util.validation.EmptyEditTextValidator;
import com.ralvevex.app7548.util.validation.ValidationHelper;

public class SubstanceAddressContainer extends BaseAddressContainer {

    public SubstanceAddressContainer(Context context) {
        super(context);
    }

    public SubstanceAddressContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubstanceAddressContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init() {
        super.init();

        // null stands in each layout slot; only the EditText and its message resource identify
        // each check.
        mValidationHelper = new ValidationHelper()
                .add(new CountryValidator(mCountriesSpinner, NOTHING_SELECTED))
                .add(new EmptyEditTextValidator(null, mCityView, R.string.WRONG_CITY_VALIDATION))
                .add(new EmptyEditTextValidator(null, mAddressView, R.string.WRONG_ADDRESS_VALIDATION))
                .add(new EmptyEditTextValidator(null, mZipCodeView, R.string.WRONG_ZIPCODE_VALIDATION));
    }

    @Override
    int getLayoutRes() {
        return R.layout.address_inputs_substance;
    }
}
