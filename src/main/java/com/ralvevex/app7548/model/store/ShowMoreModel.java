/*
 * Search item carrying a ShowMoreType fixed at construction; there is no setter, so changing the
 * type means creating a new instance.
 */
package com.ralvevex.app7548.model.store;

import com.ralvevex.app7548.fragment.store.searchapp.ShowMoreType;

public class ShowMoreModel implements BaseSearchModel {

    private ShowMoreType mShowMoreType;

    public ShowMoreModel(ShowMoreType showMoreType) {
        mShowMoreType = showMoreType;
    }

    public ShowMoreType getShowMoreType() {
        return mShowMoreType;
    }
}
