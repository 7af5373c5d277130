/*
 * Routes the server's answer about a scanned code. A normal-type code opens PcLoginConfirmFragment
 * with the game name, the raw scanned text and the PC app id as arguments, and a scan-type code
 * starts order payment through checkChargeQr. Any other type, or a failure, shows a rescan error
 * on the fragment.
 */
package com.evdavan.sdk.ui.scanCode;

import android.os.Bundle;

import com.evdavan.sdk.bean.QrLoginInfo;
import com.evdavan.sdk.ui.scanCode.task.ScanCodeTask;
import com.evdavan.sdk.util.LogUtil;

class QrInfoCallback implements ScanCodeTask.ScanCallback {
    final ScanBarcodeCallback owner;
    /**
     * The scanned text itself, passed on as the QR value that the confirm fragment submits.
     */
    final String text;

    QrInfoCallback(ScanBarcodeCallback owner, String text) {
        this.owner = owner;
        this.text = text;
    }

    @Override
    public void onSuccess(QrLoginInfo qrCodeInfo) {
        if (qrCodeInfo.isTypeNormal()) {
            Bundle bundle = new Bundle();
            bundle.putString("scan_code_gamename", qrCodeInfo.getGameName());
            bundle.putString("scan_code_qrvalue", text);
            bundle.putString("scan_code_pcappid", qrCodeInfo.getPcAppId());
            owner.fragment.startFragment(PcLoginConfirmFragment.class, bundle);
        } else if (qrCodeInfo.isTypeScan()){
            LogUtil.info("ScanCodeFragment", "qrCodeInfo.isChargeQrType()");
            owner.fragment.checkChargeQr(qrCodeInfo.getOrderId());
        } else {
            owner.fragment.showScanError(owner.fragment.getStringByName("lib_only_support_type_qrcode"));
        }
    }

    @Override
    public void onFail(int code,  String msg) {
        owner.fragment.showScanError(msg);
    }
}
