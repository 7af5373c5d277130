// Stand-in for the ShanYan carrier one-click login SDK (com.chuanglan.shanyan_sdk), which no
// registry serves. There is no carrier network here: init and opening the auth page answer a
// failure code, and the operator info is empty.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.widget.CheckBox;

import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.LoginActivityStatusListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import com.chuanglan.shanyan_sdk.listener.PricacyOnClickListener;
import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;

public class OneKeyLoginManager {

    private static final int CODE_UNAVAILABLE = -1;
    private static final String MESSAGE_UNAVAILABLE = "carrier one-click login is not available";

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    private Context context;
    private CheckBox privacyCheckBox;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, InitListener listener) {
        this.context = context.getApplicationContext();
        if (listener != null) {
            listener.getInitStatus(CODE_UNAVAILABLE, MESSAGE_UNAVAILABLE);
        }
    }

    /**
     * Both configs are dropped here; the real SDK keeps them to build its auth page.
     */
    public void setAuthThemeConfig(ShanYanUIConfig portraitConfig, ShanYanUIConfig landscapeConfig) {
    }

    public void openLoginAuth(boolean autoFinish, OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        if (openListener != null) {
            openListener.getOpenLoginAuthStatus(CODE_UNAVAILABLE, MESSAGE_UNAVAILABLE);
        }
    }

    public void finishAuthActivity() {
    }

    /**
     * Does nothing here; the real SDK presses its auth page's login button.
     */
    public void performLoginClick() {
    }

    /**
     * Gives a new CheckBox that is on no screen, or null before init, not the checkbox of an auth
     * page.
     */
    public CheckBox getPrivacyCheckBox() {
        if (privacyCheckBox == null && context != null) {
            privacyCheckBox = new CheckBox(context);
        }
        return privacyCheckBox;
    }

    public void setLoadingVisibility(boolean visible) {
    }

    public void setActionListener(ActionListener listener) {
    }

    public void setLoginActivityStatusListener(LoginActivityStatusListener listener) {
    }

    public void setPrivacyOnClickListener(PricacyOnClickListener listener) {
    }

    public String getOperatorInfo(Context context) {
        return "{}";
    }
}
