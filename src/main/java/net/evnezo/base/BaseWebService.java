package net.evnezo.base;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

/**
 * Base of the app's background services: each start request runs onHandleIntent on the service's
 * own worker thread, which has a Looper. Unlike an IntentService it keeps running (and its thread
 * keeps looping) until it is stopped.
 */
public abstract class BaseWebService extends Service {

    private final String mName;
    private Handler mWorker;

    public BaseWebService(String name) {
        mName = name;
    }

    protected abstract void onHandleIntent(Intent intent);

    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread thread = new HandlerThread(mName);
        thread.start();
        mWorker = new Handler(thread.getLooper());
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        mWorker.post(new Runnable() {
            @Override
            public void run() {
                onHandleIntent(intent);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mWorker.getLooper().quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
