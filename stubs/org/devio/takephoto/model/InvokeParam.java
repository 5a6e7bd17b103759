/*
 * Stand-in for TakePhoto's InvokeParam, in the form this project reads it: a TakePhoto call held
 * back until its permission is settled. getMethod gives the called method's name.
 */
package org.devio.takephoto.model;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InvokeParam {

    private final Object target;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public String getMethod() {
        return method.getName();
    }

    /**
     * Makes the held-back call.
     */
    public Object proceed() {
        try {
            return method.invoke(target, args);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new IllegalStateException(e.getCause());
        }
    }
}
