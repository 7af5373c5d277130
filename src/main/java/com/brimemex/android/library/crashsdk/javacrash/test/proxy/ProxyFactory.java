/*
 * create pairs one new target with a ProxyHandler, so every interface call on the returned proxy
 * reaches that single target instance.
 */
package com.brimemex.android.library.crashsdk.javacrash.test.proxy;

import java.lang.reflect.Proxy;

/**
 * Builds a CrashAction and returns it behind a dynamic proxy over its interfaces.
 */
public final class ProxyFactory {

    private ProxyFactory() {
    }

    public static CrashAction create(Class<? extends CrashAction> clazz) {
        CrashAction target;
        try {
            target = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
        // The proxy implements only the interfaces clazz declares itself, not those of its
        // superclasses. clazz must therefore list CrashAction or a subinterface of it, or this
        // cast throws ClassCastException.
        return (CrashAction) Proxy.newProxyInstance(clazz.getClassLoader(), clazz.getInterfaces(), new ProxyHandler(target));
    }
}
