package com.evdavan.sdk.common;

/**
 * String constants for web page exchanges: three action names, one protocol name for ajax calls,
 * and the GET and POST method names.
 */
public class WebActions {
    public static final String getInitDataAction = "getInitData";
    public static final String verifyFinishAction = "verifyFinish";
    public static final String ticketInvalidAction = "ticketInvalid";
    public static final String closeAccountCompleteAction = "closeAccountComplete";
    public static final String ajaxProtocol = "ajax";
    public static final String httpGet = "GET";
    public static final String httpPost = "POST";
}
