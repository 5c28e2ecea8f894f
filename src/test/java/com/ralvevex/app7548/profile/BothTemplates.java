package com.ralvevex.app7548.profile;

import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Runs a job's test in the app of each main template: 7548 (Blueberry) and 7549 (Substance). */
@RunWith(ParameterizedRobolectricTestRunner.class)
abstract class BothTemplates {

    @ParameterizedRobolectricTestRunner.Parameters(name = "app {0}")
    public static List<Object[]> apps() {
        return Arrays.asList(new Object[][]{{7548}, {7549}});
    }

    final int appId;
    final boolean blueberry;

    BothTemplates(int appId) {
        this.appId = appId;
        this.blueberry = appId == 7548;
    }
}
