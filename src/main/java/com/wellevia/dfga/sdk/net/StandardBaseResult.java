/*
 * Generic server reply that Gson fills through its private fields; callers read it through the two
 * getters.
 */
package com.wellevia.dfga.sdk.net;

/**
 * 服务器通用返回结构，result 为 0 表示成功
 */
public class StandardBaseResult<T> {

    private int result;
    private T data;

    public int getResult() {
        return result;
    }

    public T getData() {
        return data;
    }
}
