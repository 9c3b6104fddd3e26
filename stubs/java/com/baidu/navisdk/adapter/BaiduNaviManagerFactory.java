package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the Baidu navigation SDK's BaiduNaviManagerFactory. Navigation renders nothing
 * here: the route plan succeeds for a start and an end node, the guide view is a plain text view
 * naming the end of the last plan, and back finishes the guide page. No speech is played, so the
 * TTS listener is only kept.
 */
public class BaiduNaviManagerFactory {
    private static final TTSManager sTTSManager = new TTSManager();
    private static final RoutePlanManager sRoutePlanManager = new RoutePlanManager();
    private static final RouteGuideManager sRouteGuideManager = new RouteGuideManager();

    public static IBNTTSManager getTTSManager() {
        return sTTSManager;
    }

    public static IBNRoutePlanManager getRoutePlanManager() {
        return sRoutePlanManager;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return sRouteGuideManager;
    }

    private static class TTSManager implements IBNTTSManager {
        private IOnTTSPlayStateChangedListener mListener;

        @Override
        public void setOnTTSStateChangedListener(IOnTTSPlayStateChangedListener listener) {
            mListener = listener;
        }
    }

    private static class RoutePlanManager implements IBNRoutePlanManager {
        private List<BNRoutePlanNode> mNodes;

        @Override
        public void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle bundle, Handler handler) {
            mNodes = nodes;
            handler.sendEmptyMessage(MSG_NAVI_ROUTE_PLAN_START);
            handler.sendEmptyMessage(nodes != null && nodes.size() == 2
                    ? MSG_NAVI_ROUTE_PLAN_SUCCESS : MSG_NAVI_ROUTE_PLAN_FAILED);
        }
    }

    private static class RouteGuideManager implements IBNRouteGuideManager {
        private Activity mActivity;
        private OnNavigationListener mListener;

        @Override
        public View onCreate(Activity activity, OnNavigationListener listener) {
            mActivity = activity;
            mListener = listener;
            TextView view = new TextView(activity);
            view.setGravity(Gravity.CENTER);
            BNRoutePlanNode end = sRoutePlanManager.mNodes.get(sRoutePlanManager.mNodes.size() - 1);
            view.setText("导航至" + end.getName() + " " + end.getLatitude() + "," + end.getLongitude());
            return view;
        }

        // The plain view has no guidance to start, pause or lay out again.
        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
        }

        @Override
        public void onDestroy(boolean isShowDialog) {
            mActivity = null;
            mListener = null;
        }

        @Override
        public void onBackPressed(boolean isFromDialog, boolean isFromTopBar) {
            if (mListener != null) {
                mListener.onNaviGuideEnd();
            }
            mActivity.finish();
        }

        /**
         * No key is consumed by the plain view.
         */
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            return false;
        }
    }
}
