/*
 * Handles each decoded barcode for ScanCodeFragment. It beeps, pauses the camera, and then either
 * shows an invalid-code error when the text lacks the fixed QR-check address or starts a
 * ScanCodeTask whose QrInfoCallback decides what follows.
 */
package com.evdavan.sdk.ui.scanCode;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.evdavan.sdk.ui.scanCode.task.ScanCodeTask;
import com.evdavan.sdk.util.LogUtil;

import java.util.List;

class ScanBarcodeCallback implements BarcodeCallback {
    final ScanCodeFragment fragment;

    ScanBarcodeCallback(ScanCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void barcodeResult(BarcodeResult result) {
        fragment.beepManager.playBeepSoundAndVibrate();
        // Pausing stops further decodes while the code is being checked; the rescan button in
        // showScanError resumes decoding.
        fragment.barcodeView.pause();
        final String text = result.getText();
        if (!text.contains("https://user.account.example/qr/qrCheck")) {
            fragment.showScanError(fragment.getStringByName("lib_scan_invalid_code"));
        } else {
            new ScanCodeTask(fragment.context, text, new QrInfoCallback(this, text)).executeTask();
        }

        LogUtil.debug("code", text);
    }

    @Override
    public void possibleResultPoints(List<ResultPoint> resultPoints) {
    }
}
