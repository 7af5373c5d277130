// Stand-in for the China Mobile login SDK (com.cmic.gen.sdk), which no registry serves: token result.
package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

public interface GenTokenListener {

    void onGetTokenComplete(int requestCode, JSONObject result);
}
