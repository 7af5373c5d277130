// Stand-in for the ShanYan carrier one-click login SDK (com.chuanglan.shanyan_sdk), which no
// registry serves: clicks on the auth page.
package com.chuanglan.shanyan_sdk.listener;

public interface ActionListener {

    void ActionListner(int type, int code, String message);
}
