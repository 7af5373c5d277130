/*
 * Holds a payment result as a code, a message and raw result text, and classifies the code: 9000
 * is success, 6001 is cancelled, and any other code is neither.
 */
package com.evdavan.pay.bean;

public class AlipayPluginResult {

    private static final int CODE_SUCCESS = 9000;
    private static final int CODE_CANCELLED = 6001;

    private int code;
    private String msg;
    private String result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getResult() {
        return result;
    }

    /**
     * At most one of isCancelled and isSuccess is true; an unset object keeps code 0, so both are
     * false.
     */
    public boolean isCancelled() {
        return getCode() == CODE_CANCELLED;
    }

    public boolean isSuccess() {
        return getCode() == CODE_SUCCESS;
    }

    @Override
    public String toString() {
        return "AlipayPluginResult{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", result='" + result + '\'' +
                '}';
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
