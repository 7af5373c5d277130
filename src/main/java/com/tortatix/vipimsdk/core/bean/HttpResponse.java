/*
 * Generic envelope for backend replies holding a code, a message and a typed result; with no
 * setters or constructor, its private fields can be filled only by reflection, as Gson in JsonUtil
 * does.
 */
package com.tortatix.vipimsdk.core.bean;

/**
 * 客服后台接口的统一返回：code为0表示成功，数据在result中
 */
public class HttpResponse<T> {
    private int code;
    private String message;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "HttpResponse{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }
}
