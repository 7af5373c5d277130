/*
 * Listener that runs when the code input is complete. A blank code shows a toast, a missing
 * network ends the call with no message, and otherwise VerifyCodeTask runs with the trimmed code.
 */
package com.evdavan.sdk.ui;

import com.evdavan.sdk.ui.view.VerifyCodeView;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ToastUtil;

final class BaseActivity2$5 implements VerifyCodeView.InputCompleteListener {
    final BaseActivity2 val$activity;

    BaseActivity2$5(BaseActivity2 baseActivity2) {
        this.val$activity = baseActivity2;
    }

    @Override
    public final void inputComplete() {
        // Trimmed first, so a code made only of spaces counts as empty.
        String string2 = BaseActivity2.getVerifyCodeView(this.val$activity).getEditContent().trim();
        boolean bl2 = DisplayUtil.isEmptyString(string2);
        if (bl2) {
            ToastUtil.show(this.val$activity.mContext, this.val$activity.getResString("lib_auth_code_null"));
        } else {
            bl2 = NetworkUtil.getInstance(this.val$activity.mContext).isNetworkAvailable();
            if (!bl2) return;
            BaseActivity2 baseActivity2 = this.val$activity;
            // The content is read and trimmed again here rather than reusing the value checked
            // above.
            String string3 = BaseActivity2.getVerifyCodeView(baseActivity2).getEditContent().trim();
            BaseActivity2$VerifyCodeTask verifyCodeTask = new BaseActivity2$VerifyCodeTask(baseActivity2, string3);
            verifyCodeTask.execute(new Object[0]);
        }
    }

    /**
     * Invalid content gets no handling.
     */
    @Override
    public final void invalidContent() {
    }
}
