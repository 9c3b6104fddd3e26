/*
 * Hosts the Baidu turn-by-turn guidance screen. onCreate makes the window full-screen, reads a
 * BNRoutePlanNode from the intent, gets the route guide manager from BaiduNaviManagerFactory and
 * uses the view that manager builds as the whole layout. Each lifecycle callback, back press,
 * configuration change and key press is then forwarded to that manager, so it sees the same start,
 * resume, pause, stop and destroy order as the activity. The screen stays on only between onResume
 * and onPause.
 */
package net.evnezo.driver;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;
import com.baidu.navisdk.adapter.IBNaviListener;

import net.evnezo.base.BaseActivity;

/**
 * 诱导页面activity
 */

public class GuideActivity extends BaseActivity {
    private static final String TAG = GuideActivity.class.getName();

    private IBNRouteGuideManager mRouteGuideManager;
    private BNRoutePlanNode mBNRoutePlanNode = null;

    /**
     * supportFullScreen reads this to decide whether the status bar gets dark icons; it starts in
     * day mode.
     */
    private IBNaviListener.DayNightMode mMode = IBNaviListener.DayNightMode.DAY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏显示，状态栏透明
        supportFullScreen();
        // The extra is cast to BNRoutePlanNode; if the intent carries nothing under that key the
        // field stays null.
        mBNRoutePlanNode = (BNRoutePlanNode) getIntent().getSerializableExtra(MainActivity.ROUTE_PLAN_NODE);
        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();
        // The manager creates the guidance view here, so this call must come before any other
        // manager callback in this class, since each of them uses mRouteGuideManager.
        setContentView(mRouteGuideManager.onCreate(this, null));

    }

    @Override
    protected void onStart() {
        super.onStart();
        mRouteGuideManager.onStart();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onResume() {
        super.onResume();
        // Keeping the screen on is tied to the visible period; onPause clears the flag so it does
        // not stay set while the activity is in the background.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mRouteGuideManager.onResume();
        showOverlay();
    }

    @Override
    public void onPause() {
        super.onPause();
        mRouteGuideManager.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mRouteGuideManager.onStop();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRouteGuideManager.onDestroy(false);
        uninitTTSListener();
        // The manager is destroyed first, and only then is the reference dropped so the activity
        // no longer holds it.
        mRouteGuideManager = null;
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the activity does not finish by itself here; the manager handles
        // the back press.
        mRouteGuideManager.onBackPressed(false, true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mRouteGuideManager.onConfigurationChanged(newConfig);
    }

    @SuppressWarnings("deprecation")

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the manager does not consume fall back to default activity handling, and consumed
        // keys report true.
        if (!mRouteGuideManager.onKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    private boolean supportFullScreen() {
        boolean enableFullScreen = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        if (enableFullScreen) {
            Window window = getWindow();
            // Below API 23 the bar gets a translucent black tint (alpha 0x2D) instead of full
            // transparency, because light-status-bar icons cannot be requested there.
            window.setStatusBarColor(
                    Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0x2D000000 : Color.TRANSPARENT);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                // The flags just set are read back and OR-ed with the light-status-bar flag, so
                // day mode gets dark icons without losing the layout flags.
                int ui = window.getDecorView().getSystemUiVisibility();
                if (mMode == IBNaviListener.DayNightMode.DAY) {
                    ui = ui | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                window.getDecorView().setSystemUiVisibility(ui);
            } else {
                window.getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // This flag is needed for the window to draw the status bar background at all, which
            // lets the color set above show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        return enableFullScreen;
    }


    private void showOverlay() {
    }

    private void uninitTTSListener() {
    }

}
