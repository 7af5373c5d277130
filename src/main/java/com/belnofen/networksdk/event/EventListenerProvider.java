/*
 * Times each OkHttp call and logs its DNS, connect and total durations through Logger. The shared
 * factory creates a fresh TimingEventListener for every Call, so the start times belong to one
 * call and never mix between concurrent requests. Each end or failure event subtracts the matching
 * start time from the current wall-clock time.
 */
package com.belnofen.networksdk.event;

import com.belnofen.networksdk.utils.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Protocol;

/**
 * @description 为每个请求提供一个事件监听，调试模式下打印 dns、连接和整个请求的耗时
 */
public class EventListenerProvider {

    public static final EventListener.Factory factory = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            return new TimingEventListener();
        }
    };

    /**
     * OkHttp reports DNS and connect events only when it opens a new connection, so a call served
     * by a pooled connection logs only its total time.
     */
    private static class TimingEventListener extends EventListener {
        private long callStartMs;
        private long dnsStartMs;
        private long connectStartMs;

        @Override
        public void callStart(Call call) {
            callStartMs = System.currentTimeMillis();
        }

        @Override
        public void dnsStart(Call call, String domainName) {
            dnsStartMs = System.currentTimeMillis();
        }

        @Override
        public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
            Logger.d("dns " + domainName + " " + inetAddressList + " " + (System.currentTimeMillis() - dnsStartMs) + "ms");
        }

        @Override
        public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
            // This value is reset on every connection attempt. connectFailed is not overridden, so
            // a failed attempt logs nothing and the next connectEnd measures from the last start.
            connectStartMs = System.currentTimeMillis();
        }

        @Override
        public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
            Logger.d("connect " + inetSocketAddress + " " + (System.currentTimeMillis() - connectStartMs) + "ms");
        }

        @Override
        public void callEnd(Call call) {
            Logger.d("call " + call.request().url() + " " + (System.currentTimeMillis() - callStartMs) + "ms");
        }

        @Override
        public void callFailed(Call call, IOException ioe) {
            // The time is measured from callStart, as in callEnd, so a failure still reports how
            // long the call ran.
            Logger.d("call " + call.request().url() + " failed " + ioe + " " + (System.currentTimeMillis() - callStartMs) + "ms");
        }
    }
}
