// Stand-in for the ShanYan carrier one-click login SDK (com.chuanglan.shanyan_sdk), which no
// registry serves: life of the auth activity.
package com.chuanglan.shanyan_sdk.listener;

import android.app.Activity;

public interface LoginActivityStatusListener {

    void onActivityCreated(Activity activity);

    void onActivityDestroyed(Activity activity);
}
