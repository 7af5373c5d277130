/*
 * Fragment host for the payment step. For the web payment and simulator fragments it copies
 * payType, url and the order id from the intent into the fragment bundle. An incoming intent
 * carrying the goback=1 data string shows a tip and, 3 seconds later, goes back one fragment
 * through the handler. close also notifies the pay manager when payType is 1.
 */
package com.evdavan.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;

import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.common.PayResources;
import com.evdavan.pay.ui.simulator.PaySimulatorFragment;
import com.evdavan.sdk.util.ToastUtils;

public class PayActivity extends BaseFragmentActivity {

    private static final int MSG_RESET = 1;
    private static final int DELAY_MILLIS = 3000;
    /**
     * Stays 0 unless readIntentExtras reads it; a missing extra defaults to 1.
     */
    private int payType;
    /**
     * Created on the thread that builds the activity, so goBack runs there; only messages whose
     * arg1 is MSG_RESET are acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.arg1 == MSG_RESET) {
                goBack(null);
            }
        }
    };
    // 支付宝返回
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            sendResetMessage();
        }
    };

    private void readIntentExtras(Intent intent) {
        // Must run after fragmentClazz is set. It writes into fragmentBundle, the same instance
        // initContent later shows, and a missing order id becomes 0.
        if (WebPaymentFragment.class.equals(fragmentClazz)
                || PaySimulatorFragment.class.equals(fragmentClazz)) {
            payType = intent.getIntExtra("payType", 1);
            fragmentBundle.putInt("payType", payType);//支付类型
            fragmentBundle.putString("url", intent.getStringExtra("url"));
            fragmentBundle.putLong(
                    "evdavanOrderId",
                    intent.getLongExtra("evdavanOrderId", 0L)
            );//老虎订单号
        }
    }

    private void sendResetMessage() {
        Message message = Message.obtain();
        message.arg1 = MSG_RESET;
        handler.sendMessage(message);
    }

    @Override
    protected void handleIntent(Intent intent) {
        fragmentClazz = (
                Class<? extends Fragment>) intent.getSerializableExtra("fragmentClazz");
        readIntentExtras(intent);
    }

    @Override
    protected void initContent() {
        showFragment(fragmentClazz, fragmentBundle);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The goback=0 string is ignored and goback=1 shows the tip and schedules the reset; a
        // null data string or any other value does nothing.
        if (intent.getDataString() != null
                && intent.getDataString().equals("laohupay://alipay/fastpay/settings?goback=0")) {
            //不处理

        } else if (intent.getDataString() != null
                && intent.getDataString().equals("laohupay://alipay/fastpay/settings?goback=1")) {
            ToastUtils.showLongToast(
                    this,
                    PayResources.getString(context, "lib_pay_activity_tips")
            );
            handler.postDelayed(resetRunnable, DELAY_MILLIS);
        }
    }

    @Override
    public void close() {
        super.close();
        // The notification happens only for payType 1, which includes the default when the extra
        // is missing; 2 and the initial 0 skip it.
        if (payType == 1) {
            EvdavanPayManager.getInstance(context).notifyFinish();
        }
    }

    public static Intent createIntentWithPayType(Context context,
                                                 Class<? extends Fragment> fragmentClazz) {
        Intent intent = createIntent(context, fragmentClazz);
        // Value 2 makes close skip notifyFinish.
        intent.putExtra("payType", 2);
        return intent;
    }

    public static Intent createIntent(Context context,
                                      Class<? extends Fragment> fragmentClazz) {
        Intent intent = new Intent(context, com.evdavan.pay.ui.PayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmentClazz", fragmentClazz);
        return intent;
    }
}
