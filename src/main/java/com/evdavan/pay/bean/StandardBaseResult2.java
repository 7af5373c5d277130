/*
 * Generic response wrapper with a code, a message and a typed result, mapped by Gson from "code",
 * "message" and "result".
 */
package com.evdavan.pay.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StandardBaseResult2<T> {

    // gson
    @SerializedName("code")
    @Expose
    protected int code = 1;

    @SerializedName("message")
    @Expose
    protected String message;

    @SerializedName("result")
    @Expose
    protected T result;

    /**
     * Returns 1 when code was never set, since the field starts at 1; this also holds after Gson
     * parses JSON with no "code" key.
     */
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
        return "StandardBaseResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", result=" + result +
                '}';
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
