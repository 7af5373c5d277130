/*
 * Builds and shows the welcome toast: inflates lib_welcome_toast, sets the platform icon through
 * ResourceHelper and the account nick, then places it near the top. WelcomeToast.showWelcome posts
 * an instance to the main looper, since a Toast must be created and shown on a thread with a
 * Looper; the captured context and account are its only state.
 */
package com.evdavan.sdk.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.c.ResourceHelper;

final class WelcomeToast$1 implements Runnable {
        final Context context;
        final Account account;

        WelcomeToast$1(Context context, Account account) {
            this.context = context;
            this.account = account;
        }

        @Override
        public final void run() {
            Toast toast = new Toast(this.context);
            toast.setDuration(1);
            View inflate = LayoutInflater.from(this.context).inflate(ResourceHelper.getLayoutId(this.context, "lib_welcome_toast"), null);
            // View ids are resolved by name in the host package at run time, so the layout must
            // define lib_evdavan_icon and lib_welcome.
            ImageView imageView = (ImageView) inflate.findViewById(this.context.getResources().getIdentifier("lib_evdavan_icon", "id", this.context.getPackageName()));

            ResourceHelper.setPlatformIcon(this.context, imageView, this.account);
            TextView textView = (TextView) inflate.findViewById(this.context.getResources().getIdentifier("lib_welcome", "id", this.context.getPackageName()));
            // With a null account the text keeps the layout's default.
            if (this.account != null) {
                textView.setText(this.account.getNick());
            }
            toast.setView(inflate);
            // Only when the configuration orientation reads 1 is the toast pushed down by 20 dp,
            // converted by DensityUtil; otherwise it gets no vertical offset.
            if (this.context.getResources().getConfiguration().orientation == 1) {
                toast.setGravity(49, 0, DensityUtil.dpToPx(this.context, 20));
            } else {
                toast.setGravity(49, 0, 0);
            }
            toast.show();
        }
    }
