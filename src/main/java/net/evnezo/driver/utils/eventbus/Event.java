package net.evnezo.driver.utils.eventbus;

/**
 * EventBus payload: a code from C.EventCode and the data that goes with it.
 */
public class Event<T> {

    private final int code;
    private final T data;

    public Event(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
