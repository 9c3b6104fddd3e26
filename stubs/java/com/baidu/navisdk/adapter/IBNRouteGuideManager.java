package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;

/**
 * Stand-in for the Baidu navigation SDK's route guide manager: onCreate gives the guide page a
 * plain view to show; back ends the guidance (OnNavigationListener.onNaviGuideEnd) and finishes
 * that page.
 */
public interface IBNRouteGuideManager {

    View onCreate(Activity activity, OnNavigationListener listener);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy(boolean isShowDialog);

    void onBackPressed(boolean isFromDialog, boolean isFromTopBar);

    void onConfigurationChanged(Configuration newConfig);

    boolean onKeyDown(int keyCode, KeyEvent event);

    interface OnNavigationListener {
        void onNaviGuideEnd();
    }
}
