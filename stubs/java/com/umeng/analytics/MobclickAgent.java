package com.umeng.analytics;

/*
 * Stand-in for Umeng analytics' MobclickAgent: its service can't be reached here, so an event is
 * written to the log instead.
 */

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }
}
