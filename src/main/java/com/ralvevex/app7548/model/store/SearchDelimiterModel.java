/*
 * Search item holding only a title string, set once in the constructor and returned by
 * getDelimiterText.
 */
package com.ralvevex.app7548.model.store;

public class SearchDelimiterModel implements BaseSearchModel {

    private String mSearchDelimiterTitle;

    public SearchDelimiterModel(String searchDelimiterTitle) {
        mSearchDelimiterTitle = searchDelimiterTitle;
    }

    public String getDelimiterText() {
        return mSearchDelimiterTitle;
    }
}
