/*
 * Generic response envelope that Gson fills from a JSON object with code, message and result keys.
 * Because result has the caller's type T, deserializing needs the concrete type supplied, for
 * example through a TypeToken.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResult<T> {

    @Expose
    @SerializedName("code")
    protected int code = -1;

    @Expose
    @SerializedName("message")
    protected String message;

    @Expose
    @SerializedName("result")
    protected T result;

	public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

	public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

	public final T getResult() {
		return result;
	}

    public final void setResult(T result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "StandardBaseResult{" +
                "code=" + this.code +
                ", message='" + this.message + '\'' +
                ", result=" + this.result +
                '}';
    }
}
