/*
 * Abstract activity base that hosts fragments in a single back stack, or in one stack per tab.
 * onCreate registers with ActivityStack, sets the display mode, creates an empty FragmentStack,
 * restores a saved fragment class, inflates a ResizeLayout root, and then hands control to the
 * subclass through loadFragment. Push, pop and back all act on currentStack, which commits each
 * change with commitAllowingStateLoss and runs it at once. In tab mode, tabStacks maps tab ids to
 * stacks, and selectTab swaps which one is visible.
 */
package com.evdavan.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;

import java.util.Objects;
import java.util.Stack;

public abstract class BaseActivity2
extends FragmentActivity {
    static final String TAG = "BaseActivity";
    /**
     * Arguments for mFragmentClass. Both are written to the saved state and read back together.
     */
    protected Bundle mFragmentBundle = new Bundle();
    protected Class<? extends Fragment> mFragmentClass;
    protected CorePlatform mCorePlatform;
    protected Context mContext;
    /**
     * Set to this in init, like mContext. FragmentStack checks it with ActivityUtil.isAlive before
     * adding a fragment.
     */
    protected Activity activity;
    private FragmentManager fragmentManager;
    /**
     * The stack that push, pop, back and getCurrentFragment act on. In tab mode it is null from
     * setTabs until the first selectTab.
     */
    private FragmentStack currentStack;
    /**
     * Container view id for added fragments: the content_layout id from initContentView, replaced
     * by the id passed to setTabs.
     */
    private int containerId;
    /**
     * Maps tab id to stack. Entries are kept across calls to setTabs, so a tab's fragments survive
     * being configured again.
     */
    private SparseArray<FragmentStack> tabStacks;
    /**
     * Starts true in the constructor. BaseActivity2$6 sets it false on every tick and true again
     * on finish.
     */
    private boolean ready;
    private InputMethodManager inputMethodManager;
    private ResizeLayout rootLayout;

    public BaseActivity2() {
        this.ready = true;
    }

    /**
     * Must run first in onCreate, because it fills mContext, fragmentManager and
     * inputMethodManager, which initSdk, hideKeyboard and the stacks use.
     */
    private void init(Intent intent) {
        ActivityStack.getInstance().addActivity(this);
        this.mContext = this;
        this.activity = this;
        this.tabStacks = new SparseArray<>();
        this.fragmentManager = this.getSupportFragmentManager();
        this.inputMethodManager = (InputMethodManager)this.getSystemService("input_method");
        this.mCorePlatform = CorePlatform.getInstance();
        // Runs before any content view or fragment exists, so an override can only read the intent
        // into fields.
        this.readIntent(intent);
    }

    // Keeps the layout independent of the system font size setting.
    private static Context applyNormalFontScale(Context context) {
        Configuration configuration = context.getResources().getConfiguration();
        float normalScale = 1.0f;
        // Example: at scale 1.0 the context is returned unchanged. At 1.3, a copied configuration
        // with scale 1.0 gives a new context.
        if (configuration.fontScale == normalScale) {
            return context;
        }
        Configuration normalConfiguration = new Configuration(configuration);
        normalConfiguration.fontScale = normalScale;
        return context.createConfigurationContext(normalConfiguration);
    }

    protected BaseFragment getCurrentFragment() {
        // Needs a non-empty current stack with a BaseFragment on top. An empty stack throws
        // EmptyStackException, and a null stack in tab mode throws NullPointerException.
        return (BaseFragment)this.currentStack.entries.peek().fragment;
    }

    private void hideKeyboard() {
        // When the input method is not active, nothing is hidden. HIDE_NOT_ALWAYS does not hide a
        // keyboard that was shown with SHOW_FORCED.
        if (!this.inputMethodManager.isActive()) return;
        IBinder iBinder = this.getWindow().getDecorView().getWindowToken();
        this.inputMethodManager.hideSoftInputFromWindow(iBinder, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void initContentView() {
        // The root of the layout from getLayoutId must be a ResizeLayout, or this cast throws
        // ClassCastException.
        ResizeLayout resizeLayout = (ResizeLayout)this.getLayoutInflater().inflate(this.getLayoutId(), null);
        this.rootLayout = resizeLayout;
        this.setContentView(resizeLayout);
        // Fragments pushed outside tab mode are added into the view named content_layout.
        this.containerId = ResourceUtil.getId(this, "content_layout");
        this.loadFragment();
    }

    private void initSdk() {
        DisplayUtil.setImmersiveContext(this);
        boolean fullScreen = SdkConfig.getInstance().isFullScreenEnabled(this.mContext);
        DisplayUtil.setFullscreen(this, fullScreen);
        DisplayUtil.enableCutoutDisplay(this);
    }

    private void restoreFragmentState(Bundle bundle) {
        if (bundle == null) return;
        // Without saved state or the fragmentClazz key, the values mFragmentClass and
        // mFragmentBundle already hold are kept.
        if (!bundle.containsKey("fragmentClazz")) return;
        this.mFragmentClass = (Class)bundle.getSerializable("fragmentClazz");
        this.mFragmentBundle = bundle.getBundle("fragmentBundle");
    }

    protected void attachBaseContext(Context context) {
        super.attachBaseContext(BaseActivity2.applyNormalFontScale(context));
    }

    public void closeActivity() {
        // The class's own exits all come here: back or navigateBack on an empty stack, an OK
        // result, a null class pushed, and a pop of the last entry.
        this.finish();
    }

    protected int getLayoutId() {
        // Default layout. An override must still return a layout whose root is a ResizeLayout.
        return ResourceUtil.getLayoutId(this, "lib_activity_base_layout");
    }

    public View getRootLayout() {
        return this.rootLayout;
    }

    protected abstract void loadFragment();

    public void navigateBack() {
        // Unlike popFragment, this removes even the last entry and does not restore the fragment
        // below. Only an already empty stack closes the activity.
        if (!this.currentStack.entries.isEmpty()) {
            this.currentStack.popTop();
            return;
        }
        this.closeActivity();
    }

    public void refreshBackground() {
        this.rootLayout.setBackgroundColor(0);
    }

    /**
     * An OK result is passed up and closes this activity; any other result goes to the top
     * fragment.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            this.setResult(Activity.RESULT_OK);
            this.closeActivity();
        } else {
            this.getCurrentFragment().onActivityResult(requestCode, resultCode, intent);
        }
    }

    public void onBackPressed() {
        // Example: with entries A,B, B's onReturnClicked decides what back does. The activity
        // closes only when no entry is left.
        if (this.currentStack.entries.isEmpty()) {
            this.closeActivity();
        } else {
            this.getCurrentFragment().onReturnClicked();
        }
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        LogUtil.debug("ConfigurationChanged", "BaseActivity onConfigurationChanged() newConfig=" + configuration);
        // The keyboard is hidden and loadFragment runs again only while setReady(false) is in effect.
        if (this.ready) return;
        this.hideKeyboard();
        this.loadFragment();
    }

    /**
     * Order matters. init sets fields that initSdk reads, restoreFragmentState runs after init and
     * initFragmentStack, and initContentView ends by calling loadFragment once all of these are set.
     */
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent intent = this.getIntent();
        this.init(intent);
        this.initSdk();
        this.initFragmentStack();
        this.restoreFragmentState(bundle);
        this.initContentView();
    }

    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    protected void onPause() {
        super.onPause();
        this.hideKeyboard();
    }

    protected void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.restoreFragmentState(bundle);
    }

    protected void onResume() {
        super.onResume();
        // Hidden on both pause and resume, so a keyboard left over from another screen does not
        // stay up.
        this.hideKeyboard();
    }

    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Written even when mFragmentClass is null. restoreFragmentState then finds the key and
        // sets the field to null.
        bundle.putSerializable("fragmentClazz", this.mFragmentClass);
        bundle.putBundle("fragmentBundle", this.mFragmentBundle);
    }

    private void initFragmentStack() {
        // Index 0 and no root fragment: entries start empty, so loadFragment has to push the first
        // fragment.
        this.currentStack = new FragmentStack(0);
    }

    protected void applyTransition(int enterAnim, int exitAnim) {
        this.overridePendingTransition(enterAnim, exitAnim);
    }

    protected void readIntent(Intent intent) {
    }

    protected void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * Switches to tab mode, with containerId as the container id. Until selectTab runs there is no current
     * stack, so push and pop must wait.
     */
    protected void setTabs(int containerId, int[] tabIds, Class<? extends Fragment>[] fragmentClasses, Bundle[] bundles, View[] tabViews) {
        this.containerId = containerId;
        this.currentStack = null;
        this.initTabs(tabIds, fragmentClasses, bundles, tabViews);
    }

    /**
     * The arrays are read in parallel by index. Any of them shorter than tabIds throws
     * ArrayIndexOutOfBoundsException.
     */
    private void initTabs(int[] tabIds, Class<? extends Fragment>[] fragmentClasses, Bundle[] bundles, View[] tabViews) {
        int i = 0;
        while (true) {
            if (i >= tabIds.length) return;
            FragmentStack existing = this.tabStacks.get(tabIds[i]);
            if (existing == null) {
                int tabId = tabIds[i];
                // A new stack instantiates its root fragment in its constructor, but showTab is
                // what adds that fragment to the manager.
                this.tabStacks.put(tabId, new FragmentStack(tabId, fragmentClasses[i], bundles[i], tabViews[i], false));
            } else {
                // An existing tab keeps its fragments. The flag makes its next showTab detach and
                // reattach the top fragment, which rebuilds its view.
                existing.setTabView(tabViews[i]);
                existing.setNeedsReattach(true);
            }
            ++i;
        }
    }

    protected void popFragment(Bundle bundle) {
        this.hideKeyboard();
        // With one entry or fewer, this closes the activity instead of popping.
        this.currentStack.popFragment(bundle);
    }

    protected void switchFragment(Class<? extends Fragment> clazz, Bundle bundle) {
        this.pushFragmentWithMode(clazz, bundle, 0);
    }

    protected void pushFragmentWithMode(Class<? extends Fragment> clazz, Bundle bundle, int mode) {
        this.hideKeyboard();
        if (clazz == null) {
            this.closeActivity();
            return;
        }
        this.currentStack.pushFragmentWithMode(clazz, bundle, mode);
    }

    protected void selectTab(int tabId) {
        // tabId must be a key given to setTabs. An unknown key gives null, and showTab then throws.
        // Selecting the current tab does nothing.
        FragmentStack selected = this.tabStacks.get(tabId);
        if (this.currentStack == selected) return;
        // Hiding the old tab and showing the new one share a single transaction, so both change
        // together when executePendingTransactions runs it.
        FragmentTransaction fragmentTransaction = this.fragmentManager.beginTransaction();
        if (this.currentStack != null) {
            this.currentStack.hideTab(fragmentTransaction);
        }
        selected.showTab(fragmentTransaction);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_UNSET);
        fragmentTransaction.commitAllowingStateLoss();
        this.fragmentManager.executePendingTransactions();
        // Assigned only after the commit, because hideTab reads currentStack and must still see
        // the old stack.
        this.currentStack = selected;
    }

    private final class FragmentStack {
        private static final int NO_INDEX = 0;
        /**
         * The top entry is the visible fragment. Each entry pairs a fragment with its class's
         * canonical name as tag.
         */
        private Stack<StackEntry> entries = new Stack<>();
        private int index;
        private Class<? extends Fragment> fragmentClass;
        private Bundle args;
        private View view;
        private boolean needsReattach;

        private FragmentStack(int index) {
            this.index = index;
        }

        private FragmentStack(int index, Class<? extends Fragment> clazz, Bundle bundle, View view, boolean needsReattach) {
            this.index = index;
            this.fragmentClass = clazz;
            this.args = bundle;
            this.view = view;
            this.needsReattach = needsReattach;
            // A tab stack starts with one entry, so popFragment on it closes the activity until
            // something else is pushed.
            this.pushRootFragment();
        }

        private Fragment getTopFragment() {
            return this.entries.peek().fragment;
        }

        private void hideTab(FragmentTransaction fragmentTransaction) {
            this.view.setSelected(false);
            // Uses the outer currentStack rather than this stack. selectTab calls hideTab only on
            // currentStack, so both are the same here.
            fragmentTransaction.hide(BaseActivity2.this.currentStack.getTopFragment());
            BaseActivity2.this.currentStack.getTopFragment().onPause();
        }

        private void popTop() {
            FragmentManager fragmentManager = BaseActivity2.this.fragmentManager;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Only removes the fragment. Showing and resuming the one below is left to restoreTop.
            fragmentTransaction.remove(this.entries.pop().fragment);
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        private void pushFragment(Class<? extends Fragment> clazz, Bundle bundle) {
            this.pushFragmentWithMode(clazz, bundle, 0);
        }

        private void pushRootFragment() {
            StackEntry stackEntry = new StackEntry();
            stackEntry.tag = this.fragmentClass.getCanonicalName();
            stackEntry.fragment = Fragment.instantiate(BaseActivity2.this, this.fragmentClass.getCanonicalName(), this.args);
            this.entries.push(stackEntry);
        }

        // Mode 2 unwinds back to an existing entry of the same class, mode 1 replaces the top entry.
        private void pushFragmentWithMode(Class<? extends Fragment> clazz, Bundle bundle, int mode) {
            StackEntry stackEntry = new StackEntry();
            stackEntry.fragment = Fragment.instantiate(BaseActivity2.this, clazz.getCanonicalName(), bundle);
            stackEntry.tag = clazz.getCanonicalName();
            FragmentManager fragmentManager = BaseActivity2.this.fragmentManager;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Example: entries A,B,C and class B in mode 2 remove C and the old B, then add the
            // new B, giving A,B.
            if (mode == 2 && this.entries.contains(stackEntry)) {
                while (!this.entries.empty() && !this.entries.peek().equals(stackEntry)) {
                    fragmentTransaction.remove(this.entries.pop().fragment);
                }
                fragmentTransaction.remove(this.entries.pop().fragment);
            }
            // Example: A,B and class C in mode 1 give A,C. On an empty stack, mode 1 acts like
            // mode 0.
            if (mode == 1 && !this.entries.empty()) {
                fragmentTransaction.remove(this.entries.pop().fragment);
            }
            if (!this.entries.empty()) {
                // The fragment below is paused by a direct call and stays added, and the new one
                // is added over it in the container.
                this.entries.peek().fragment.onPause();
            }
            // If the activity is not alive, the method returns before committing. Neither the
            // removals nor the add take effect, yet entries popped above stay popped.
            if (!ActivityUtil.isAlive(BaseActivity2.this.activity)) return;
            fragmentTransaction.add(BaseActivity2.this.containerId, stackEntry.fragment);
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
            this.entries.push(stackEntry);
        }

        private void restoreTop(Bundle bundle) {
            FragmentManager fragmentManager = BaseActivity2.this.fragmentManager;
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = this.entries.peek().fragment;
            // onReturn gets the bundle only for a BaseFragment with a non-null bundle. onResume
            // and show happen in every case.
            if (fragment instanceof BaseFragment && bundle != null) {
                ((BaseFragment)fragment).onReturn(bundle);
            }
            fragment.onResume();
            fragmentTransaction.show(fragment);
            fragmentTransaction.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }

        public void setNeedsReattach(boolean needsReattach) {
            this.needsReattach = needsReattach;
        }

        public void setTabView(View view) {
            this.view = view;
        }

        private void showTab(FragmentTransaction fragmentTransaction) {
            this.view.setSelected(true);
            StackEntry stackEntry = this.entries.peek();
            Fragment fragment = stackEntry.fragment;
            if (fragment.isAdded()) {
                if (this.needsReattach) {
                    // Detach then attach in one transaction tears down and recreates the
                    // fragment's view while keeping the same instance.
                    fragmentTransaction.detach(fragment);
                    fragmentTransaction.attach(fragment);
                    this.needsReattach = false;
                } else {
                    // Hide and show do not move a fragment through lifecycle states, so a plain
                    // switch calls onResume directly.
                    fragment.onResume();
                }
                fragmentTransaction.show(fragment);
                return;
            }
            if (fragment.isAdded()) return;
            // Reached only for a fragment not yet added, such as a new tab's root, which is added
            // with its class name as tag.
            fragmentTransaction.add(BaseActivity2.this.containerId, fragment, stackEntry.tag);
        }

        private boolean popFragment(Bundle bundle) {
            // Example: entries A,B,C remove C and restore B with the bundle. With only A, the
            // activity closes and A stays.
            if (this.entries.size() > 1) {
                this.popTop();
                this.restoreTop(bundle);
                return true;
            } else {
                BaseActivity2.this.closeActivity();
                return false;
            }
        }

        private final class StackEntry {
            private Fragment fragment;
            private String tag;

            @Override
            public boolean equals(Object object) {
                if (this == object) {
                    return true;
                }
                if (object == null) return false;
                if (StackEntry.class != object.getClass()) return false;
                StackEntry other = (StackEntry)object;
                // Equality is by tag alone, which lets mode 2 find an earlier entry of the same
                // class.
                return Objects.equals(this.tag, other.tag);
            }

            @Override
            public int hashCode() {
                int result = (this.fragment != null ? this.fragment.hashCode() : 0) * 31;
                return result + (this.tag != null ? this.tag.hashCode() : 0);
            }
        }

    }

}
