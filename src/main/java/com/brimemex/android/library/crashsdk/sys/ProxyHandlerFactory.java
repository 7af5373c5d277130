/*
 * Builds a handler by calling the class's no-argument constructor, making it accessible first when
 * it is not public, and wraps the instance in a dynamic proxy whose calls ProxyHandler forwards to
 * it.
 */
package com.brimemex.android.library.crashsdk.sys;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.security.AccessController;
import java.security.PrivilegedAction;

public final class ProxyHandlerFactory implements HandlerFactory {

    @Override
    public CrashHandler createProxy(Class clazz) {
        AbstractCrashHandler target = null;
        try {

            Constructor constructor = clazz.getDeclaredConstructor();
            if (!Modifier.isPublic(constructor.getModifiers())) {
                AccessController.doPrivileged(new PrivilegedAction<Object>() {
                    @Override
                    public Object run() {
                        constructor.setAccessible(true);
                        return null;
                    }
                });
            }

            // The class must extend AbstractCrashHandler, or this cast throws ClassCastException,
            // which is not among the exceptions caught here.
            target = (AbstractCrashHandler) constructor.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        // The proxy implements the interfaces declared directly by the handler's superclass, which
        // is CrashHandler for a direct subclass of AbstractCrashHandler. Construction exceptions
        // are only printed and leave target null, so this line then throws NullPointerException.
        return (CrashHandler) Proxy.newProxyInstance(target.getClass().getSuperclass().getClassLoader(),
                target.getClass().getSuperclass().getInterfaces(),
                new ProxyHandler(target));
    }
}
