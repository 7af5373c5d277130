/*
 * Drives a payment for a game order. payWithOrder stores the order, copies the user and mode flags
 * from an EvdavanPayUser, keeps the result callback and opens either the native order screen or
 * the pay simulator. payWithEvdavanOrderId leaves the order alone and opens a web payment page for
 * an order id that already exists. The getters expose the stored order, falling back to role data
 * from setRoleInfo or to empty strings and 0. Progress and outcome reach the caller through the
 * optional state listener and dispatchPayResult, and getInstance lazily creates one shared
 * instance.
 */
package com.evdavan.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.bean.EvdavanPayUser;
import com.evdavan.pay.bean.PayResult;
import com.evdavan.pay.common.CommonParams;
import com.evdavan.pay.net.PayRequestClient;
import com.evdavan.pay.ui.OrderActivity;
import com.evdavan.pay.ui.OrderFragment;
import com.evdavan.pay.ui.PayActivity;
import com.evdavan.pay.ui.WebPaymentFragment;
import com.evdavan.pay.ui.simulator.PaySimulatorFragment;
import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.pay.util.StringUtils;
import com.evdavan.sdk.util.LogUtil;

public class EvdavanPayManager extends BasePayManager {

    private static final String TAG = "EvdavanPayManager";


    public interface PayStateListener {
        void onStart();
        void onFinish();
        void onCancel();
    }

    public static final int PAY_TYPE_WEB = 1;
    public static final int PAY_TYPE_NATIVE = 2;

    /**
     * Shared instance created on demand by getInstance.
     */
    private static EvdavanPayManager instance;

    /**
     * Optional; each notify method does nothing while this is null.
     */
    private PayStateListener stateListener;

    private EvdavanOrder order;
    private EvdavanPayUser payConfig;

    private boolean autoLogin = false;

    //是否开启调试模式
    private boolean debugMode = false;
    //老虎游戏角色id
    private String roleId;
    //老虎游戏游戏角色名称
    private String roleName;
    //老虎游戏角色所处区
    private int serverId;
    private String extInfo;
    private int payType;

    private boolean needVerify;
    // 0 opens the order page, any other value opens the simulator
    private int orderMode;

    private PayResultCallback payResultCallback;

    public EvdavanPayManager(Context context){
        super(context);
    }

    /**
     * Either the device check or sandbox mode is enough to force the simulator.
     */
    private boolean useSimulator() {
        return DeviceUtil.isPmeDevice() || isSandbox();
    }


    /**
     * 获得实例
     *
     * @return 实例
     */
    public static synchronized EvdavanPayManager getInstance(Context context) {
        // The context from the first call is the one kept, and later calls ignore their argument.
        // Synchronization makes concurrent first calls create a single instance.
        if (instance == null) {
            instance = new EvdavanPayManager(context);
        }
        return instance;
    }

    private void startOrderActivity(Context context) {
        // Amount, merchant order number and product id come from the stored order; with no order
        // they are 0 and empty strings.
        Bundle data = new Bundle();
        data.putInt("order_amount", getPrice());
        data.putString("app_order", getOrderNo());
        data.putString("product_id", getGoodId());
        Intent intent = OrderActivity.createIntent(context, OrderFragment.class, data);

        context.startActivity(intent);
    }

    private void startSimulatorActivity(Context context) {
        Intent intent = OrderActivity.createIntent(context, PaySimulatorFragment.class);
        context.startActivity(intent);
    }


    /**
     * Prefers the order's role id and falls back to the value from setRoleInfo when there is no
     * order or the order's value is empty, mapping a null fallback to an empty string.
     */
    public String getRoleId() {
        if (order == null) {
            return (roleId == null) ? "" : roleId;
        }
        if (StringUtils.isEmpty(order.getRoleId())) {
            return (roleId == null) ? "" : roleId;
        }
        return order.getRoleId();
    }

    public String getRoleName() {
        if (order == null) {
            return (roleName == null) ? "" : roleName;
        }
        if (StringUtils.isEmpty(order.getRoleName())) {
            return (roleName == null) ? "" : roleName;
        }
        return order.getRoleName();
    }

    /**
     * Unlike the role getters, this returns 0 without an order even when setRoleInfo gave a server
     * id. With an order whose server id is 0, the setRoleInfo value is used: order 0 and role 5
     * gives 5.
     */
    public int getServerId() {
        if (order == null) {
            return 0;
        }
        if(order.getServerId() == 0) {
            return serverId;
        }
        return order.getServerId();
    }
    public boolean isAutoLogin() {
        return autoLogin;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isNeedVerify() {
        return needVerify;
    }

    /**
     * Only switches logging. Unlike the base method, it neither loads nor saves the stored config.
     */
    @Override
    public void setDebugLog(boolean debugLog) {
        LogUtil.setDebugEnabled(debugLog);
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void notifyStart() {
        if (stateListener != null) {
            stateListener.onStart();
        }
    }

    public void notifyFinish() {
        if (stateListener != null) {
            stateListener.onFinish();
        }
    }

    public void notifyCancel() {
        if (stateListener != null) {
            stateListener.onCancel();
        }
    }

    /**
     * Holds the account status copied in applyPayConfig, and is 0 before any payWithOrder.
     */
    public int getPayMode() {
        return payType;
    }

    //商品描述
    public String getGoodDescription() {
        if (order == null) {
            return "";
        }
        return order.getDescription();
    }

    //订单扩展字段
    public String getOrderExt(){
        if (order == null) {
            return "";
        }
        return order.getExt();
    }

    public EvdavanPayUser getPayConfig() {
        return payConfig;
    }

    public int getAreaId() {
        if (order == null) {
            return 0;
        }

        return order.getAreaId();
    }

    public String getGoodId() {
        if (order == null) {
            return "";
        }
        return order.getGoodId();
    }

    public String getGoodInfo() {
        if (order == null) {
            return "";
        }
        return order.getGoodInfo();
    }

    public int getGoodNum() {
        if (order == null) {
            return 0;
        }
        return order.getGoodNum();
    }

    public String getOrderNo() {
        if (order == null) {
            return "";
        }
        return order.getOrderNo();
    }

    public String getVerifySign() {
        if (order == null) {
            return "";
        }
        return order.getVerifySign();
    }

    public int getPrice(){
        if(order == null){
            return 0;
        }
        return order.getPrice();
    }

    public void setOrder(EvdavanOrder order) {
        this.order = order;
    }

    public void setListener(PayStateListener listener) {
        this.stateListener = listener;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    @Override
    public void payWithOrder(Context context, Order order, UserInfo userInfo,
                             CloseCallback closeCallback, PayResultCallback payResultCallback) {
        // The order must be an EvdavanOrder and the user a non-null EvdavanPayUser, or the casts
        // or applyPayConfig throw. The callback is stored before startPay, so dispatchPayResult
        // can reach it from the screen opened there.
        setOrder((EvdavanOrder) order);
        applyPayConfig((EvdavanPayUser) userInfo, closeCallback);
        this.payResultCallback = payResultCallback;
        startPay(context, order);
    }

    @Override
    public void payWithEvdavanOrderId(Context context, long orderId, UserInfo userInfo,
                                    CloseCallback closeCallback, PayResultCallback payResultCallback) {
        // userInfo must be non-null. Its id and token are copied first because the URL is built
        // from getUserInfo.
        setUserInfo(userInfo.getUserId(), userInfo.getToken(), closeCallback);
        this.payResultCallback = payResultCallback;

        // The intent hands the web fragment the built URL, PAY_TYPE_WEB and the order id.
        Intent intent = PayActivity.createIntent(context, WebPaymentFragment.class);
        String url = new PayRequestClient(context).buildOrderUrl(getUserInfo(), orderId);
        intent.putExtra("url", url);
        intent.putExtra("payType", PAY_TYPE_WEB);
        intent.putExtra("evdavanOrderId", orderId);
        context.startActivity(intent);
    }

    private void startPay(Context context, Order order) {
        // The init event is reported before a screen is chosen.
        DfgaManager.getInstance().reportEvent(context, "initSDKEvdavanOrder", CommonParams.createBaseParams(context));

        // Only orderMode 0 with useSimulator false opens the order screen. Otherwise the simulator
        // opens: for example, orderMode 0 in sandbox, or orderMode 1 on any device.
        if (orderMode == 0) {
            if (!useSimulator()) {
                startOrderActivity(context);
                return;
            }
        }
        startSimulatorActivity(context);
    }

    /**
     * Copies the pay user into manager state: a temporary account sets needVerify, the session
     * type becomes orderMode and the account status becomes payType.
     */
    private void applyPayConfig(EvdavanPayUser payConfig, CloseCallback closeCallback) {
        this.payConfig = payConfig;
        setUserInfo(payConfig.getUserId(), payConfig.getToken(), closeCallback);
        needVerify = payConfig.isTempAccount();
        orderMode = payConfig.getSessionType();
        payType = payConfig.getAccountStatus();
    }

    /**
     * Results are dropped when no pay call has registered a callback.
     */
    public void dispatchPayResult(PayResult res) {
        if (payResultCallback != null) {
            payResultCallback.onPayResult(res);
        }
    }

    /**
     * Stores fallback role data that the role and server getters use when the order lacks it.
     */
    public void setRoleInfo(String roleId, String roleName, int serverId, String extInfo) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.extInfo = extInfo;
    }
}
