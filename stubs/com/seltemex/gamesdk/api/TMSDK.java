package com.seltemex.gamesdk.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the aggregator SDK's configuration holder. The host hands its configuration in
 * through {@link #init(Map)}; the plug-ins read it back through the getters below.
 */
public class TMSDK {
    private static final Map<String, String> config = new HashMap<String, String>();

    public static void init(Map<String, String> values) {
        config.clear();
        config.putAll(values);
    }

    private static String get(String key) {
        return config.get(key);
    }

    public static int getScreenType() {
        return Integer.parseInt(get("ScreenType"));
    }

    public static boolean getFullScreen() {
        return Boolean.parseBoolean(get("FullScreen"));
    }

    public static boolean getAccountSwitch() {
        return Boolean.parseBoolean(get("AccountSwitch"));
    }

    public static String getPId() {
        return get("PId");
    }

    public static String getPKey() {
        return get("PKey");
    }

    public static String getSDKVersion() {
        return get("SDKVersion");
    }

    public static String getIntroduction() {
        return get("Introduction");
    }

    public static String getSourceId() {
        return get("SourceId");
    }

    public static String getOther() {
        return get("Other");
    }

    public static String getNextChannel() {
        return get("NextChannel");
    }

    public static String getDeepChannel() {
        return get("DeepChannel");
    }

    /** The folder the host unpacked the plug-in's resource apk to, if any. */
    public static String getFixResDir(Context context) {
        return get("FixResDir");
    }
}
