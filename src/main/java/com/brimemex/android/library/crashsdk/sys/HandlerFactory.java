/*
 * Creates a CrashHandler from a handler class, implemented by ProxyHandlerFactory.
 */
package com.brimemex.android.library.crashsdk.sys;

interface HandlerFactory {

    CrashHandler createProxy(Class clazz);
}
