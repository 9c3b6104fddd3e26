/*
 * Runs the app inside Robolectric and drives it from standard input, one command per line. host()
 * makes sure a server answers, opens the launcher activity, then calls command() and pass() for
 * each line. pass() moves the main looper's clock in step with real time and calls system(), which
 * turns what the app asked of Android into lifecycle calls on the task list and the services map:
 * activity and service starts, finishes and stops, speech engines and downloads. pass() then
 * reports new toasts, notifications and speech. A system screen the app waits on is held in
 * outside until allow, pick or back answers it.
 */
package net.evnezo.driver.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.graphics.*;
import android.location.*;
import android.net.Uri;
import android.os.*;
import android.speech.tts.TextToSpeech;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import net.evnezo.server.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.*;
import org.robolectric.annotation.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.util.ReflectionHelpers;

import java.io.*;
import java.net.*;
import java.util.*;
import java.util.concurrent.TimeUnit;

/**
 * The app's host (./start runs it; not a test): Robolectric boots the app as Android does, then it reads one
 * command a line (README "Start"); in between it does the system's part only.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceGeocoder.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Host {

    /** An activity of the task or a system screen, and who waits for its result. */
    private static class Screen {
        /**
         * Controller of the built activity; stays null for a screen outside the app, which open()
         * only records.
         */
        ActivityController<? extends Activity> c;
        Intent intent;
        /**
         * Activity that gets the result, null when the start had a negative request code; code is
         * the request code handed back with it.
         */
        Activity requester;
        int code;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowApplication system = shadowOf(app);
    /**
     * Open activities, bottom first; the last one is the top that commands act on.
     */
    private final List<Screen> task = new ArrayList<>();
    /**
     * Running services by class name; startIds counts the starts each has had, 1 for the first.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private final Map<String, Integer> startIds = new HashMap<>();
    /**
     * Events reported since the current command began; each new line moves them to lastCommand, so
     * screen lists what the command before it caused.
     */
    private final List<String> sinceCommand = new ArrayList<>();
    private List<String> lastCommand = new ArrayList<>();
    /**
     * System screen that waits for an answer; open() sets it and answer() clears it.
     */
    private Screen outside;
    private TextToSpeech engine;
    /**
     * How many toasts, notifications, spoken texts and download requests are already reported, so
     * each pass reports only newer ones; shots numbers the saved pictures.
     */
    private int toasts, notes, shots, spoken, downloads;

    /**
     * Runs the whole session in one test method, so the runner boots the app once and all state
     * lives in this instance.
     */
    @Test
    public void host() throws Exception {
        // The driver.host property must be set to the server's URI.
        URI address = URI.create(System.getProperty("driver.host"));
        String server = "\na server answers at ";
        // Any HTTP response, error codes included, counts as a server; only an I/O failure, such
        // as a refused connection, starts StandInServer on the URI's port.
        try {
            ((HttpURLConnection) address.toURL().openConnection()).getResponseCode();
        } catch (IOException e) {
            StandInServer.start(address.getPort());
            server = "\nstand-in server started at ";
        }
        say(server + address);
        // Request code -1 leaves the first screen without a requester.
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        // One second lets the launcher activity settle; its events wait in sinceCommand for the
        // first command.
        pass(1);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        // Ends at end of input or on a line reading quit.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            // The two padding spaces keep w[1] present: "screen" becomes ["screen", ""], "type
            // name a b" becomes ["type", "name", "a b  "], and a blank line gives an empty w[0]
            // and is skipped.
            String[] w = (line.trim() + "  ").split(" +", 3);
            if (w[0].isEmpty())
                continue;
            say("> " + line.trim());
            lastCommand = new ArrayList<>(sinceCommand);
            sinceCommand.clear();
            try {
                // The third part loses the padding but keeps inner spaces, so typed text may
                // contain them.
                command(w[0], w[1], w.length > 2 ? w[2].trim() : "");
                // wait lets the given seconds pass and every other command 0.4; an exception, such
                // as a bad number or a missing view, is printed, no time passes, and the loop goes
                // on.
                pass(w[0].equals("wait") ? Double.parseDouble(w[1]) : 0.4);
            } catch (Exception e) {
                say("error: " + e);
            }
        }
    }

    private void command(String name, String a, String b) throws Exception {
        if (name.equals("screen")) {
            screen();
        } else if (name.equals("tap") || name.equals("type")) {
            // Searches the window in front, the dialog's if one shows, and takes the first shown
            // view in depth-first order whose id name matches.
            View view = shown(window().getDecorView(), new ArrayList<>()).stream().filter(v -> id(v).equals(a))
                    .findFirst().orElseThrow(() -> new IllegalArgumentException("no view '" + a + "' shows"));
            // type needs an EditText; tap with a number clicks the root view of that adapter row
            // of a RecyclerView, and the row must be laid out for a holder to exist.
            if (name.equals("type")) {
                ((EditText) view).setText(b);
            } else {
                (b.isEmpty() ? view : ((RecyclerView) view).findViewHolderForAdapterPosition(Integer.parseInt(b)).itemView)
                        .performClick();
            }
        } else if (name.equals("back") && outside != null) {
            // Back while a system screen waits cancels that screen for its requester.
            answer(Activity.RESULT_CANCELED, null);
        } else if (name.equals("back")) {
            // Down then up through the window's callback, so the dialog or activity handles back
            // as a key press.
            window().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            window().getCallback().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else if (name.equals("allow")) {
            // The permission names come from the pending request's intent; with nothing pending
            // the command fails with "nothing asks".
            String[] asked = Objects.requireNonNull(outside, "nothing asks").intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            system.grantPermissions(asked);
            // The results array is all zeros, and 0 is PackageManager.PERMISSION_GRANTED, so every
            // asked permission reads as granted.
            answer(Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[asked.length]));
        } else if (name.equals("pick")) {
            // The path is resolved against the working directory and returned as a file Uri.
            answer(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(a).getAbsoluteFile())));
        } else if (name.equals("fix")) {
            // A GPS fix at latitude a and longitude b with 5 m accuracy, stamped with the current
            // wall and elapsed-realtime clocks and handed to the LocationManager's listeners.
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            fix.setLatitude(Double.parseDouble(a));
            fix.setLongitude(Double.parseDouble(b));
            fix.setAccuracy(5);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
            shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        } else if (!name.equals("wait")) {
            throw new IllegalArgumentException(name);
        }
    }

    /** Lets time pass in steps of 50 ms: the main looper's clock moves with the real one. */
    private void pass(double seconds) throws Exception {
        // Each step sleeps 50 ms, then runs the main looper for 50 ms of its clock; 0.4 s makes
        // about eight steps, and a zero duration skips straight to reporting.
        for (long end = System.nanoTime() + (long) (seconds * 1e9); System.nanoTime() < end; ) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
            // Activity and service changes are applied every step, so a screen opened by a click
            // is live by the next step.
            system();
            // draws the windows that changed, as a device does: animations move on drawing
            for (View view : top() == null ? new View[0] : new View[] {top().getWindow().getDecorView(), window().getDecorView()})
                if (view.isDirty())
                    draw(view).recycle();
        }
        // A toast without a view keeps its text only in its shadow's text field, which is read by
        // reflection; otherwise the text comes from the message view.
        for (List<Toast> all = system.getShownToasts(); toasts < all.size(); toasts++) {
            View view = all.get(toasts).getView();
            event("toast: " + (view == null ? ReflectionHelpers.getField(Shadow.extract(all.get(toasts)), "text")
                    : ((TextView) view.findViewById(android.R.id.message)).getText()));
        }
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Prints the title and text of each new notification.
        for (List<Notification> all = shadowOf(manager).getAllNotifications(); notes < all.size(); notes++)
            event("notification: " + all.get(notes).extras.getCharSequence(Notification.EXTRA_TITLE) + " | "
                    + all.get(notes).extras.getCharSequence(Notification.EXTRA_TEXT));
        // Only the current engine's spoken list is read; spoken is reset when a new engine is
        // taken up.
        for (List<String> all = engine == null ? List.of() : shadowOf(engine).getSpokenTextList(); spoken < all.size(); spoken++)
            event("speech: " + all.get(spoken));
    }

    /** The activities and services that the app started, finished or stopped. */
    private void system() throws Exception {
        // Opens each activity start the app made, in order.
        for (IntentForResult s; (s = system.getNextStartedActivityForResult()) != null; )
            open(s.intent, s.requestCode);
        // Empties the recorded starts so none is read again.
        system.clearNextStartedActivities();
        // Goes from the top down, so removing one screen does not shift those still to check.
        for (int i = task.size() - 1; i >= 0; i--)
            if (task.get(i).c.get().isFinishing())
                close(i);
        for (Intent intent; (intent = system.getNextStartedService()) != null; ) {
            String name = intent.getComponent().getClassName();
            if (!services.containsKey(name)) {
                // A service is built and created on its first start only; later starts reach the
                // running instance.
                services.put(name, Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create());
                say("service " + name + " started");
            }
            // startId counts per class name: the first start gets 1, the second 2.
            services.get(name).get().onStartCommand(intent, 0, startIds.merge(name, 1, Integer::sum));
        }
        // stop() ignores a stop for a service that is not running.
        for (Intent intent; (intent = system.getNextStoppedService()) != null; )
            stop(intent.getComponent().getClassName());
        // answers each TextToSpeech the app makes as a device's ready speech engine does
        TextToSpeech made = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // Each new instance is answered once with SUCCESS.
        if (made != null && made != engine) {
            engine = made;
            spoken = 0;
            shadowOf(engine).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        ShadowDownloadManager manager = shadowOf(app.getSystemService(DownloadManager.class));
        while (downloads < manager.getRequestCount()) {
            // Each request is read once, by its index.
            ShadowDownloadManager.ShadowRequest request = Shadow.extract(manager.getRequest(downloads++));
            say("outside the app: download " + request.getUri() + " " + request.getTitle());
        }
    }

    private void open(Intent intent, int requestCode) throws Exception {
        // below is the screen that is on top before this one opens.
        Screen screen = new Screen(), below = top() == null ? null : task.get(task.size() - 1);
        screen.intent = intent;
        screen.requester = requestCode >= 0 ? top() : null;
        screen.code = requestCode;
        ComponentName component = intent.getComponent();
        // An intent with no component, or for another package, is a system screen and nothing is
        // built. It becomes outside only when it has a requester; otherwise any pending one stays.
        if (component == null || !component.getPackageName().equals(app.getPackageName())) {
            outside = screen.requester != null ? screen : outside;
            String[] asked = intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            // Prints the action, the data, and the asked permissions or else the MIME type.
            say("outside the app: " + intent.getAction() + " " + intent.getData() + " " + (asked != null
                    ? String.join(", ", asked) : intent.getType()) + (screen.requester != null ? " (allow, pick or back)" : ""));
            return;
        }
        // Android's order: the old top pauses, the new one is created and resumed, then the old
        // top stops.
        if (below != null)
            below.c.pause();
        screen.c = Robolectric.buildActivity(Class.forName(component.getClassName()).asSubclass(Activity.class), intent);
        screen.c.setup();
        if (below != null)
            below.c.stop();
        // With FLAG_ACTIVITY_CLEAR_TASK every older screen is destroyed after the new one is up,
        // leaving only the new one.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            task.forEach(old -> old.c.destroy());
            task.clear();
        }
        task.add(screen);
        say("-> " + component.getShortClassName());
    }

    private void close(int i) {
        // below is set only when the closed screen was the top. With three screens, closing index
        // 2 leaves size 2, so below is index 1; closing index 1 gives none.
        Screen screen = task.remove(i), below = i > 0 && i == task.size() ? task.get(i - 1) : null;
        // Only the top was resumed, so only it pauses.
        if (i == task.size())
            screen.c.pause();
        // The one below restarts before the result comes and resumes after it, as onActivityResult
        // runs before onResume on a device.
        if (below != null)
            below.c.restart();
        ShadowActivity finished = shadowOf(screen.c.get());
        // The result code and data come from the finished activity; a destroyed requester gets
        // nothing.
        if (screen.requester != null && !screen.requester.isDestroyed())
            shadowOf(screen.requester).callOnActivityResult(screen.code, finished.getResultCode(), finished.getResultIntent());
        if (below != null)
            below.c.resume();
        (i == task.size() ? screen.c.stop() : screen.c).destroy();
        say("<- " + screen.c.get().getClass().getSimpleName() + " finished" + (task.isEmpty() ? "; the app shows nothing" : ""));
    }

    private void stop(String name) {
        if (services.containsKey(name)) {
            services.remove(name).destroy();
            say("service " + name + " stopped");
        }
    }

    /** The answer of a system screen (permission ask, picker). */
    private void answer(int resultCode, Intent data) {
        // Cleared first, so each system screen is answered once; a second answer fails with
        // "nothing asks".
        Screen asked = Objects.requireNonNull(outside, "nothing asks");
        outside = null;
        // A permission request is dispatched with the "@android:requestPermissions:" key, which
        // Activity routes to onRequestPermissionsResult; other answers go to onActivityResult.
        shadowOf(asked.requester).internalCallDispatchActivityResult(PackageManager.ACTION_REQUEST_PERMISSIONS
                .equals(asked.intent.getAction()) ? "@android:requestPermissions:" : null, asked.code, resultCode, data);
    }

    /** The top window: texts and views to tap by id name, list rows, its PNG. */
    private void screen() throws IOException {
        Activity top = Objects.requireNonNull(top(), "the app shows nothing");
        Dialog dialog = dialog();
        say("screen: " + top.getClass().getSimpleName() + (dialog == null ? "" : " + " + dialog.getClass().getSimpleName()));
        // Lists the front window's visible views in depth-first order.
        for (View view : shown(window().getDecorView(), new ArrayList<>())) {
            CharSequence text = view instanceof TextView ? ((TextView) view).getText() : "";
            // Text wins over kind, so a check box with a label shows its label, not [x]. An empty
            // EditText shows its hint, a list its row count, a page its last URL, and a view with
            // an id name and a click listener its class. Anything else stays empty and is not
            // printed.
            String id = id(view), what = text.length() > 0 ? "\"" + text + "\"" : view instanceof EditText
                    ? "(empty: " + ((EditText) view).getHint() + ")" : view instanceof RecyclerView
                    ? "<list of " + ((RecyclerView) view).getAdapter().getItemCount() + " rows>" : view instanceof WebView
                    ? "<page " + shadowOf((WebView) view).getLastLoadedUrl() + ">" : view instanceof CompoundButton
                    ? (((CompoundButton) view).isChecked() ? "[x]" : "[ ]") : !id.isEmpty()
                    && view.hasOnClickListeners() ? "<" + view.getClass().getSimpleName() + ">" : "";
            // Marks each row root with its adapter position before its contents.
            if (view.getParent() instanceof RecyclerView)
                say("  [row " + ((RecyclerView) view.getParent()).getChildAdapterPosition(view) + "]");
            // Line breaks become " | " to keep one view per line.
            if (!what.isEmpty())
                say("  " + id + (id.isEmpty() ? "" : " ") + what.replace("\n", " | "));
        }
        // The events the previous command caused.
        lastCommand.forEach(line -> say("  " + line));
        Bitmap picture = draw(top.getWindow().getDecorView());
        if (dialog != null) {
            View view = dialog.getWindow().getDecorView();
            WindowManager.LayoutParams attrs = dialog.getWindow().getAttributes();
            Canvas canvas = new Canvas(picture);
            // With FLAG_DIM_BEHIND the activity is darkened by dimAmount: 0.6 gives a black of
            // alpha 153; otherwise alpha 0 leaves it unchanged.
            canvas.drawColor(Color.argb((attrs.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0
                    ? (int) (attrs.dimAmount * 255) : 0, 0, 0, 0));
            // Centred across. Down the window, bottom gravity puts the dialog at the bottom edge
            // and any other gravity at the middle: in a 1280 px high window a 400 px dialog starts
            // at y 440, or at 880 with bottom gravity.
            canvas.translate((picture.getWidth() - view.getWidth()) / 2f, (picture.getHeight() - view.getHeight())
                    / ((attrs.gravity & Gravity.BOTTOM) == Gravity.BOTTOM ? 1f : 2f));
            view.draw(canvas);
        }
        // Files are numbered from 001 under target/screens, which must exist.
        File png = new File(String.format("target/screens/%03d-%s.png", ++shots, top.getClass().getSimpleName()));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("  picture: " + png.getPath());
    }

    private static Bitmap draw(View window) {
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static List<View> shown(View view, List<View> out) {
        // A view that is not VISIBLE hides its whole subtree; a parent is listed before its
        // children.
        if (view.getVisibility() == View.VISIBLE) {
            out.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
                shown(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    /** The id's name, "" for none or a generated one. */
    private static String id(View view) {
        // Generated ids stay at or below 0xffffff and View.NO_ID is -1, so only larger ids are
        // looked up as resource names.
        return view.getId() > 0xffffff ? view.getResources().getResourceEntryName(view.getId()) : "";
    }

    private Activity top() {
        // Null when no activity is open.
        return task.isEmpty() ? null : task.get(task.size() - 1).c.get();
    }

    /** The dialog over the top activity, if one shows. */
    private Dialog dialog() {
        Dialog over = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context context = dialog.getContext();
            // Unwraps wrappers such as a theme wrapper to reach the activity the dialog belongs
            // to.
            while (context instanceof ContextWrapper && !(context instanceof Activity))
                context = ((ContextWrapper) context).getBaseContext();
            // Of the top activity's showing dialogs, the last one in the shown list wins.
            over = dialog.isShowing() && context == top() ? dialog : over;
        }
        return over;
    }

    private Window window() {
        // Needs a top activity.
        return dialog() != null ? dialog().getWindow() : top().getWindow();
    }

    private void event(String line) {
        say(line);
        // Kept so the next screen command lists it.
        sinceCommand.add(line);
    }

    private static void say(String line) {
        System.out.println(line);
    }
}
