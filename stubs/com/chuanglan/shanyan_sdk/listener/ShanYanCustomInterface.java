// Stand-in for the ShanYan carrier one-click login SDK (com.chuanglan.shanyan_sdk), which no
// registry serves: click on a custom view of the auth page.
package com.chuanglan.shanyan_sdk.listener;

import android.content.Context;
import android.view.View;

public interface ShanYanCustomInterface {

    void onClick(Context context, View view);
}
