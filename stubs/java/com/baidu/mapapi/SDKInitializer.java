package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK's SDKInitializer: there is no native engine to load, so it only
 * keeps the application context for BMapManager.getContext().
 */
public class SDKInitializer {

    public static void initialize(Context context) {
        BMapManager.setContext(context.getApplicationContext());
    }
}
