/*
 * Static getters and setters over two SharedPreferences held by QReaderApplication, which must be
 * set before any call here. Each setter uses apply(), so the new value is readable at once while
 * the disk write happens in the background. Only booleans are stored in the reading-style
 * preferences.
 */
package com.welrofen.jjread.hreader.app;

/**
 * Reads and writes the app's settings: QReaderApplication.mDefaultPref for the general ones,
 * QReaderApplication.mReaderStylePref for the reading style.
 */
public class QReaderPrefHelper {

    /**
     * defValue comes back when key has never been written.
     */
    public static String getString(String key, String defValue) {
        return QReaderApplication.mDefaultPref.getString(key, defValue);
    }

    public static void setString(String key, String value) {
        QReaderApplication.mDefaultPref.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return QReaderApplication.mDefaultPref.getBoolean(key, defValue);
    }

    public static void setBoolean(String key, boolean value) {
        QReaderApplication.mDefaultPref.edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return QReaderApplication.mDefaultPref.getInt(key, defValue);
    }

    public static void setInt(String key, int value) {
        QReaderApplication.mDefaultPref.edit().putInt(key, value).apply();
    }

    public static boolean getReadStyleBoolean(String key, boolean defValue) {
        return QReaderApplication.mReaderStylePref.getBoolean(key, defValue);
    }

    public static void setReadStyleBoolean(String key, boolean value) {
        QReaderApplication.mReaderStylePref.edit().putBoolean(key, value).apply();
    }
}
