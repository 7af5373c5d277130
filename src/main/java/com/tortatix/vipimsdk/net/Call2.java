/*
 * Asynchronous call contract: enqueue starts the work and reports the outcome through a Callback2.
 */
package com.tortatix.vipimsdk.net;

public interface Call2 {

    //提交执行，回调到UI线程
    void enqueue(Callback2 callback);
}
