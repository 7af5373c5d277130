/*
 * Pairs a key with a string value and is built only through the static factories, because the
 * constructor is private. ofResponse turns an ApiResponse into JSON text with JsonHelper.toJson
 * and stores that text as the value. The JSON key aid maps to attachmentId, which has a getter but
 * no setter.
 */
package com.evdavan.sdk.bean;

import com.evdavan.sdk.net.JsonHelper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ParsedResult {
    public String key;
    public String value;

    private ParsedResult(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public static ParsedResult of(String key, String value) {
        return new ParsedResult(key, value);
    }

    public static <T> ParsedResult ofResponse(String key, ApiResponse<T> response) {
        String value = JsonHelper.toJson(response);
        return new ParsedResult(key, value);
    }

    /**
     * Generic holder of a code and a result. code defaults to 0 when unset, unlike BaseResult2,
     * which starts at -1.
     */
    public static class ApiResponse<T> {
        @Expose
        @SerializedName("code")
        private int code;

        @Expose
        @SerializedName("result")
        private T result;

        public int getCode() {
            return code;
        }

        public T getResult() {
            return result;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setResult(T result) {
            this.result = result;
        }
    }

    // 论坛附件上传结果
    @Expose
    @SerializedName("aid")
    private int attachmentId;

    public int getAttachmentId() {
        return attachmentId;
    }
}
