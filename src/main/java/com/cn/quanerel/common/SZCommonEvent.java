package com.cn.quanerel.common;

/**
 * An EventBus event: a code and up to two objects. Framework codes: 36865 login done, 36866
 * logout or cancellation, 36870 phone bound (object: the new phone).
 */
public class SZCommonEvent<T> {
    private int event;
    private T object;
    private Object object2;

    public SZCommonEvent(int event) {
        this.event = event;
    }

    public SZCommonEvent(int event, T object) {
        this.event = event;
        this.object = object;
    }

    public SZCommonEvent(int event, T object, Object object2) {
        this.event = event;
        this.object = object;
        this.object2 = object2;
    }

    public int getEvent() {
        return event;
    }

    public T getObject() {
        return object;
    }
}
