/*
 * Routes a trigger() call through a reflection proxy whose ProxyHandler wraps the CrashAction that
 * ProxyFactory makes for DivideZeroCrash.
 */
package com.brimemex.android.library.crashsdk.javacrash.test.proxy;

import com.brimemex.android.library.crashsdk.javacrash.test.CrashTrigger;

import java.lang.reflect.Proxy;

public class ProxyCrash implements CrashTrigger {

    @Override
    public void test() {
        CrashAction proxy = ProxyFactory.create(DivideZeroCrash.class);
        ProxyHandler handler = new ProxyHandler(proxy);
        Class<?> cls = proxy.getClass();
        // The cast needs cls to implement CrashAction. Proxy wraps any checked exception the
        // handler throws in UndeclaredThrowableException, since trigger() declares none.
        proxy = (CrashAction) Proxy.newProxyInstance(cls.getClassLoader(), cls.getInterfaces(), handler);
        proxy.trigger();
    }
}
