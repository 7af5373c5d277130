/*
 * Base activity that hosts a stack of fragments in one container view and keeps text at the
 * default font scale. onCreate reads the intent through handleIntent, restores any saved fragment
 * class and bundle, inflates the base layout, and then calls the subclass's initContent, which
 * pushes the first fragment through showFragment. goBack removes the top fragment and reshows the
 * one below, or closes the activity when only one is left. Both onBackPressed and onKeyDown route
 * Back to the top fragment's handleReturn. Fullscreen and soft input mode follow the pay manager's
 * setting.
 */
package com.evdavan.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.evdavan.pay.ActivityCollector;
import com.evdavan.pay.EvdavanPayManager;
import com.evdavan.pay.ui.view.ResizeLayout;
import com.evdavan.sdk.util.DisplayUtil;

import java.util.Stack;

public abstract class BaseFragmentActivity extends FragmentActivity {

    protected Context context;
    protected Bundle fragmentBundle = new Bundle();
    protected int contentLayoutId;
    protected ResizeLayout resizeLayout;

    private final int mode = 0;
    /**
     * Starts true, so configuration changes rebuild the content only after a subclass calls
     * setInitialized(false).
     */
    private boolean initialized = true;
    private InputMethodManager inputMethodManager;
    private int orientation;
    private EvdavanPayManager payManager;
    protected Class<? extends Fragment> fragmentClazz;
    private FragmentStack fragmentStack;
    private FragmentManager fragmentManager;

    /**
     * Keeps its own Stack of added fragments instead of the FragmentManager back stack. Each
     * transaction is committed allowing state loss and executed at once, so the stack and the
     * manager stay in step.
     */
    private class FragmentStack {

        private Stack<FragmentEntry> entries = new Stack();
        private View rootView;
        private String title;
        private int state;

        /**
         * Passes the bundle to the top fragment through onReceiveData when that fragment is a
         * BaseFragment and the bundle is non-null, then calls its onResume directly before showing
         * it.
         */
        private void showTopFragment(Bundle bundle) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = entries.peek().fragment;
            if (fragment instanceof BaseFragment && bundle != null) {
                ((BaseFragment) fragment).onReceiveData(bundle);
            }
            fragment.onResume();
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        private FragmentStack(int state) {
            this.state = state;
        }

        /**
         * The new fragment is added into the container over the old top, which is paused directly
         * but neither hidden nor removed. The entry is pushed only after the transaction has run.
         */
        private void pushFragment(Class<? extends Fragment> clazz, Bundle bundle) {
            FragmentEntry entry = new FragmentEntry();
            entry.fragment = Fragment.instantiate(
                    BaseFragmentActivity.this,
                    clazz.getCanonicalName(),
                    bundle
            );
            entry.className = clazz.getCanonicalName();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (!entries.empty()) {
                entries.peek().fragment.onPause();
            }
            transaction.add(contentLayoutId, entry.fragment);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            entries.push(entry);
        }

        /**
         * With two or more entries it removes the top and shows the one below with the bundle.
         * With one or none it closes the activity and returns false. For example, stack [A, B]
         * leaves A showing with the bundle delivered, while stack [A] finishes the activity.
         */
        private boolean popAndShow(Bundle bundle) {
            if (entries.size() > 1) {
                popFragment();
                showTopFragment(bundle);
                return true;
            }
            BaseFragmentActivity.this.close();
            return false;
        }

        private void popFragment() {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            FragmentEntry entry = entries.pop();
            transaction.remove(entry.fragment);
            transaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        private class FragmentEntry {

            private String className;

            private Fragment fragment;

            @Override
            public boolean equals(Object o) {
                return className.equals(((FragmentEntry) o).className);
            }
        }
    }

    /**
     * Resources are looked up by name at runtime, so the package must contain layout
     * pay_activity_base_layout with a ResizeLayout root and an id content_layout. initContent runs
     * last, once the container id is known.
     */
    private void initViews() {
        fragmentStack = new FragmentStack(mode);
        LayoutInflater localLayoutInflater = getLayoutInflater();
        int layoutId = getResourceId("pay_activity_base_layout", "layout");
        resizeLayout = (ResizeLayout) localLayoutInflater.inflate(layoutId, null);
        setContentView(resizeLayout);
        contentLayoutId = getResourceId("content_layout", "id");
        initContent();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so every resource lookup starts from font scale 1.0.
        super.attachBaseContext(withDefaultFontScale(base));
    }

    protected void hideKeyboard() {
        if (this.inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(
                    this.getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS
            );
        }
    }

    @Override
    public Resources getResources() {
        // Pushes a fresh default Configuration into the resources on every call, so settings such
        // as font scale are reset whenever resources are read.
        Resources resources = super.getResources();
        Configuration tmpConfiguration = new Configuration();
        tmpConfiguration.setToDefaults();
        resources.updateConfiguration(tmpConfiguration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from any started activity finishes this one with RESULT_OK as well; other
        // results go to the current top fragment.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            close();
        } else {
            getCurrentFragment().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        this.getCurrentFragment().handleReturn();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        final float fontScalePrecision = 1.0f;
        // A non-default font scale triggers getResources to reset it. After super, the content is
        // rebuilt only when initialized is false: hide the keyboard, call onViewRebuild, call
        // initContent, then call onLayoutRefresh.
        if (newConfig.fontScale != fontScalePrecision) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
        this.orientation = newConfig.orientation;
        if (!this.initialized) {
            hideKeyboard();
            onViewRebuild();
            initContent();
            onLayoutRefresh();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The no-title feature is requested before any content is set, and
        // context is assigned before initFromIntent passes it to the pay manager. initFromIntent
        // sets fragmentManager and the intent's fragment class before initViews needs them.
        // restoreState runs in between so that a saved fragment class replaces the intent's.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DisplayUtil.setImmersiveContext((Context) this);
        DisplayUtil.enableCutoutDisplay(this);
        this.context = this;
        EvdavanPayManager.getInstance(this).notifyCancel();
        ActivityCollector.getInstance().add(this);
        initFromIntent(getIntent());
        restoreState(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().remove(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the Back key so the top fragment decides, through handleReturn, whether to go
        // back or close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.getCurrentFragment().handleReturn();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        restoreState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the root fragment class and bundle are saved, not the fragment stack itself.
        outState.putSerializable("fragmentClazz", fragmentClazz);
        outState.putBundle("fragmentBundle", fragmentBundle);
    }

    protected void setInitialized(boolean flag) {
        this.initialized = flag;
    }

    private void restoreState(Bundle savedInstanceState) {
        // Does nothing unless the saved state holds the fragmentClazz key, which
        // onSaveInstanceState writes together with fragmentBundle.
        if ((savedInstanceState != null)
                && (savedInstanceState.containsKey("fragmentClazz"))) {
            fragmentClazz = (
                    Class<? extends Fragment>) savedInstanceState.getSerializable(
                    "fragmentClazz");
            fragmentBundle = savedInstanceState.getBundle("fragmentBundle");
        }
    }

    protected BaseFragment getCurrentFragment() {
        // Requires a non-empty stack whose top is a BaseFragment; otherwise the peek or the cast
        // throws.
        return (BaseFragment) ((
                FragmentStack.FragmentEntry) fragmentStack.entries.peek()).fragment;
    }

    protected int getResourceId(String paramString1, String paramString2) {
        // Returns 0 when no resource with that name and type exists in this package.
        Resources resource = getResources();
        return resource.getIdentifier(paramString1, paramString2, getPackageName());
    }

    protected void handleIntent(Intent intent) {

    }

    protected abstract void initContent();

    private void initFromIntent(Intent intent) {
        // Must run before anything calls hideKeyboard, which dereferences inputMethodManager.
        // handleIntent is called last so subclasses see these fields already set.
        this.fragmentManager = getSupportFragmentManager();
        this.inputMethodManager = (InputMethodManager) getSystemService(
                "input_method");
        Configuration configuration = getResources().getConfiguration();
        this.orientation = configuration.orientation;
        payManager = EvdavanPayManager.getInstance(context);
        setFullscreen(payManager.isFullScreen());
        handleIntent(intent);
    }

    private void setFullscreen(boolean paramBoolean) {
        WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
        // Sets bit 1024 in the window flags when paramBoolean is true and clears it with the mask
        // -1025 (that is, ~1024) otherwise, along with a matching soft input mode.
        if (paramBoolean) {
            localLayoutParams.flags |= 1024;
            getWindow().setAttributes(localLayoutParams);
            getWindow().setSoftInputMode(34);
        } else {
            localLayoutParams.flags &= -1025;
            getWindow().setAttributes(localLayoutParams);
            getWindow().setSoftInputMode(18);
        }
    }

    public void close() {
        finish();
    }

    private static Context withDefaultFontScale(Context context) {
        // Returns the context unchanged at scale 1.0. Otherwise it returns a context built from a
        // copy of the configuration with fontScale set to 1.0; a system scale of 1.3, for example,
        // renders text at 1.0.
        Configuration cfg = context.getResources().getConfiguration();
        if (cfg.fontScale == 1.0f) {
            return context;
        }
        cfg = new Configuration(cfg);
        cfg.fontScale = 1.0f;
        return context.createConfigurationContext(cfg);
    }

    protected void showFragment(Class<? extends Fragment> clazz, Bundle bundle) {
        hideKeyboard();
        // A null class closes the activity instead of pushing, so an intent without a
        // fragmentClazz ends the screen at once.
        if (clazz == null) {
            close();
        } else {
            fragmentStack.pushFragment(clazz, bundle);
        }
    }

    protected void goBack(Bundle bundle) {
        hideKeyboard();
        this.fragmentStack.popAndShow(bundle);
    }

    protected void onViewRebuild() {
    }

    protected void onLayoutRefresh() {
    }
}
