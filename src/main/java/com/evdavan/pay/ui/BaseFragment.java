/*
 * Provides the shared shell for the payment screens: onCreate captures the host activity and the
 * input method manager and then calls the initData hook, and onCreateView inflates a frame with a
 * hidden title bar and a content area that the subclass fills through createContentView. On a
 * configuration change the content can be rebuilt by calling removeContent, createContentView and
 * reloadContent in that order. Dialogs come from createDialog, which keeps the latest one in a
 * field so it can be shown again after the change. Navigation goes through the host, which must be
 * a BaseFragmentActivity for goBack, openPage and closeActivity to take effect.
 */
package com.evdavan.pay.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.evdavan.pay.ui.view.ResizeLayout;
import com.evdavan.pay.ui.view.TitleLayout;
import com.evdavan.sdk.base.BaseDialog;
import com.evdavan.sdk.util.LogUtil;
import com.evdavan.sdk.util.ResourceUtil;

/**
 * Description: 基础Fragment
 */


public abstract class BaseFragment extends Fragment {

    /**
     * Last dialog built by createDialog; onConfigurationChanged shows it again if it is still
     * showing.
     */
    protected BaseDialog dialog;
    /**
     * Root view returned by onCreateView; it holds both the title bar and contentLayout.
     */
    protected ResizeLayout resizeLayout;
    protected FrameLayout contentLayout;
    protected TitleLayout titleLayout;
    /**
     * Both context and activity hold the host activity set in onCreate, so the resource helpers
     * and dialogs need onCreate to have run.
     */
    protected Context context;
    protected Activity activity;
    protected InputMethodManager inputMethodManager;
    private static final String TAG = "BaseFragment";

    /**
     * Starts true; only setNeedsRebuild changes it, and onConfigurationChanged reads it to decide
     * whether to recreate the content.
     */
    private boolean needsRebuild = true;

    private void initTitle() {
        // Routes the title's return button through handleReturn so a subclass can override back
        // behaviour in one place.
        titleLayout.setReturnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                handleReturn();
            }
        });
        // The shared title bar starts hidden, so onTitleInit sees it already gone and must make it
        // visible itself if it is wanted.
        titleLayout.setVisibility(View.GONE);
        onTitleInit(titleLayout);
    }

    /**
     * Description: 结束当前页，且返回上一页，该方法最终会调用{@link #finishWithData}达到相同效果
     *
     * @see #finishWithData
     */
    protected void goBack() {
        // A null bundle means nothing is passed back to the previous page.
        finishWithData(null);
    }

    /**
     * Description: 显示是否退出的Dialog
     * @param msg
     */
    protected void showMessageAndExit(String msg) {
        // Only the positive button gets a listener; the negative button's listener is null.
        showConfirmDialog(msg, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Description: 隐藏输入法键盘
     */
    protected void hideKeyboard() {
        // Relies on inputMethodManager from onCreate; the activity check skips the call once the
        // fragment is detached.
        if (getActivity() != null && inputMethodManager.isActive()) {

            // The decor view's window token targets the whole window, so the keyboard closes
            // whichever view in it has focus.
            inputMethodManager.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Description: 标题栏的返回事件处理，默认处理是关闭当前Fragment。
     */
    public void handleReturn() {
        goBack();
    }

    protected void setMaskBackground() {
        // The leading 00 alpha byte makes this color fully transparent.
        resizeLayout.setBackgroundColor(Color.parseColor("#00555555"));
    }

    /**
     * Description: Fragment所在的Activity创建完成后调用该函数。
     *
     * @param savedInstanceState
     * @see Fragment#onActivityCreated(android.os.Bundle)
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.error(TAG, "onActivityCreated");
    }

    /**
     * Description: 横竖屏切换回调函数。需要刷新内容时会重新创建内容视图。
     *
     * @param newConfig
     * @see Fragment#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Dismissing and then showing again puts the open dialog back on screen after the
        // configuration change.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog.show();
        }

        // Closes the keyboard before any content is swapped out.
        hideKeyboard();
        if (!needsRebuild) {
            // removeContent runs before the new view is created so a subclass can release the old
            // one first; removeAllViews then keeps old and new views from stacking.
            removeContent();
            View contentView = createContentView(resizeLayout);
            if (contentView != null) {
                contentLayout.removeAllViews();
                contentLayout.addView(contentView);
            }
            // reloadContent runs even when createContentView returned null, so a subclass can
            // refresh state without a new view.
            reloadContent();
        }
    }

    /**
     * Description: Fragment第一次创建后调用该函数
     *
     * @param savedInstanceState
     * @see Fragment#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.error(TAG, "onCreate");
        // Both fields take the host activity; initData runs last so subclass setup can already use
        // them and the input method manager.
        context = getActivity();
        activity = getActivity();
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        initData();
    }

    /**
     * Description: 创建Fragment视图时调用该函数。
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     * @see Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        LogUtil.error(TAG, "onCreateView");
        // initViews inflates the frame and calls createContentView, so subclass views exist once
        // this returns; resizeLayout is the root the fragment manager attaches.
        initViews(inflater, container);
        return resizeLayout;

    }

    /**
     * Description: 设置是否需要刷新当前内容
     *
     * @param needsRebuild
     */
    protected void setNeedsRebuild(boolean needsRebuild) {
        this.needsRebuild = needsRebuild;
    }

    /**
     * Description: 显示警告对话框
     *
     * @param msg
     * @param positiveListener
     */
    protected void showPositiveDialog(String msg, View.OnClickListener positiveListener) {
        // Uses the same text as the confirm dialog's positive button, with null for both the
        // negative text and its listener.
        showDialog(msg, getStringValue("pay_alert_dialog_positive_text"), positiveListener, null, null);
    }

    /**
     * Description: 显示带确认和取消按钮的对话框
     *
     * @param msg
     * @param positiveListener
     */
    protected void showConfirmDialog(String msg, View.OnClickListener positiveListener) {
        showDialog(msg, getStringValue("pay_alert_dialog_positive_text"), positiveListener,
                getStringValue("pay_alert_dialog_negative_text"), null);
    }

    /**
     * Description: 初始化数据
     */
    protected void initData() {

    }

    /**
     * Description: 初始化内容视图，该函数不会销毁父视图内容，即不会使其调用removeAllViews()函数,所以若重复调用
     * 该函数可能会导致内容重复。
     *
     * @param inflater
     * @param container
     */
    private void initViews(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the view is returned from onCreateView and the fragment
        // manager adds it; container only supplies layout parameters.
        resizeLayout = (ResizeLayout) inflater.inflate(getLayoutId("pay_fragment_base_layout"), container, false);
        contentLayout = (FrameLayout) resizeLayout.findViewById(getIdRes("content_layout"));
        titleLayout = (TitleLayout) resizeLayout.findViewById(getIdRes("title_layout"));

        // 标题栏初始化
        initTitle();

        // createContentView receives the whole frame, not contentLayout, and a null result leaves
        // contentLayout as it was inflated.
        View contentView = createContentView(resizeLayout);
        if (contentView != null) {
            contentLayout.removeAllViews();
            contentLayout.addView(contentView);
        }
    }

    /**
     * Description: 创建内容视图函数
     *
     * @param layoutCon
     * @return
     */
    protected abstract View createContentView(View layoutCon);

    /**
     * Description: 内容视图被刷新时调用该函数
     */
    protected void reloadContent() {

    }

    /**
     * Description: 该函数调用时，视图会被移除
     */
    protected void removeContent() {

    }

    /**
     * Description: 子类可重写以处理传入的数据
     *
     * @param data
     */
    protected void onReceiveData(Bundle data) {

    }

    /**
     * Description: 标题栏初始化时会调用该函数。该函数的调用时机在{@link #initTitle()}中，此时标题栏已被隐藏。
     * 该函数主要处理自定义标题栏逻辑，如右侧按钮被点击等事件。
     *
     * @param titleBar
     */
    protected void onTitleInit(TitleLayout titleBar) {

    }

    /**
     * Each helper resolves a resource by name through ResourceUtil with the host context, so all
     * of them depend on onCreate having set context.
     */
    protected int getIdRes(String str_ID) {
        return ResourceUtil.getIdId(context, str_ID);
    }

    protected int getLayoutId(String layout_ID) {
        return ResourceUtil.getLayoutId(context, layout_ID);
    }

    protected int getDrawableId(String drawableId) {
        return ResourceUtil.getDrawableId(context, drawableId);
    }

    /**
     * getStringId and getResourceIdByType share the same lookup, the first with the type fixed to
     * string.
     */
    protected int getStringId(String strId) {
        return ResourceUtil.getIdentifier2(context, strId, "string");
    }

    protected String getStringValue(String strId) {
        return ResourceUtil.getString4(context, strId);
    }

    protected int getStyleId(String strId) {
        return ResourceUtil.getStyleId(context, strId);
    }

    /**
     * Looks up a layout exactly as getLayoutId does.
     */
    protected int getResourceId(String layoutName) {
        return ResourceUtil.getLayoutId(context, layoutName);
    }

    protected int getResourceIdByType(String resourceType, String layoutName) {
        return ResourceUtil.getIdentifier2(context, layoutName, resourceType);
    }

    protected void showDialog(String msg, String positiveText, View.OnClickListener positiveListener, String negativeText,
                              View.OnClickListener negativeListener) {
        // The local variable shadows the field, but createDialog has already stored the same
        // dialog in the field.
        Dialog dialog = createDialog(msg, positiveText, positiveListener, negativeText, negativeListener);
        dialog.show();
    }

    protected Dialog createDialog(String msg, String positiveText, View.OnClickListener positiveListener,
                                  String negativeText, View.OnClickListener negativeListener) {
        // Styles the dialog with the LibDialog style, resolved by name.
        BaseDialog.DialogBuilder builder = new BaseDialog.DialogBuilder(context, getStyleId("LibDialog"));
        builder.setMessage(msg);
        builder.setPositiveButton(positiveText, positiveListener);
        builder.setNegativeButton(negativeText, negativeListener);
        // Assigning the field here is what lets onConfigurationChanged find the dialog later; a
        // tap outside the dialog does not dismiss it.
        dialog = builder.build();
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Does nothing when the host is not a BaseFragmentActivity; otherwise the host's goBack
     * receives the data, which may be null.
     */
    protected void finishWithData(Bundle data) {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).goBack(data);
        }
    }

    /**
     * Casts without a check, so a host that is not a BaseFragmentActivity throws
     * ClassCastException.
     */
    protected void openPage(Class<? extends Fragment> clazz, Bundle data) {
        ((BaseFragmentActivity) activity).showFragment(clazz, data);
    }

    /**
     * Uses getActivity() rather than the cached activity, so it does nothing once the fragment is
     * detached.
     */
    protected void finishActivity() {
        if (getActivity() != null) getActivity().finish();
    }

    /**
     * Unlike finishActivity, this hands closing to the host's close method and is ignored for any
     * other host.
     */
    protected void closeActivity() {
        if (activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).close();
        }
    }
}
