/*
 * Hosts a single fragment chosen by the launching intent. createIntent stores the fragment class
 * and an optional bundle as extras, readIntent reads them back, and loadFragment switches to that
 * class with that bundle. startScanCode opens the activity on ScanCodeFragment with no bundle.
 */
package com.evdavan.sdk.ui.scanCode;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdavan.sdk.ui.BaseActivity2;
import com.brimemex.support.skin.annotation.Skinnable;

@Skinnable
public class ScanCodeActivity extends BaseActivity2 {

    private static final String TAG = "ScanCodeActivity";
    private static final String BUNDLE_KEY = "KEY_BUNDLE";
    private Bundle fragmentBundle = null;

    @Override
    protected void readIntent(Intent intent) {
        super.readIntent(intent);
        // The class comes back as a raw Class from the serializable extra, so a missing extra
        // leaves mFragmentClass null.
        this.mFragmentClass = (Class)intent.getSerializableExtra("fragmentClazz");
        this.fragmentBundle = intent.getBundleExtra(ScanCodeActivity.BUNDLE_KEY);
    }

    @Override
    protected void loadFragment() {
        switchFragment(this.mFragmentClass, this.fragmentBundle);
    }

    public static void startScanCode(Context context)
    {
        Intent localIntent = createIntent(context, ScanCodeFragment.class, null);
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a context that is not an
        // activity, such as the application context.
        localIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(localIntent);
    }

    public static Intent createIntent(Context context, Class<? extends Fragment> clazz, Bundle bundle) {
        final Intent intent = new Intent(context, ScanCodeActivity.class);
        intent.putExtra("fragmentClazz", clazz);
        // A null bundle is stored as a null extra, so readIntent gets null back for it.
        intent.putExtra(ScanCodeActivity.BUNDLE_KEY, bundle);
        return intent;
    }
}
