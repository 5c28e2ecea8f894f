/*
 * Converts a cart option between its in-memory Option form and a Realm-persisted copy.
 * toRealmObject creates a managed ROption in the given Realm and copies each field across, and
 * fromRealm builds a new Option from a stored one, keeping the picker state as its enum ordinal.
 */
package com.ralvevex.app7548.db.model.mycart.newcart;

import com.ralvevex.app7548.db.model.RealmConvertAdapter;
import com.ralvevex.app7548.model.shop.productdetails.option.Option;
import com.ralvevex.app7548.model.shop.productdetails.option.PickerValueState;

import io.realm.Realm;
import io.realm.RealmObject;

public class ROption extends RealmObject implements RealmConvertAdapter<Option> {

    private Long mId;
    private String mName;
    private String mValue;
    private int mOptionType;
    /**
     * Holds the PickerValueState ordinal, so reordering or inserting enum constants changes what
     * already stored rows decode to.
     */
    private int mPickerValueState;

    public ROption() { }

    @Override
    public RealmObject toRealmObject(Realm realm, Option option) {
        if (null == option) {
            return null;
        }

        ROption rOption = realm.createObject(ROption.class);

        rOption.mId = option.getId();
        rOption.mName = option.getName();
        rOption.mValue = option.getValue();
        rOption.mOptionType = option.getOptionType();
        // Requires a non-null picker state; for example, the second enum constant is stored as 1
        // and read back as values()[1].
        rOption.mPickerValueState = option.getPickerValueState().ordinal();

        return rOption;
    }

    @Override
    public Option fromRealm(RealmObject object) {
        if (null == object) {
            return null;
        }

        ROption rOption = (ROption) object;

        Option option = new Option();

        option.setId(rOption.mId);
        option.setName(rOption.mName);
        option.setValue(rOption.mValue);
        option.setOptionType(rOption.mOptionType);
        option.setPickerValueState(PickerValueState.values()[rOption.mPickerValueState]);

        return option;
    }

}
