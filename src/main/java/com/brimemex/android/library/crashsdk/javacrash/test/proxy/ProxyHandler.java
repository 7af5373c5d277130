/*
 * InvocationHandler that calls the same Method on the stored target with the proxy's arguments and
 * returns its result.
 */
package com.brimemex.android.library.crashsdk.javacrash.test.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards every call unchanged to the wrapped object; an exception of the target comes out
 * wrapped in InvocationTargetException.
 */
public class ProxyHandler implements InvocationHandler {

    private final Object target;

    public ProxyHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // args is null for methods with no arguments, which Method.invoke accepts; toString,
        // equals and hashCode on the proxy reach the target too.
        return method.invoke(target, args);
    }
}
