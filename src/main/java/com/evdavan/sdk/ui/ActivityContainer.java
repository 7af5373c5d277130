/*
 * Hosts one fragment chosen by the launching intent. The static factories build an intent that
 * names the fragment class and adds flat extras. readIntent then reads the class, an optional
 * prebuilt argument bundle and the login flag, and copyExtrasToBundle moves the extras each known
 * fragment reads into its arguments. loadFragment shows the fragment with those arguments. Results
 * for request codes 8 to 11 go to the current fragment instead of the base class, and check
 * reports the login flag to LoginManager2.
 */
package com.evdavan.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdavan.sdk.manager.LoginManager2;
import com.evdavan.sdk.ui.account2.WebViewBindThirdPartyFragment;
import com.evdavan.sdk.ui.game.GameSupportWebFragment;
import com.evdavan.sdk.ui.login.KindTipsFragment;
import com.evdavan.sdk.ui.setting.BindPhoneAuthFragment;
import com.evdavan.sdk.ui.share.ShareMethodPickerFragment;
import com.evdavan.sdk.ui.share.WeiboShareFragment;
import com.brimemex.support.skin.annotation.Skinnable;

@Skinnable
public class ActivityContainer extends BaseActivity2 implements LoginManager2.Checker{
    /**
     * Key of a whole Bundle extra. When present, that bundle becomes the fragment arguments, and
     * the per-fragment extras are then written into it.
     */
    private static final String BUNDLE_KEY = "KEY_BUNDLE";
    /**
     * Starts as true and is overwritten from the intent in readIntent.
     */
    private boolean normalLogin = true;

    /**
     * Every factory here starts from this. NEW_TASK lets a non-activity Context start the
     * activity. The class goes in as a Serializable extra, which readIntent casts back.
     */
    public static Intent createFragmentIntent(Context context, Class<? extends Fragment> clazz) {
        Intent intent = new Intent(context, ActivityContainer.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("fragmentClazz", clazz);

        return intent;
    }

    /**
     * Copies the flat extras the factory methods put on the intent into the fragment arguments,
     * only for the fragment classes that read them. Missing extras fall back to the defaults
     * here, for example the refresh button shows unless an extra says false.
     */
    private void copyExtrasToBundle(Intent intent) {
        // The defaults here can differ from what the factories set. For example,
        // createRefreshableWebIntent never sets the web-title extra, so it arrives as false. The
        // type is 0 unless a caller adds it.
        if(GameSupportWebFragment.class.equals(mFragmentClass)) {
            String title = intent.getStringExtra("extra_webview_title");
            mFragmentBundle.putString("extra_webview_title", title);


            String urlToLoad = intent.getStringExtra("extra_url_to_load");
            mFragmentBundle.putString("extra_url_to_load", urlToLoad);

            boolean isShowRefreshButton = intent.getBooleanExtra("extra_wether_show_refresh_button", true);
            mFragmentBundle.putBoolean("extra_wether_show_refresh_button", isShowRefreshButton);


            boolean isShowNextButton = intent.getBooleanExtra("extra_wether_show_next_previous_button", true);
            mFragmentBundle.putBoolean("extra_wether_show_next_previous_button", isShowNextButton);

            boolean isFullScreen = intent.getBooleanExtra("extra_is_full_screen", false);
            mFragmentBundle.putBoolean("extra_is_full_screen", isFullScreen);

            boolean isShowWebTitle = intent.getBooleanExtra("extra_wether_show_web_title", false);
            mFragmentBundle.putBoolean("extra_wether_show_web_title", isShowWebTitle);

            int type = intent.getIntExtra("extra_webview_type", 0);
            mFragmentBundle.putInt("extra_webview_type", type);

        }

        // Absent strings are copied as null, and auth_code_type falls back to -1.
        if(BindPhoneAuthFragment.class.equals(mFragmentClass)) {
            String account = intent.getStringExtra("account");
            mFragmentBundle.putString("account", account);

            String areaCode = intent.getStringExtra("countryCode");
            mFragmentBundle.putString("countryCode", areaCode);

            int authCodeType = intent.getIntExtra("auth_code_type",-1);
            mFragmentBundle.putInt("auth_code_type", authCodeType);

            String dfga = intent.getStringExtra("dfgaAuthCodeType");
            mFragmentBundle.putString("dfgaAuthCodeType", dfga);
        }

        if (ShareMethodPickerFragment.class.equals(mFragmentClass)) {
            mFragmentBundle.putString("share_title", intent.getStringExtra("share_title"));
            mFragmentBundle.putString("share_url", intent.getStringExtra("share_url"));
            mFragmentBundle.putString("share_content", intent.getStringExtra("share_content"));
            mFragmentBundle.putString("share_pic_url", intent.getStringExtra("share_pic_url"));
            mFragmentBundle.putString("share_pic_path", intent.getStringExtra("share_pic_path"));
        }

        if (WeiboShareFragment.class.equals(mFragmentClass)) {
            mFragmentBundle.putString("share_content", intent.getStringExtra("share_content"));
            mFragmentBundle.putString("share_pic_path", intent.getStringExtra("share_pic_path"));
        }

        // For these three cases, missing numbers become 0 for fid and uid and -1 for friendSource.
        // An absent forum_show_type is stored as null.
        if (com.evdavan.sdk.ui.forum.PublishThemeFragment.class.equals(mFragmentClass)) {
            mFragmentBundle.putInt("fid", intent.getIntExtra("fid", 0));
        }

        if (com.evdavan.sdk.ui.account.ThemeListFragment.class.equals(mFragmentClass)) {
            mFragmentBundle.putString("forum_show_type", intent.getStringExtra("forum_show_type"));
        }

        if (com.evdavan.sdk.ui.forum.ForumInfoFragment.class.equals(mFragmentClass)) {
            mFragmentBundle.putLong("uid", intent.getLongExtra("uid", 0));
            mFragmentBundle.putInt("friendSource", intent.getIntExtra("friendSource", -1));
        }

        if (WebViewBindThirdPartyFragment.class.equals(mFragmentClass)) {
            // The nested Bundle is stored as a Parcelable under the same key, or as null when the
            // extra is absent.
            mFragmentBundle.putParcelable("extra_share_info", intent.getBundleExtra("extra_share_info"));
        }
    }

    /**
     * Must run before loadFragment, because it sets the class and arguments that loadFragment
     * shows.
     */
    @Override
    protected void readIntent(Intent intent) {
        // If the extra is absent this is null, and no case in copyExtrasToBundle matches.
        mFragmentClass = (Class<? extends Fragment>) intent
                .getSerializableExtra("fragmentClazz");
        normalLogin = intent.getBooleanExtra("is_normal_login", true);
        // A prebuilt bundle replaces the current arguments rather than merging with them.
        Bundle bundle = intent.getBundleExtra(BUNDLE_KEY);
        if (bundle != null) {
            mFragmentBundle = bundle;
        }
        // This runs after the replacement, so the per-fragment extras land in whichever bundle is
        // kept.
        copyExtrasToBundle(intent);
    }

    @Override
    protected void loadFragment() {
        switchFragment(mFragmentClass, mFragmentBundle);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For 8, 9 and 10, a result other than RESULT_OK is dropped here and never reaches the
        // fragment. Code 11 is forwarded whatever its result code, and every other code goes to
        // the base class.
        if (requestCode == 9
                || requestCode == 8
                || requestCode == 10) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        } else if(requestCode == 11) {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 全屏网页：显示标题，不显示刷新按钮
     */
    public static Intent createWebViewIntent(Context context, String urlToLoad) {
        // After copyExtrasToBundle, type is 0 because it is never set here.
        Intent intent = createFragmentIntent(context, GameSupportWebFragment.class);

        intent.putExtra("extra_url_to_load", urlToLoad);
        intent.putExtra("extra_wether_show_refresh_button", false);
        intent.putExtra("extra_wether_show_next_previous_button", true);
        intent.putExtra("extra_wether_show_web_title", true);
        intent.putExtra("extra_is_full_screen", true);
        return intent;
    }


    /**
     * 全屏网页：显示刷新按钮
     */
    public static Intent createRefreshableWebIntent(Context context, String url) {
        // The web-title extra is left unset, so the page gets false for it.
        Intent intent = createFragmentIntent(context, GameSupportWebFragment.class);
        intent.putExtra("extra_url_to_load", url);
        intent.putExtra("extra_wether_show_refresh_button", true);
        intent.putExtra("extra_wether_show_next_previous_button", true);
        intent.putExtra("extra_is_full_screen", true);
        return intent;
    }
    /**
     * Returns the "is_normal_login" extra read in readIntent, which is true when the extra is
     * absent.
     */
    @Override
    public boolean check() {
        return normalLogin;
    }
    
    /**
     * Puts the URL in its own bundle under BUNDLE_KEY, so readIntent uses that bundle as the
     * fragment arguments.
     */
    public static void startServiceTermsActivity(Context context,String url){
    	// KindTipsFragment has no case in copyExtrasToBundle, so this bundle is its only source of
    	// arguments. The start goes through the given context directly.
    	Intent intent = ActivityContainer.createFragmentIntent(context, KindTipsFragment.class);
    	Bundle bundle=new Bundle();
    	bundle.putString("sevice_terms_url", url);
    	intent.putExtra(BUNDLE_KEY, bundle);
    	context.startActivity(intent);
    }
}
