package com.ralvevex.app7548;

import android.os.Environment;

import java.io.File;
import java.util.TimeZone;

/**
 * App-wide constants: the time zones and the folders on external storage where the app keeps the
 * files it makes (photos, videos, voice messages, picked profile images). The folders are created
 * when this class is loaded.
 */
public final class Configuration {

    public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");
    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getDefault();

    public static final String PROJECT_DIR = Environment.getExternalStorageDirectory().getPath() + "/RalveVex/";
    public static final String PROJECT_CAMERA_DIR = PROJECT_DIR + "Camera/";
    public static final String PROJECT_VIDEO_DIR = PROJECT_DIR + "Video/";
    public static final String PROJECT_VOICE_DIR = PROJECT_DIR + "Voice/";

    public static final String PICKED_USER_PIC_PATH = PROJECT_DIR + "picked_user_pic.jpg";
    public static final String PICKED_USER_COVER_PATH = PROJECT_DIR + "picked_user_cover.jpg";

    static {
        for (String dir : new String[]{PROJECT_CAMERA_DIR, PROJECT_VIDEO_DIR, PROJECT_VOICE_DIR}) {
            new File(dir).mkdirs();
        }
    }

    private Configuration() {
    }
}
