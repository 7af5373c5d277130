/*
 * Forwards every call made on a dynamic proxy to the wrapped CrashHandler by reflection, using the
 * same method and arguments; exceptions from the target arrive wrapped in
 * InvocationTargetException.
 */
package com.brimemex.android.library.crashsdk.sys;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class ProxyHandler implements InvocationHandler {

    private CrashHandler target;

    ProxyHandler(CrashHandler target) {
        this.target = target;
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        return method.invoke(target, args);
    }
}
