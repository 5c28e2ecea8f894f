/*
 * Event pairing a ShowMoreType with an integer position, both stored as given at construction and
 * exposed through getters; nothing in the class changes them afterwards.
 */
package com.ralvevex.app7548.model.eventbus.store;

import com.ralvevex.app7548.fragment.store.searchapp.ShowMoreType;

public class AddAllItemsEvent {

    private ShowMoreType mShowMoreType;
    private int mPosition;

    public AddAllItemsEvent(ShowMoreType showMoreType, int position) {
        mShowMoreType = showMoreType;
        mPosition = position;
    }

    public ShowMoreType getShowMoreType() {
        return mShowMoreType;
    }

    public int getPosition() {
        return mPosition;
    }
}
