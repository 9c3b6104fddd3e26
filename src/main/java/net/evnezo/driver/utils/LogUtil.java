package net.evnezo.driver.utils;

import android.util.Log;

/**
 * Writes the app's log lines at error level.
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
