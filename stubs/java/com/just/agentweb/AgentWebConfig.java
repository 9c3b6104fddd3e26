package com.just.agentweb;

/*
 * Stand-in for AgentWebConfig: clearDiskCache empties the app's WebView cache. A null context (a
 * dialog's getOwnerActivity() when no activity owns it) leaves nothing to clear.
 */

import android.content.Context;
import android.webkit.WebView;

public class AgentWebConfig {

    public static void clearDiskCache(Context context) {
        if (context == null) {
            return;
        }
        WebView webView = new WebView(context);
        webView.clearCache(true);
        webView.destroy();
    }
}
