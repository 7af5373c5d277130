/*
 * Drives the resend step of a verification-code screen. When the request starts, the countdown
 * view is disabled and greyed and the countdown begins. In the background it asks the enclosing
 * activity to resend a code for its stored country id and account. When the request ends, the view
 * is enabled again and shows the resend text.
 */
package com.evdavan.sdk.ui;

import android.graphics.Color;
import android.view.View;

import com.evdavan.sdk.bean.BaseResult;

/**
 * Piece: the resend task of an older verification-code page, once nested in BaseActivity2 with the
 * other BaseActivity2$N pieces. BaseAuthCodeFragment.ResendCodeTask is the copy that is built.
 */
final class ResendCodeTask
    extends BaseFragment {

        public ResendCodeTask() {
            super(BaseActivity2.this.mContext, "", false);
        }

        protected final void onRequestStart(BaseResult<?> baseResult) {
            super.onRequestStart(baseResult);
            // The view is disabled before the countdown starts, so it cannot be tapped again while
            // the request is running.
            BaseActivity2.getCountdownView(BaseActivity2.this).setEnabled(false);
            BaseActivity2.getCountdownView(BaseActivity2.this).setTextColor(Color.parseColor("#bababa"));
            BaseActivity2.this.startCountdown();
        }

        /**
         * Re-enables the countdown view and sets the resend text when the request ends.
         */
        protected final void onRequestEnd(BaseResult<?> baseResult) {
            super.onRequestEnd(baseResult);
            // The view is re-enabled whether the resend succeeded or failed.
            BaseActivity2.getCountdownView(BaseActivity2.this).setEnabled(true);
            BaseActivity2.getCountdownView(BaseActivity2.this).setText(BaseActivity2.this.getResString("lib_send_auth_code_resend"));
        }

        protected final Object doInBackground(Object[] arrobject) {
            BaseActivity2 baseActivity2 = BaseActivity2.this;
            // The result of requestResendCode becomes the task result handed to the request
            // callbacks.
            return baseActivity2.requestResendCode(baseActivity2.mCountryId, BaseActivity2.this.mAccount);
        }

        protected View bindViews(View view) {
            // Throws whenever it is called, so nothing may rely on this task building views.
            throw new AbstractMethodError();
        }
    }
