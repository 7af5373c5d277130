// Stand-in for the ShanYan carrier one-click login SDK (com.chuanglan.shanyan_sdk), which no
// registry serves: token result or back key on the auth page.
package com.chuanglan.shanyan_sdk.listener;

public interface OneKeyLoginListener {

    void getOneKeyLoginStatus(int code, String result);
}
