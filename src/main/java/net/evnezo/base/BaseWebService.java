package net.evnezo.base;

import android.app.IntentService;

/**
 * Base of the app's background services: each start request runs onHandleIntent on the service's
 * own worker thread, which has a Looper.
 */
public abstract class BaseWebService extends IntentService {

    public BaseWebService(String name) {
        super(name);
    }
}
