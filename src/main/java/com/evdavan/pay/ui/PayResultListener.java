package com.evdavan.pay.ui;

import com.evdavan.pay.bean.PayResult;

/**
 * Description: 用户支付回调接口
 *
 */


public interface PayResultListener {
    /**
     * Description: 用户支付结果回调函数
     */
    void onPayResult(PayResult payResult);
}
