/*
 * Wraps a list of App objects. The field starts null, and the setter stores the caller's list
 * itself.
 */
package com.ralvevex.app7548.model.store;

import java.util.List;

public class RecentlySearchAppModel {

    private List<App> mRecentlySearches;

    public List<App> getRecentlySearches() {
        return mRecentlySearches;
    }

    public void setRecentlySearches(List<App> recentlySearches) {
        mRecentlySearches = recentlySearches;
    }
}
