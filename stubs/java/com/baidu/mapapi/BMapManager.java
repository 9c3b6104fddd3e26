package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's BMapManager: holds the application context that
 * SDKInitializer.initialize was given.
 */
public class BMapManager {
    private static Context sContext;

    static void setContext(Context context) {
        sContext = context;
    }

    public static Context getContext() {
        return sContext;
    }
}
