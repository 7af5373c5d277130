/*
 * Handler owned by a SliderCaptchaDialogFragment that turns message codes into toasts. Codes 1 and
 * 2 each show a plugin string looked up through the fragment's context. Code 0 and any other code
 * are ignored.
 */
package com.evdavan.sdk.ui.login;

import android.os.Handler;
import android.os.Message;

import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.WelcomeToast;

final class SliderCaptchaDialogFragment$1 extends Handler {

    final SliderCaptchaDialogFragment fragment;

    @Override
    public final void handleMessage(Message message) {
        // Case 0 shares the default branch, so unknown codes are dropped without any message.
        switch (message.what) {
            case 0:
            default:
                break;

            case 1:
                // The context is looked up through the fragment at handling time, not when the
                // handler was created.
                WelcomeToast.show(SliderCaptchaDialogFragment.contextOf(fragment),
                        ResourceHelper.getPluginString(SliderCaptchaDialogFragment.contextOf(fragment), "lib_forum_wechat_send_failed"));
                break;

            case 2:
                WelcomeToast.show(SliderCaptchaDialogFragment.contextOf(fragment),
                        ResourceHelper.getPluginString(SliderCaptchaDialogFragment.contextOf(fragment), "lib_forum_wechat_version_not_support_moments"));
                break;
        }
    }

    SliderCaptchaDialogFragment$1(SliderCaptchaDialogFragment sliderCaptchaDialogFragment) {
        // The no-argument Handler constructor binds to the current thread's Looper, so this has to
        // be created on a thread that has one.
        super();
        fragment = sliderCaptchaDialogFragment;
    }
}
