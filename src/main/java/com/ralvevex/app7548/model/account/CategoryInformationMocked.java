/*
 * A category type paired with a counter, mapped by Gson. The static getCategoriesList builds a
 * fixed sample list for use inside the package.
 */
package com.ralvevex.app7548.model.account;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CategoryInformationMocked {

    @SerializedName("categoryType")
    private int mCategoryType;

    @SerializedName("counter")
    private int mCounter;

    public int getCategoryType() {
        return mCategoryType;
    }

    public void setCategoryType(int categoryType) {
        this.mCategoryType = categoryType;
    }

    public int getCounter() {
        return mCounter;
    }

    public void setCounter(int counter) {
        this.mCounter = counter;
    }

    /**
     * Returns a new list of six entries for i from 0 to 5, each with type and counter both equal
     * to i. For example, the fourth entry has type 3 and counter 3.
     */
    static List<CategoryInformationMocked> getCategoriesList() {
        List<CategoryInformationMocked> retList = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            CategoryInformationMocked temp = new CategoryInformationMocked();
            temp.setCategoryType(i);
            temp.setCounter(i);
            retList.add(temp);
        }

        return retList;
    }
}
