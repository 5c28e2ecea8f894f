/*
 * Serializable store entry for one app, filled by Gson and also usable as a BaseSearchModel item.
 * Besides its JSON fields it carries a fixed set of four mocked ids: isMockedAppId checks an id
 * against them, and createMockedList builds four demo App objects from those ids in order.
 * Equality and hashing depend on the id alone, so two instances with the same id but different
 * names or install flags count as the same in sets, maps and List.contains.
 */
package com.ralvevex.app7548.model.store;

import com.ralvevex.app7548.model.about.Coordinates;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class App implements BaseSearchModel, Serializable {

    @SerializedName("id")
    private int mId;

    @SerializedName("name")
    private String mName;

    @SerializedName("imageIconName")
    private String mImageIconName;

    @SerializedName("imageSplashScreenName")
    private String mImageSplashScreenName;

    @SerializedName("isInstalled")
    private boolean mIsInstalled;

    @SerializedName("location")
    private Coordinates mLocation;

    /**
     * Shared by isMockedAppId and createMockedList, so changing an entry changes both;
     * createMockedList reads indexes 0 to 3, so the array needs at least four entries.
     */
    private static final int[] MOCKED_IDS = {
            1,
            153,
            118,
            388
    };

    /**
     * Linear scan over the ids: 118 returns true, and 2 returns false.
     */
    public static boolean isMockedAppId(int appId) {
        for (int mockedId : MOCKED_IDS) {
            if (mockedId == appId) return true;
        }
        return false;
    }

    /**
     * Builds a new mutable ArrayList on every call, in the order of MOCKED_IDS. Only the last
     * entry is marked installed, and the first and last have no splash screen name.
     */
    public static List<App> createMockedList() {
        App firstApp = new App();
        firstApp.setId(MOCKED_IDS[0]);
        firstApp.setName("demoAppdemoAppdemoAppdemoAppdemoAppdemoApp");
        firstApp.setLocation(new Coordinates(31.754530, 35.220805));
        String image = "91c161bd-0c87-457e-8c6c-69d5a02866cf.png";
        firstApp.setImageIconName(image);
        // The explicit null makes imageSplashScreenName() return null for this entry.
        firstApp.setImageSplashScreenName(null);
        firstApp.setIsInstalled(false);

        App secondApp = new App();
        secondApp.setId(MOCKED_IDS[1]);
        secondApp.setName("Sample Studio");
        secondApp.setLocation(new Coordinates(31.791355, 34.721231));
        image = "113710ab-3a67-4829-a9cf-b76972af4323.jpeg";
        secondApp.setImageIconName(image);
        String splashScreen = "9b9bf28e-6493-4f33-a59c-7eed23bac4e3.jpeg";
        secondApp.setImageSplashScreenName(splashScreen);
        secondApp.setIsInstalled(false);

        App thirdApp = new App();
        thirdApp.setId(MOCKED_IDS[2]);
        thirdApp.setName("Demo Bistro");
        thirdApp.setLocation(new Coordinates( 32.068073, 34.771233));
        image = "mwyva515el3el592xkqec6no9poub67x12ggnp70pw7ob.png";
        thirdApp.setImageIconName(image);
        splashScreen = "11a15001-0606-456f-9c3d-dea8d94b66bc.jpeg";
        thirdApp.setImageSplashScreenName(splashScreen);
        thirdApp.setIsInstalled(false);

        App fourthApp = new App();
        fourthApp.setId(MOCKED_IDS[3]);
        fourthApp.setName("Test Salon");
        fourthApp.setLocation(new Coordinates(31.754350, 35.220802));
        image = "68d82e7b-f57f-49f2-b5ca-f22f875f0782.jpeg";
        fourthApp.setImageIconName(image);
        fourthApp.setImageSplashScreenName(null);
        fourthApp.setIsInstalled(true);

        List<App> appList = new ArrayList<>();
        appList.add(firstApp);
        appList.add(secondApp);
        appList.add(thirdApp);
        appList.add(fourthApp);
        return appList;
    }

    public int id() {
        return mId;
    }

    public String name() {
        return mName;
    }

    public String iconName() {
        return mImageIconName;
    }

    public boolean isInstalled() {
        return mIsInstalled;
    }

    public Coordinates location() {
        return mLocation;
    }

    public void setIsInstalled(boolean installed) {
        mIsInstalled = installed;
    }

    public void setId(int id) {
        mId = id;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setImageIconName(String imageIconName) {
        mImageIconName = imageIconName;
    }

    public void setLocation(Coordinates location) {
        mLocation = location;
    }

    public String imageSplashScreenName() {
        return mImageSplashScreenName;
    }

    public void setImageSplashScreenName(String imageSplashScreenName) {
        mImageSplashScreenName = imageSplashScreenName;
    }

    /**
     * Compares ids only and requires the exact same runtime class, so an instance of a subclass
     * never equals an App.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        App app = (App) other;
        return (mId == app.mId);
    }

    @Override
    public int hashCode() {
        return mId;
    }
}
