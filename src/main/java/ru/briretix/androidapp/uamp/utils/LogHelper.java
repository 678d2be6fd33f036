package ru.briretix.androidapp.uamp.utils;

/**
 * Log tags of the app's classes: "uamp_" and the simple class name, cut to Android's 23 characters.
 */
public class LogHelper {
    private static final String LOG_PREFIX = "uamp_";
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(Class<?> cls) {
        String tag = LOG_PREFIX + cls.getSimpleName();
        // For example, "uamp_StationPlayListActivity" has 28 characters and becomes
        // "uamp_StationPlayListAct".
        return tag.length() > MAX_LOG_TAG_LENGTH ? tag.substring(0, MAX_LOG_TAG_LENGTH) : tag;
    }
}
