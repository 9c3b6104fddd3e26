package net.evnezo.driver.utils.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts app events on the default EventBus, where the screens and services register.
 */
public class EventUtils {

    public static void post(Event<?> event) {
        EventBus.getDefault().post(event);
    }
}
