/*
 * Value object for five timeouts: call, DNS, connect, read and write. The five-int constructor
 * stores its arguments unchecked. The array constructor first validates them. The array must hold
 * exactly connect, read and write in that order, and no value may be negative. Otherwise it throws
 * IllegalArgumentException before any field takes an argument value.
 */
package com.belnofen.networksdk.config;

public class TimeoutConfig {
    private int callTimeout = 0;
    private int dnsTimeout = 0;
    private int connectTimeout = 5000;
    private int readTimeout = 5000;
    private int writeTimeout = 5000;

    /**
     * No checks are made here, so negative values are stored as given.
     */
    public TimeoutConfig(int callTimeout, int dnsTimeout, int connectTimeout, int readTimeout, int writeTimeout) {
        this.callTimeout = callTimeout;
        this.dnsTimeout = dnsTimeout;
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
    }

    /**
     * Used by OneNetImpl with values read from annotations.
     */
    public TimeoutConfig(int callTimeout, int dnsTimeout, int[] timeouts) {
        validate(callTimeout, dnsTimeout, timeouts);
        this.callTimeout = callTimeout;
        this.dnsTimeout = dnsTimeout;
        this.connectTimeout = timeouts[0];
        this.readTimeout = timeouts[1];
        this.writeTimeout = timeouts[2];
    }

    private void validate(int callTimeout, int dnsTimeout, int[] timeouts) {
        // Checked first so the three index reads below stay in bounds. A null array throws
        // NullPointerException here instead.
        if (timeouts.length != 3) {
            throw new IllegalArgumentException("timeouts 长度务必为 3。包含 connect，read，write timeout！");
        }

        if (callTimeout < 0
                || dnsTimeout < 0
                || timeouts[0] < 0
                || timeouts[1] < 0
                || timeouts[2] < 0) {
            StringBuilder sb = new StringBuilder();
            // The message lists all five values so the negative one can be spotted. For example,
            // (0, 0, {5000, -1, 5000}) reports "read timeout:-1".
            sb.append("callTimeout:").append(callTimeout)
                    .append("dnsTimeout:").append(dnsTimeout)
                    .append("connection timeout:").append(timeouts[0])
                    .append("read timeout:").append(timeouts[1])
                    .append("write timeout:").append(timeouts[2]);
            throw new IllegalArgumentException("timeout 不能是负数！"+sb.toString());
        }


    }

    public int getCallTimeout() {
        return callTimeout;
    }

    public int getDnsTimeout() {
        return dnsTimeout;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }


}
