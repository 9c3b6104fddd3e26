/*
 * Boots the driver app's main screen under Robolectric and follows what opens from it. That covers
 * the first-run agreement dialog, the side drawer and its screens, settings with their web pages,
 * hotline and logout, the security centre, head-picture upload, and the version check with its
 * update dialog. Results are read back through the "user" preference, Robolectric shadows of
 * system services, and recorded started or stopped intents. Server answers are varied with system
 * properties, and Retrofit is pointed at a closed port by clearing Retrofit2Helper's cached
 * apiService. Both changes are undone in finally blocks so later tests reach the normal server.
 */
package net.evnezo.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.request.Request;

import net.evnezo.base.widget.UpdateDialog;
import net.evnezo.driver.agreement.FirstAgreementDialog;
import net.evnezo.driver.logistics.LogisticsOrderListActivity;
import net.evnezo.driver.main.MyActivity;
import net.evnezo.driver.main.SCActivity;
import net.evnezo.driver.main.SettingActivity;
import net.evnezo.driver.main.WalletActivity;
import net.evnezo.driver.main.WebActivity;
import net.evnezo.driver.model.RespLoginModel;
import net.evnezo.driver.net.Retrofit2Helper;
import net.evnezo.driver.order.OrderListActivity;
import net.evnezo.driver.order.OrderService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.Random;

public class StartTest extends AppTestBase {

    @Test
    public void bootsMainActivityWithMapDutyButtonAndMenu() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DriverApplication);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // The cast fails unless the mapview id holds the map widget.
        assertNotNull((MapView) activity.findViewById(R.id.mapview));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.work_bt).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.menu).getVisibility());

        // the compass heading is listened to again after another screen was on top, and GPS ends with the screen
        SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        LocationManager gps = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        // Two GPS listeners are registered once the screen is set up.
        assertEquals(2, shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        controller.pause().stop();
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
        controller.restart().resume();
        // Exactly one sensor listener is back after resume, so restarting must not add a second
        // one.
        assertEquals(1, shadowOf(sensors).getListeners().size());
        controller.pause().stop().destroy();
        assertTrue(shadowOf(gps).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void firstRunShowsAgreementOnceAndYesStoresItAndCloses() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = shown(FirstAgreementDialog.class);
        assertTrue(dialog.isShowing());
        // The page is the WebView inside the webView container, its first child, not the container
        // itself.
        WebView page = (WebView) ((ViewGroup) dialog.findViewById(R.id.webView)).getChildAt(0);
        assertEquals("http://www.baidu.com", shadowOf(page).getLastLoadedUrl());
        dialog.findViewById(R.id.yes).performClick();
        // Tapping yes stores the marker value under the agreement key, and that marker suppresses
        // the dialog on later launches.
        assertEquals("agreement", SPUtils.getInstance().getString("agreement"));
        assertFalse(dialog.isShowing());
        Robolectric.buildActivity(MainActivity.class).setup();
        // The second launch showed no new agreement dialog: the latest one is still the first, now
        // dismissed.
        assertSame(dialog, shown(FirstAgreementDialog.class));
    }

    @Test
    public void drawerShowsUsernameAndEachItemOpensItsScreen() throws Exception {
        // loginAs stores this user, and the drawer header reads the username from it.
        loginAs("13519090001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu).performClick();
        DrawerLayout drawer = main.findViewById(R.id.drawerlayout);
        // Robolectric draws no frames: let the slide's time pass and run the frame that ends it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll moves the slide to its end position, and the following idle runs what that
        // posts, after which the drawer reports open.
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.LEFT));
        assertEquals("13519090001", ((TextView) main.findViewById(R.id.user_tv)).getText().toString());
        // items and screens pair by index.
        int[] items = {R.id.item_order_layout, R.id.setting_layout, R.id.account_layout, R.id.money_layout,
                R.id.item_logistics_layout};
        Class<?>[] screens = {OrderListActivity.class, SettingActivity.class, MyActivity.class, WalletActivity.class,
                LogisticsOrderListActivity.class};
        for (int i = 0; i < items.length; i++) {
            main.findViewById(items[i]).performClick();
            // Each click records one start and getNextStartedActivity consumes it, so each check
            // sees only the start from its own item.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void settingsOpenTheirPagesDialTheHotlineAndLogOut() throws Exception {
        // The token is kept to show afterwards that logout made the server reject it.
        String token = loginAs("13519090002").getData().getToken();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu).performClick();
        main.findViewById(R.id.setting_layout).performClick();
        // Settings is built from the intent the drawer item started, once its links have loaded.
        SettingActivity settings = loaded(shadowOf(main).getNextStartedActivity());
        int[] entries = {R.id.insurance, R.id.account_rules, R.id.software_usage_protocol,
                R.id.personal_information_protection_and_privacy, R.id.complaint_progress_inquiry, R.id.about};
        // titles and urls pair by index with entries, and page plus a number gives pages such as
        // server url + /online_taxi/page/set1.html.
        String[] titles = {"计费规则", "保险", "软件使用协议", "个人信息保护及隐私", "投诉进度查询", "关于"};
        String page = server.url() + "/online_taxi/page/set";
        String[] urls = {page + "1.html", "http://www.baidu.com", page + "2.html", page + "3.html",
                "http://www.baidu.com", page + "4.html"};
        for (int i = 0; i < entries.length; i++) {
            settings.findViewById(entries[i]).performClick();
            // WebActivity is built from the intent the entry started, so that intent decides its
            // title and loaded page.
            WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(settings).getNextStartedActivity())
                    .setup().get();
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.title_tv)).getText().toString());
            assertEquals(urls[i], shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        }
        settings.findViewById(R.id.customer_ll_service_hotline).performClick();
        Intent dial = shadowOf(settings).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0000-00000000", dial.getDataString());

        // Logout finishes settings, clears the stored user, stops OrderService, and makes the
        // server answer 401 for the old token.
        settings.findViewById(R.id.cancel_login).performClick();
        waitFor(settings::isFinishing);
        assertTrue(SPUtils.getInstance().getString("user").isEmpty());
        assertEquals(OrderService.class.getName(), stoppedService());
        assertTrue(post("/online_taxi/driver/getStatus?token=" + token, "").contains("\"code\":401"));
        // With the user gone, the drawer's menu button starts LoginActivity again.
        main.findViewById(R.id.menu).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void securityCentreOpensFromMainAndDials110() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.security_center).performClick();
        SCActivity sc = Robolectric.buildActivity(SCActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // The emergency entry dials the police number shown, also through ACTION_DIAL.
        sc.findViewById(R.id.emergency_layout).performClick();
        Intent dial = shadowOf(sc).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
    }

    @Test
    public void headPictureIsPickedCompressedUploadedSavedAndShown() throws Exception {
        loginAs("13519090003");
        // Camera is denied first, so tapping the head picture has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.menu).performClick();
        main.findViewById(R.id.head_iv).performClick();
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // The grant is applied and the callback called by hand. The request code is 100 and the
        // result array is all zeros, which equals PERMISSION_GRANTED for each permission.
        main.onRequestPermissionsResult(100, asked, new int[asked.length]);
        Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        File photo = new File(main.getCacheDir(), "photo.png");
        // Opaque random pixels from a fixed seed make a large PNG that compresses poorly. At 400
        // by 400 ARGB that is 640,000 raw bytes.
        int[] noise = new int[400 * 400];
        Random random = new Random(9);
        for (int i = 0; i < noise.length; i++) {
            noise[i] = random.nextInt() | 0xff000000;
        }
        Bitmap bitmap = Bitmap.createBitmap(noise, 400, 400, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The file is handed back as the picker's result. The wait below ends once the stored user
        // JSON holds an upload path.
        shadowOf(main).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor(() -> SPUtils.getInstance().getString("user").contains("/upload/"));
        String path = GsonUtils.fromJson(SPUtils.getInstance().getString("user"), RespLoginModel.class)
                .getData().getUsers().getAuthenticPicture().get(0);
        // The stored path ends in .jpg although a PNG was picked.
        assertTrue(path.endsWith(".jpg"));
        // A fresh login returns the same single path, so it was saved on the server and not only
        // in the app.
        assertEquals(Collections.singletonList(path), loginAs("13519090003").getData().getUsers().getAuthenticPicture());
        // Glide keeps its Request as the ImageView's tag. The test waits for the request to end,
        // then requires that it succeeded.
        Request shown = (Request) ((ImageView) main.findViewById(R.id.head_iv)).getTag();
        waitFor(() -> shown.isComplete() || shown.isFailed());
        assertTrue(shown.isComplete());
    }

    @Test
    public void versionCheckShowsUpdateDialogAndUpdateDownloadsTheApk() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> shown(UpdateDialog.class) != null);
        UpdateDialog dialog = shown(UpdateDialog.class);
        // The server offers version 7 and the app reports itself as 6.
        assertEquals("新版本 7 可以更新（当前 6）",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // With no minimum version set, the dialog can be cancelled and its negative button is
        // shown.
        assertTrue(shadowOf(dialog).isCancelable());
        assertEquals(View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the positive button posted, which queues the download.
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(server.url() + "/online_taxi/download/taxi_driver_7.apk", shadowOf(request).getUri().toString());
        // The destination path ends in a fixed file name, not the versioned name from the URL.
        assertTrue(shadowOf(request).getDestination().getPath().endsWith("/Download/taxi_driver.apk"));
    }

    @Test
    public void updateDialogIsForcedBelowTheMinimumVersionAndAbsentWithoutANewerOne() throws Exception {
        try {
            // A minimum of 7, above the installed 6, makes the update mandatory: the dialog cannot
            // be cancelled and its negative button is hidden.
            System.setProperty("server.minVersionCode", "7");
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> shown(UpdateDialog.class) != null);
            UpdateDialog forced = shown(UpdateDialog.class);
            assertFalse(shadowOf(forced).isCancelable());
            assertEquals(View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

            // With the offered version lowered to 6, equal to the installed one, no new dialog may
            // appear, so the latest UpdateDialog must still be the forced one.
            System.setProperty("server.versionCode", "6");
            Robolectric.buildActivity(MainActivity.class).setup();
            // nothing to wait for: give the local server's answer a second to come in
            long end = System.currentTimeMillis() + 1000;
            waitFor(() -> System.currentTimeMillis() > end);
            assertSame(forced, shown(UpdateDialog.class));
        } finally {
            // Clearing both properties returns the server to its default versions for the tests
            // that follow.
            System.clearProperty("server.minVersionCode");
            System.clearProperty("server.versionCode");
        }
    }

    @Test
    public void logoutEndsTheSessionOnAnyAnswerAndFailedLinksLeaveSettingsInert() throws Exception {
        // This stored user has an id the server does not know. Logout still ends the session and
        // toasts the server's error.
        String unknownUser = "{\"data\":{\"users\":{\"id\":\"0\"}}}";
        SPUtils.getInstance().put("user", unknownUser);
        // A null intent builds settings as if it were opened with no extras.
        SettingActivity settings = loaded(null);
        settings.findViewById(R.id.cancel_login).performClick();
        waitFor(settings::isFinishing);
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(SPUtils.getInstance().getString("user").isEmpty());
        assertEquals(OrderService.class.getName(), stoppedService());

        SPUtils.getInstance().put("user", unknownUser);
        SettingActivity offline = loaded(null);
        // Port 0 picks a free port, and closing it at once leaves nothing listening there, so
        // requests to it fail to connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            useHost("http://127.0.0.1:" + closed.getLocalPort());
        }
        try {
            // Even when the request cannot connect, logout clears the user, stops OrderService and
            // finishes the screen.
            offline.findViewById(R.id.cancel_login).performClick();
            waitFor(offline::isFinishing);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
            assertTrue(SPUtils.getInstance().getString("user").isEmpty());
            assertEquals(OrderService.class.getName(), stoppedService());

            // Built while the server is unreachable, settings never gets its links, so no click
            // listener is set, not even on back.
            SettingActivity inert = Robolectric.buildActivity(SettingActivity.class).setup().get();
            waitFor(() -> !shown(ProgressDialog.class).isShowing());
            assertFalse(inert.findViewById(R.id.back_iv).hasOnClickListeners());
            assertFalse(inert.findViewById(R.id.insurance).hasOnClickListeners());
        } finally {
            // Retrofit is rebuilt for the normal server even if an assertion above fails.
            useHost(server.url());
        }
    }

    /** Settings built from the intent, once their links came from the server. */
    private static SettingActivity loaded(Intent intent) throws Exception {
        // Click listeners are set only once the links arrive from the server, so a listener on the
        // logout button marks the screen as ready.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        waitFor(() -> settings.findViewById(R.id.cancel_login).hasOnClickListeners());
        return settings;
    }

    /** The latest shown dialog of the class, or null. */
    private static <T extends Dialog> T shown(Class<T> type) {
        T latest = null;
        // Shown dialogs are scanned in full and the last match is kept, so the newest wins; the
        // result is null when none matches.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog)) {
                latest = type.cast(dialog);
            }
        }
        return latest;
    }

    /** Points the app's Retrofit at the host: it reads driver.host when it is first built. */
    private static void useHost(String host) throws Exception {
        System.setProperty("driver.host", host);
        // Nulling the static field makes the next request rebuild the client, so setting the
        // property alone would not move an already built client.
        Field apiService = Retrofit2Helper.class.getDeclaredField("apiService");
        apiService.setAccessible(true);
        apiService.set(null, null);
    }

    private static String stoppedService() {
        // Consumes one recorded stop, and each logout check expects it to belong to OrderService.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName();
    }
}
