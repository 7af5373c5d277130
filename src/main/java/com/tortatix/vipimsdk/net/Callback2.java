/*
 * Receives either the response body as text or the exception that ended a Call2.
 */
package com.tortatix.vipimsdk.net;

public interface Callback2 {

    void onSuccess(String result);

    void onFailure(Exception e);
}
