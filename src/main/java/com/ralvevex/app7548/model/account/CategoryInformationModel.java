package com.ralvevex.app7548.model.account;

/**
 * A profile tab: its category type (0 posts, 1 purchases, 2 bookings, 3 wishes) and counter.
 */
public class CategoryInformationModel extends CategoryInformationMocked {

    public CategoryInformationModel(int categoryType) {
        setCategoryType(categoryType);
    }
}
