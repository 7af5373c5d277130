/*
 * The host page shows the order summary from EvdavanPayManager and holds one child page per
 * PageType in a child fragment container. showPage creates a child when needed and wires this
 * fragment in as its callback. showFragment then hides the current child and adds or shows the
 * target. Children report through onPayResult, which only stores the result, and the result leaves
 * this fragment in onDestroy.
 */
package com.evdavan.pay.ui.simulator;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.bean.PayResult;
import com.evdavan.pay.common.CommonParams;
import com.evdavan.pay.ui.BaseFragment;
import com.evdavan.pay.ui.PayResultListener;
import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ViewInjector;

import java.util.Locale;

/**
 * Host page for the payment flow that swaps child pages and hands the last result to the host
 * activity when it is destroyed.
 */
public class PaySimulatorFragment extends BaseFragment implements PaySimulatorCallback {

    private static final String TAG6 = "PaySimulatorFragment";

    @ResourceId(str_ID = "role_name_value")
    private TextView roleNameView;
    @ResourceId(str_ID = "commodity_value")
    private TextView commodityView;
    @ResourceId(str_ID = "amount_value")
    private TextView amountView;
    @ResourceId(str_ID = "order_num_value")
    private TextView orderNumView;

    @ResourceId(str_ID = "simulator_close")
    private ImageView closeButton;

    public enum PageType {
        SELECT_PAY_TYPE,
        QR_CODE,
        EVDAVAN_COINS,
        IAP,
    }

    /**
     * The child that is visible now. showFragment hides it when another child is shown, and
     * needsNewPage clears it when it removes that child.
     */
    private Fragment currentFragment;
    private PaymentTypeFragment payTypeFragment;
    private QRCodeDisplayFragment qrCodeFragment;
    private EvdavanCoinsFragment evdavanCoinsFragment;
    private QRCodeFragment iapFragment;
    /**
     * Sent to the activity when no child has reported anything.
     */
    private PayResult lastResult = new PayResult(-1, -1, 0);

    private void setupViews() {
        DfgaManager.getInstance().reportEvent(context, "openPCPayView", CommonParams.createBaseParams(context));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleReturn();
            }
        });
        roleNameView.setText(EvdavanPayManager.getInstance(context).getRoleName());
        commodityView.setText(EvdavanPayManager.getInstance(context).getGoodInfo());
        // The price is in hundredths, e.g. 999 is shown as 9.99 with the device locale's decimal
        // mark.
        float amount = EvdavanPayManager.getInstance(context).getPrice() / 100.0f;
        amountView.setText(String.format(Locale.getDefault(), "%.2f", amount));
        orderNumView.setText(String.valueOf(EvdavanPayManager.getInstance(context).getOrderNo()));

        // The flow always starts on the pay-type selection page, with no arguments.
        showPage(PageType.SELECT_PAY_TYPE, null);
    }

    @Override
    public void showPage(PageType type, Bundle args) {
        Fragment fragment = null;
        switch (type) {
            case SELECT_PAY_TYPE:
                // Each case reuses its cached page unless needsNewPage says otherwise, and a new
                // page gets this fragment as its callback.
                if (needsNewPage(payTypeFragment, args)) {
                    payTypeFragment = new PaymentTypeFragment();
                    payTypeFragment.setCallback(this);
                }
                fragment = payTypeFragment;
                break;
            case QR_CODE:
                if (needsNewPage(qrCodeFragment, args)) {
                    qrCodeFragment = new QRCodeDisplayFragment();
                    qrCodeFragment.setCallback(this);
                }
                fragment = qrCodeFragment;
                break;
            case EVDAVAN_COINS:
                if (needsNewPage(evdavanCoinsFragment, args)) {
                    evdavanCoinsFragment = new EvdavanCoinsFragment();
                    evdavanCoinsFragment.setCallback(this);
                }
                fragment = evdavanCoinsFragment;
                break;
            case IAP:
                if (needsNewPage(iapFragment, args)) {
                    iapFragment = new QRCodeFragment();
                    iapFragment.setCallback(this);
                }
                fragment = iapFragment;
                break;
            default:
                LogUtil.error(TAG6, "unsupported content ");
                break;
        }

        if (fragment != null) {
            // The arguments are set before a page is added; a child reads them only in initData,
            // so new arguments get a new page.
            if (!fragment.isAdded()) {
                fragment.setArguments(args);
            }
            showFragment(fragment);
        }
    }

    /**
     * A missing page needs a new one, while null args or a page not yet added keep the old one.
     * With new args and an added page, the old page is removed and true returned. For example,
     * showing QR_CODE again with a fresh Bundle drops the old page, so a new page reads that
     * Bundle in initData.
     */
    private boolean needsNewPage(Fragment fragment, Bundle args) {
        if (fragment == null) {
            return true;
        }
        if (args == null || !fragment.isAdded()) {
            return false;
        }
        getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        // Clearing currentFragment keeps showFragment from hiding a page that was just removed.
        if (currentFragment == fragment) {
            currentFragment = null;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The result goes to the host OrderActivity, which reports it and dispatches it once on its
        // own destroy, so only the last onPayResult counts.
        ((PayResultListener) getActivity()).onPayResult(lastResult);
    }

    @Override
    public void onPayResult(PayResult result) {
        // Later reports overwrite earlier ones, and nothing is forwarded until onDestroy.
        lastResult = result;
    }

    @Override
    protected View createContentView(View contentView) {
        setMaskBackground();
        // Inflated with contentLayout as parent for its layout parameters but not attached; the
        // view is returned instead.
        contentView = LayoutInflater.from(context).inflate(getLayoutId("pay_fragment_simulator"), contentLayout, false);
        ViewInjector.inject(this, contentView);
        setupViews();
        return contentView;
    }

    private void showFragment(Fragment fragment) {

        // Showing the page that is already current does nothing.
        if (currentFragment != fragment) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }

            currentFragment = fragment;
            if (!fragment.isAdded()) {
                // A new page is added into payment_content_layout, while a page added before is
                // only shown again. commitAllowingStateLoss lets the change go through even after
                // the state was saved.
                transaction.add(getIdRes("payment_content_layout"), fragment).commitAllowingStateLoss();
            } else {
                transaction.show(fragment).commitAllowingStateLoss();
            }
        }
    }
}
