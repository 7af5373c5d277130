/*
 * Base class for the SDK's fragment screens. It builds a two-level view tree: an outer base layout
 * holding a root layout picked by fragmentFlag, and that root holds a title bar and a content slot
 * that the subclass fills through createContentView. The lifecycle runs in this order: onCreate
 * sets the context, the keyboard service and the orientation and then calls the initData hook;
 * onCreateView calls createRootView, which ends with the onViewCreated hook; onActivityCreated
 * then calls onViewReady. On a configuration change it closes menus and dialogs, hides the
 * keyboard and, while viewCreated is false, inflates a new root bracketed by saveInputs and
 * restoreInputs. It also offers resource lookups by name, background and status bar presets,
 * SDK-styled dialogs, and navigation calls that go through a BaseActivity2 host.
 */
package com.evdavan.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.SdkConfig;
import com.evdavan.sdk.base.BaseDialog;
import com.evdavan.sdk.ui.view.HiddenPopupMenu;
import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.DrawableLoader;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.statusbar.StatusBarUtil;
import com.evdavan.sdk.view.TitleSampleLayout;

public abstract class BaseFragment extends Fragment implements CorePlatform.ProgressController {

    private static final String TAG = "BaseFragment";

    /**
     * Starts true, but onCreate sets it false right after initData, so a configuration change
     * rebuilds the root layout unless a subclass sets it true later.
     */
    private boolean viewCreated = true;
    protected InputMethodManager inputMethodManager;
    protected LayoutInflater layoutInflater;
    protected ViewGroup container;
    /**
     * Outer view returned by onCreateView; createRootView and the rebuild clear it and give it
     * rootLayout as its only child.
     */
    protected LinearLayout baseLayout;
    /**
     * Layout chosen by getFragmentLayoutName; contentLayout and titleLayout are looked up inside
     * it by id name, so they are replaced whenever the root is rebuilt.
     */
    protected ResizeLayout rootLayout;
    protected FrameLayout contentLayout;
    protected TitleSampleLayout titleLayout;
    /**
     * Created lazily by toggleMenus and dismissed by onConfigurationChanged if showing.
     */
    protected HiddenPopupMenu loadingDialogHelper;
    protected HiddenPopupMenu loadingDialogHelperAlt;
    /**
     * dialog holds the latest two-button dialog and alertDialog the latest single-button one;
     * onConfigurationChanged dismisses whichever is showing.
     */
    protected BaseDialog dialog;
    protected CorePlatform appManager;
    public Activity activity;
    public Context context;
    /**
     * Configuration.ORIENTATION_* value taken in onCreate and updated in onConfigurationChanged;
     * refreshTitle reads it to size the title.
     */
    protected int orientation;
    /**
     * The default 5 equals SIZE_BIG_CORNERS; a new value must be set before onCreateView, for
     * example in initData, to affect the first inflation.
     */
    protected int fragmentFlag = 5;
    /**
     * When false, setupTitleBar gives the title bar no return listener, so the return button calls
     * nothing here.
     */
    private boolean returnEnabled = true;
    protected BaseDialog alertDialog;
    protected static final int ORIENTATION_UNSET = 0;

    /**
     * Values for fragmentFlag that getFragmentLayoutName maps to layout names; SIZE_BIG and
     * SIZE_BIG_ALT share the value 1, and SIZE_FULL's value 2 is matched by a literal case.
     */
    protected static final int SIZE_BIG = 1;
    protected static final int SIZE_BIG_ALT = 1;
    protected static final int SIZE_FULL = 2;
    protected static final int SIZE_START_CORNERS = 3;
    protected static final int SIZE_SMALL_CORNERS = 4;
    protected static final int SIZE_BIG_CORNERS = 5;
    protected static final int SIZE_AUTH_CORNERS = 6;

    public interface FragmentFlags {
        /* fragment 标志 */
        public static final int FLAG_FIRST = 0;
        public static final int FLAG_SECOND = 1;
        public static final int FLAG_THIRD = 2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.verbose(TAG, "onActivityCreated");
        // Runs after onCreateView has returned, so subclasses can use the built views here.
        onViewReady();
    }

    protected void onViewReady() {
    }

    /**
     * toolbar, contentView 都添加后执行
     */
    protected void onViewCreated() {
    }

    /**
     * onViewCreated 之后执行
     */
    protected void restoreInputs() {
    }

    /**
     * orientation !viewCreated 时执行
     */
    protected void saveInputs() {
    }

    /**
     * 当手机横竖屏状态改变后会调用此方法
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.debug("ConfigurationChange", ("BaseFragment onConfigurationChanged() newConfig=" + newConfig));
        // Stored before refreshTitle, which reads this field to choose the width.
        this.orientation = newConfig.orientation;
        refreshTitle();
        // Open menus and dialogs are closed and the keyboard hidden whether or not the view is
        // rebuilt below.
        if (this.loadingDialogHelper != null && this.loadingDialogHelper.isShowing()) {
            this.loadingDialogHelper.dismissIfShowing();
        }
        if (this.loadingDialogHelperAlt != null && this.loadingDialogHelperAlt.isShowing()) {
            this.loadingDialogHelperAlt.dismissIfShowing();
        }
        if (this.dialog != null && this.dialog.isShowing()) {
            this.dialog.dismiss();
        }
        if (this.alertDialog != null && this.alertDialog.isShowing()) {
            this.alertDialog.dismiss();
        }
        hideKeyboard();
        // Rebuild path: inflates a fresh root for the new configuration and swaps it into the same
        // baseLayout. Unlike createRootView it passes rootLayout to createContentView and calls
        // restoreInputs.
        if (!this.viewCreated) {
            /* 重新添加 layout */
            saveInputs();
            // fragmentFlag has not changed, so this is the same layout name as at creation, now
            // resolved against the new configuration's resources.
            this.rootLayout = (ResizeLayout) this.layoutInflater.inflate(getLayoutResId(getFragmentLayoutName()), this.container, false);
            // Consumes touches that reach the root, as createRootView does for the first root.
            this.rootLayout.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return true;
                }
            });
            this.contentLayout = rootLayout.findViewById(getIdResId("content_layout"));
            this.titleLayout = rootLayout.findViewById(getIdResId("lib_title_layout"));
            // Needs titleLayout from the new root; it reattaches the return listener, applies the
            // width for the new orientation and hides the title bar.
            setupTitleBar();
            applyTitle(false);
            View contentView = createContentView(rootLayout);
            if (contentView != null) {
                this.contentLayout.removeAllViews();
                this.contentLayout.addView(contentView);
            }

            // The old root is dropped here, so any user input must already have been copied out by
            // saveInputs.
            if (this.baseLayout != null) {
                this.baseLayout.removeAllViews();
                this.baseLayout.addView(rootLayout);
            }
            onViewCreated();
            restoreInputs();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.verbose(TAG, "onCreate");
        this.context = this.getActivity();
        this.activity = this.getActivity();
        this.appManager = CorePlatform.getInstance();
        // Taken from the activity, so onCreate requires the fragment to be attached.
        this.inputMethodManager = (InputMethodManager) this.activity.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        this.orientation = getResources().getConfiguration().orientation;
        // initData runs after context, activity and orientation are set and before onCreateView,
        // so it can choose fragmentFlag, returnEnabled and other options used when the view is
        // built.
        initData();
        // Runs after initData, so a value set there is replaced by false.
        setViewCreated(false);
    }

    /**
     * 初始化数据
     */
    protected void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.verbose(TAG, "onCreateView");
        // Inflater and container are kept for the rebuild in onConfigurationChanged.
        this.layoutInflater = inflater;
        this.container = container;
        return createRootView(inflater, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onProgressShow does nothing in this class; subclasses that override it also get that
        // call on destroy.
        onProgressShow();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtil.verbose(TAG, "onSaveInstanceState");
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LogUtil.verbose(TAG, "onViewStateRestored");
    }

    /**
     * Called by the host when the fragment above this one is popped with a result bundle.
     */
    protected void onReturn(Bundle data) {
    }

    protected void restoreState(Bundle savedInstanceState) {
        // do nothing.
    }

    /**
     * 生成内容的View
     */
    protected abstract View createContentView(View contentView);

    /**
     * getActivity() returns null once the fragment is detached, in which case nothing is finished.
     */
    protected void finishActivity2() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Pops this fragment through the host with no result bundle; nothing happens when the host is
     * not a BaseActivity2.
     */
    public void goBack2() {
        notifyActivity(null);
    }

    protected void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        // isActive reports whether any view is using the input method; the decor view's token
        // hides the keyboard for the whole window.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(
                    getActivity().getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Uses titleLayout, so it works only after onCreateView; showTitleLoading has the same
     * requirement.
     */
    public void dismissTitleLoading() {
        titleLayout.hideSolidLine();
    }

    /**
     * Removes the listener set by setupTitleBar; a later rebuild sets it again while returnEnabled
     * is true.
     */
    protected void clearReturnListener() {
        titleLayout.setReturnListener(null);
    }

    /**
     * Called by the title bar's return button; BaseWebViewCertainFragment2 overrides it to step
     * back in web history first.
     */
    public void onReturnClicked() {
        goBack2();
    }

    @Override
    public void onProgressShow() {
        // do nothing.
    }

    @Override
    public boolean isCancelable() {
        return false;
    }

    /**
     * These presets pass true, so the host activity also refreshes its background; all of them
     * need baseLayout and rootLayout from createRootView.
     */
    protected void setDimBackground() {
        setBackgroundDim80(true);
    }

    protected void setDarkBackground() {
        setBackgroundDim66(true);
    }

    protected void setTransparentBackground() {
        setBackgroundTransparent(true);
    }

    protected void setWhiteBackground() {
        setBackgroundWhite(true);
        // Besides the white layers, the host activity's status bar is switched to light mode.
        StatusBarUtil.setStatusBarLightMode(this.activity, true);
    }

    /**
     * Case by case: with full screen disabled the title bar is fitted; with it enabled, the title
     * bar is fitted only when display cutout is enabled and the activity is full screen, and
     * otherwise it is left as is.
     */
    protected void showNormalStatusBar() {
        setWhiteBackground();

        Activity activity = this.activity;
        if (!SdkConfig.getInstance().isFullScreenEnabled(activity)) {
            StatusBarUtil.fitTitleBar(titleLayout);
            return;
        }
        if (DisplayUtil.isDisplayCutoutEnabled(activity)
                && ActivityUtil.isFullScreen((Context) activity)) {
            StatusBarUtil.fitTitleBar(titleLayout);
        }
    }

    /**
     * 全屏（透明状态栏）时标题栏总是让出状态栏的高度
     */
    protected void showFullScreenStatusBar() {
        setWhiteBackground();
        StatusBarUtil.fitTitleBar(titleLayout);
    }

    protected void showTitleLoading() {
        titleLayout.showSolidLine();
    }

    /**
     * layout_base容器 指定fragment的类型
     *
     * @param fragmentFlag
     */
    protected void setFragmentFlag(int fragmentFlag) {
        this.fragmentFlag = fragmentFlag;
    }

    protected void notifyActivity(Bundle data) {
        // The bundle goes to popFragment as the result; goBack2 passes null.
        if (activity instanceof BaseActivity2) {
            ((BaseActivity2) activity).popFragment(data);
        }
    }

    /**
     * Casts without a check, so the host must be a BaseActivity2.
     */
    public void startFragment(Class<? extends Fragment> fragmentClazz, Bundle data) {
        ((BaseActivity2) activity).switchFragment(fragmentClazz, data);
    }

    /**
     * mode is handed unchanged to the host's pushFragmentWithMode.
     */
    protected void startFragmentForResult(Class<? extends Fragment> fragmentClazz, Bundle data, int mode) {
        ((BaseActivity2) activity).pushFragmentWithMode(fragmentClazz, data, mode);
    }

    /**
     * 获取资源 id
     *
     * @param name resource name
     * @param type resource type
     * @return resource id
     */
    protected int getResourceId(String name, String type) {
        // getIdentifier returns 0 when the app package has no resource of that name and type;
        // getAnimId does the same lookup with the type anim.
        return context.getResources().getIdentifier(name, type,
                context.getPackageName());
    }

    /**
     * 获取 anim id
     *
     * @param name anim name
     * @return anim id
     */
    protected int getAnimId(String name) {
        return context.getResources().getIdentifier(name, "anim",
                context.getPackageName());
    }

    /**
     * 获取drawableId for resource name
     *
     * @param name resource name
     * @return drawableId
     */
    protected int getDrawableId(String name) {
        return DrawableLoader.getDrawableId(this.context, name);
    }

    /**
     * 获取 layout id
     *
     * @param name layout name
     * @return layout id
     */
    protected int getLayoutResId(String name) {
        return ResourceUtil.getLayoutId(this.context, name);
    }

    /**
     * 获取 style id
     *
     * @param name style name
     * @return style id
     */
    protected int getStyleResId(String name) {
        return ResourceUtil.getStyleId(this.context, name);
    }

    /**
     * 获取 view id
     *
     * @param name id name
     * @return view id
     */
    protected int getIdResId(String name) {
        return ResourceUtil.getViewId(this.context, name);
    }

    /**
     * 获取drawable for resource name
     *
     * @param name resource name
     * @return drawable
     */
    protected Drawable getDrawable(String name) {
        return DrawableLoader.getDrawable(this.context, name);
    }

    /**
     * 根据Name获取String
     */
    public String getStringByName(String name) {
        return ResourceUtil.getString(this.context, name);
    }

    /**
     * 获取dimenId for the dimen
     *
     * @param dimenName dimen file name
     * @return dimenId
     */
    protected int getDimenResId(String dimenName) {
        return ResourceUtil.getDimenId(this.context, dimenName);
    }

    /**
     * 获取colorId for the color
     *
     * @param colorName color file name
     * @return colorId
     */
    protected int getColorResId(String colorName) {
        return ResourceUtil.getColorId(this.context, colorName);
    }

    protected void setViewCreated(boolean b) {
        this.viewCreated = b;
    }

    /**
     * Each setBackground* method paints baseLayout and rootLayout the same color, so both must
     * already be inflated; when isBackground is true the host is cast to BaseActivity2 and told to
     * refresh its background.
     */
    protected void setBackgroundDim66(boolean isBackground) {
        this.baseLayout.setBackgroundColor(Color.parseColor("#AA000000"));
        this.rootLayout.setBackgroundColor(Color.parseColor("#AA000000"));
        if (isBackground) {
            ((BaseActivity2) getActivity()).refreshBackground();
        }
    }

    protected void setBackgroundWhite(boolean isBackground) {
        this.baseLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        this.rootLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
        if (isBackground) {
            ((BaseActivity2) getActivity()).refreshBackground();
        }
    }

    protected void setBackgroundTransparent(boolean isBackground) {
        // An alpha of 00 makes this color fully transparent; its RGB part has no visible effect.
        this.baseLayout.setBackgroundColor(Color.parseColor("#00555555"));
        this.rootLayout.setBackgroundColor(Color.parseColor("#00555555"));
        if (isBackground) {
            ((BaseActivity2) getActivity()).refreshBackground();
        }
    }

    protected void setBackgroundDim80(boolean isBackground) {
        this.baseLayout.setBackgroundColor(Color.parseColor("#80000000"));
        this.rootLayout.setBackgroundColor(Color.parseColor("#80000000"));
        if (isBackground) {
            ((BaseActivity2) getActivity()).refreshBackground();
        }
    }

    protected void setTitleVisible(boolean b) {
        // Subclasses also call this from initData, before the title bar is inflated; the title is
        // hidden by default there, so nothing is left to do.
        if (this.titleLayout == null) {
            return;
        }
        this.titleLayout.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化标题栏，visible 为 true 时显示标题栏
     */
    protected void applyTitle(boolean visible) {
        setTitleVisible(visible);
    }

    /**
     * May be called from initData; setupTitleBar reads it when the title bar is built.
     */
    protected void setReturnEnabled(boolean returnEnabled) {
        this.returnEnabled = returnEnabled;
    }

    /**
     * Both menus are created on first use with the fragment's context and are then toggled against
     * the same anchor view.
     */
    protected void toggleMenus(View v) {
        if (this.loadingDialogHelper == null) {
            this.loadingDialogHelper = new HiddenPopupMenu(this.context);
        }
        if (this.loadingDialogHelperAlt == null) {
            this.loadingDialogHelperAlt = new HiddenPopupMenu(this.context);
        }
        this.loadingDialogHelper.toggleDropDown(v);
        this.loadingDialogHelperAlt.toggleDropDown(v);
    }

    /**
     * 弹出 alert 对话框
     *
     * @param text  对话框文本
     * @param clickListener  确认按钮的回调
     */
    protected void showAlert(String text, View.OnClickListener clickListener) {
        showAlertDialog(text, clickListener, null);
    }

    protected void showAlertDialog(String text, View.OnClickListener positiveClick,
                                   DialogInterface.OnCancelListener cancelListener) {
        // Builds an ALERT-mode dialog with the LibDialog style; the cancel listener, which may be
        // null, fires when the dialog is cancelled instead of confirmed.
        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(this.context, getStyleResId("LibDialog"));
        builder.setMessage(text);
        builder.setMode(BaseDialog.DialogType.ALERT);
        builder.setPositiveButton(getStringByName("lib_dialog_confirm"),
                positiveClick);
        // Replaces the tracked reference, so only the newest alert is dismissed on a configuration
        // change.
        this.alertDialog = builder.build();
        this.alertDialog.setOnCancelListener(cancelListener);
        this.alertDialog.show();
    }

    protected void showConfirmDialog(String text) {
        // The confirm button leaves the screen through goBack2, and the cancel button gets an
        // empty listener.
        showConfirmDialog2(text, new View.OnClickListener() {
            public void onClick(View v) {
                goBack2();
            }
        });
    }

    protected void showConfirmDialog2(String text, View.OnClickListener clickListener) {
        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(this.context, getStyleResId("LibDialog"));
        builder.setMessage(text);
        builder.setPositiveButton(getStringByName("lib_dialog_confirm"), clickListener);
        builder.setNegativeButton(getStringByName("lib_dialog_cancel"), new View.OnClickListener() {
            public void onClick(View v) {
            }
        });
        this.dialog = builder.build();
        this.dialog.show();
    }

    /**
     * Returns the dialog so the caller can dismiss it or hold on to it.
     */
    protected Dialog showDialogWithButton(CharSequence msg, String buttonText, View.OnClickListener
            ocl) {
        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(this.context, getStyleResId("LibDialog"));
        builder.setMessage(msg);
        builder.setMode(BaseDialog.DialogType.ALERT);
        builder.setPositiveButton(buttonText, ocl);
        this.alertDialog = builder.build();
        this.alertDialog.show();
        return this.alertDialog;
    }

    protected Dialog showDialogWithTitle(String title, CharSequence msg, String buttonText, View.OnClickListener ocl) {
        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(this.context, getStyleResId("LibDialog"));
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setMode(BaseDialog.DialogType.ALERT);
        builder.setPositiveButton(buttonText, ocl);
        this.alertDialog = builder.build();
        this.alertDialog.show();
        return this.alertDialog;
    }

    /**
     * ocl1 goes to the positive button and ocl2 to the negative one; the dialog is tracked in the
     * dialog field.
     */
    protected void showTwoButtonDialog(CharSequence msg, String button1Text,
                                       View.OnClickListener ocl1, String button2Text, View.OnClickListener ocl2) {
        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(this.context, getStyleResId("LibDialog"));
        builder.setMessage(msg);
        builder.setPositiveButton(button1Text, ocl1);
        builder.setNegativeButton(button2Text, ocl2);
        this.dialog = builder.build();
        this.dialog.show();
    }

    /**
     * Same as showTwoButtonDialog plus a cancel listener; the web view's JavaScript confirm uses
     * it so that every way of closing answers the page.
     */
    protected void showTwoButtonDialogCancelable(CharSequence msg, String button1Text,
                                                 View.OnClickListener ocl1, String button2Text, View.OnClickListener ocl2,
                                                 DialogInterface.OnCancelListener ocl) {
        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(this.context, getStyleResId("LibDialog"));
        builder.setMessage(msg);
        builder.setPositiveButton(button1Text, ocl1);
        builder.setNegativeButton(button2Text, ocl2);
        this.dialog = builder.build();
        this.dialog.setOnCancelListener(ocl);
        this.dialog.show();
    }

    /**
     * 延迟 500ms 后将 ScrollView 滚动到顶部
     */
    protected void scrollToTop(final ScrollView scrollView) {
        scrollView.postDelayed(new Runnable() {
            public void run() {
                scrollView.smoothScrollTo(0, 0);
            }
        }, 500L);
    }

    /**
     * Shared by createRootView and the rebuild; it reads returnEnabled, sizes the title from
     * orientation and then hides the title bar, which callers may show afterwards through
     * applyTitle or setTitleVisible.
     */
    private void setupTitleBar() {
        titleLayout.setReturnListener(!returnEnabled ? null : new View.OnClickListener() {
            public void onClick(View v) {
                onReturnClicked();
            }
        });
        refreshTitle();
        setTitleVisible(false);
    }

    // 竖屏时标题最大宽度 160dp，横屏时 240dp
    protected void refreshTitle() {
        // Any value other than portrait, including landscape or undefined, takes the 240dp branch.
        if (this.orientation == Configuration.ORIENTATION_PORTRAIT) {
            titleLayout.setTitleMaxWidth(DisplayUtil.dip2px(this.context, 160));
            return;
        }
        titleLayout.setTitleMaxWidth(DisplayUtil.dip2px(this.context, 240));
    }

    /**
     * Example: fragmentFlag 3 gives lib_fragment_start_corners and 1 gives lib_fragment_big; an
     * unknown value such as 0 is logged and falls back to lib_fragment_big_corners, the same
     * layout as the default flag 5.
     */
    private String getFragmentLayoutName() {
        String fragmentLayoutName;
        switch (this.fragmentFlag) {
            case SIZE_START_CORNERS:
                fragmentLayoutName = "lib_fragment_start_corners";
                break;
            case SIZE_SMALL_CORNERS:
                fragmentLayoutName = "lib_fragment_small_corners";
                break;
            case SIZE_BIG_CORNERS:
                fragmentLayoutName = "lib_fragment_big_corners";
                break;
            case SIZE_AUTH_CORNERS:
                fragmentLayoutName = "lib_fragment_auth_corners";
                break;
            case 2:
                fragmentLayoutName = "lib_fragment_full";
                break;
            case SIZE_BIG:
                fragmentLayoutName = "lib_fragment_big";
                break;
            default:
                String tag2 = TAG;
                StringBuilder sb2 = new StringBuilder();
                sb2.append("initView: setFragmentSize error, mFragmentFlag is ");
                sb2.append(this.fragmentFlag);
                Log.e(tag2, sb2.toString());
                fragmentLayoutName = null;
                break;
        }
        if (fragmentLayoutName == null) {
            fragmentLayoutName = "lib_fragment_big_corners";
        }
        return fragmentLayoutName;
    }

    /**
     * Order matters: both layouts and the title view exist before setupTitleBar and the background
     * preset use them, and the content is added before the root goes under baseLayout and
     * onViewCreated runs.
     */
    private View createRootView(LayoutInflater inflater, ViewGroup container) {
        this.baseLayout = (LinearLayout) inflater.inflate(getLayoutResId("lib_fragment_base"), container, false);

        this.rootLayout = (ResizeLayout) inflater.inflate(getLayoutResId(getFragmentLayoutName()), container, false);
        // 拦截触摸事件，不向下传递
        this.rootLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        this.contentLayout = rootLayout.findViewById(getIdResId("content_layout"));
        this.titleLayout = rootLayout.findViewById(getIdResId("lib_title_layout"));
        setupTitleBar();

        // The transparent preset also makes the BaseActivity2 host refresh its background, so the
        // host must be of that type.
        setTransparentBackground();
        applyTitle(false);

        View contentView = createContentView(baseLayout);
        // When createContentView returns null, contentLayout keeps whatever its layout file
        // declares.
        if (contentView != null) {
            this.contentLayout.removeAllViews();
            this.contentLayout.addView(contentView);
        }

        if (this.baseLayout != null) {
            this.baseLayout.removeAllViews();
            this.baseLayout.addView(rootLayout);
        }
        onViewCreated();

        // baseLayout rather than rootLayout is the fragment's view, which lets a later rebuild
        // swap rootLayout underneath it.
        return this.baseLayout;
    }
}
