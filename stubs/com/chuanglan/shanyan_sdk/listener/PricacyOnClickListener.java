// Stand-in for the ShanYan carrier one-click login SDK (com.chuanglan.shanyan_sdk), which no
// registry serves: privacy link clicks.
package com.chuanglan.shanyan_sdk.listener;

public interface PricacyOnClickListener {

    void onClick(String url, String name);
}
