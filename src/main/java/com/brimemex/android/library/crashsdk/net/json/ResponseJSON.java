/*
 * Parsed server reply: a code and message for every call, plus, for the start call, a Data object
 * with switches and COS storage settings. The fields have only getters, so values come from
 * reflection-based parsing. toString prints data through Data.toString.
 */
package com.brimemex.android.library.crashsdk.net.json;

/**
 * 服务端应答JSON：code为0表示成功；start接口的data带开关和COS配置。
 */
public class ResponseJSON {
    /**
     * 返回码.
     */
    private int code;
    /**
     * 返回消息.
     */
    private String message;
    /**
     * 返回数据.
     */
    private Data data;

    /**
     * Callers check this themselves; 0 means success, and an int field the parser leaves unset is
     * also 0.
     */
    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "ResponseJSON{"
            + "code=" + code
            + ", message='" + message + '\''
            + ", data=" + data
            + '}';
    }

    /**
     * start接口的数据：SDK开关、功能开关位和COS配置（键名见CosConfigKeys）.
     */
    public static class Data {
        /**
         * SDK总开关.
         */
        private boolean status;
        /**
         * 功能开关位：1日志，2 Java/Native/SigQuit，4 ANR.
         */
        private int msw;
        /**
         * COS临时秘钥，CosCredentialsJSON的JSON串.
         */
        private String cosCredential;
        /**
         * COS存放路径前缀.
         */
        private String storagePath;
        /**
         * COS桶名称.
         */
        private String bucketName;
        /**
         * COS存储区域.
         */
        private String region;

        /**
         * Returns false when the field was not set.
         */
        public boolean getStatus() {
            return status;
        }

        /**
         * msw is a bit set: 5 has bits 1 and 4 set, so logging and ANR are on while
         * Java/Native/SigQuit (bit 2) is off.
         */
        public int getMsw() {
            return msw;
        }

        public String getCosCredential() {
            return cosCredential;
        }

        public String getStoragePath() {
            return storagePath;
        }

        public String getBucketName() {
            return bucketName;
        }

        public String getRegion() {
            return region;
        }

        @Override
        public String toString() {
            // The credential is left out of logs.
            return "Data{"
                + "status=" + status
                + ", msw=" + msw
                + ", storagePath='" + storagePath + '\''
                + ", bucketName='" + bucketName + '\''
                + ", region='" + region + '\''
                + '}';
        }
    }
}
