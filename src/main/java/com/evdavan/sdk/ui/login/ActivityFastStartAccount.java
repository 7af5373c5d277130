/*
 * Opens the phone login fragment like the parent's startWithSource, with the same extras but
 * targeting this class, and turns off the window transition each time readIntent runs, after the
 * parent has read the extras.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.brimemex.support.skin.annotation.Skinnable;

@Skinnable
public class ActivityFastStartAccount extends ActivityStartAccount {

    public static void startWithSource(final Context context, boolean isNormalLogin, boolean translucent, boolean goBack, String source) {
        Intent intent = new Intent(context, ActivityFastStartAccount.class);
        Bundle bundle = new Bundle();
        if (translucent) {
            bundle.putBoolean("login_translucent", true);
        }
        bundle.putBoolean("login_go_back", goBack);
        bundle.putString("source_type", source);
        intent.putExtra(KEY_BUNDLE_KEY, bundle);
        intent.putExtra("fragmentClazz", PhoneLoginFragment.class);

        intent.putExtra("is_normal_login", isNormalLogin);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);

        // Zero for both resources means no enter and no exit animation for this transition.
        overridePendingTransition(0, 0);
    }
}
