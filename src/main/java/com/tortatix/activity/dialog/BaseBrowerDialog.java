/*
 * Base dialog fragment that hosts one Brower as its content and routes the back key through it.
 * The dialog is built in onCreateDialog and the Brower in onCreateView. Subclasses size and place
 * the window through setDialogSize and setDialogPosition; both do nothing until getDialog has a
 * window. Subclasses must report back presses through sendGoBackEvent and supply close.
 */
package com.tortatix.activity.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tortatix.activity.utils.Logger;
import com.tortatix.activity.widget.Brower;

/**
 * 承载 Brower 的对话框：无标题、透明背景；返回键先让页面后退，无法后退时交给 onBackKey。
 */
public abstract class BaseBrowerDialog extends DialogFragment {

    /**
     * Created in onCreateView and null before then, which the key listener checks.
     */
    protected Brower brower;
    /** 0 正常加载，1 离屏加载完成后显示，2 离屏加载完成后关闭。 */
    protected int offScreenLoad;
    /** 游戏引擎中使用时，对话框沿用宿主窗口的全屏（系统栏）设置。 */
    protected boolean useByEngine;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 先建好窗口布局，否则之后 setContentView 建布局时会把 setDialogSize 的大小重置为 wrap。
            dialog.getWindow().getDecorView();
        }
        // Every back key event is consumed, so the dialog never cancels itself on back. Only the
        // release acts, while other keys are left unhandled.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
                // Reported on every back release, whether the page goes back or not.
                sendGoBackEvent();
                if (brower != null && brower.getWebView().canGoBack()) {
                    brower.getWebView().goBack();
                } else {
                    onBackKey();
                }
                return true;
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                BaseBrowerDialog.this.onShow();
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        brower = new Brower(getActivity());
        return brower;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Copies the host activity's current system UI flags onto the dialog decor view. This runs
        // on every onStart, so it picks up whatever flags the host has at that moment.
        if (useByEngine && getDialog() != null && getDialog().getWindow() != null && getActivity() != null) {
            getDialog().getWindow().getDecorView().setSystemUiVisibility(
                    getActivity().getWindow().getDecorView().getSystemUiVisibility());
        }
    }

    /**
     * (x, y) 为左上角坐标；任一为负或宽度占满时居中。
     */
    protected void setDialogPosition(int x, int y, int width) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) return;
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: setDialogPosition(40, 80, 300) puts the top-left corner at (40, 80).
        // setDialogPosition(40, 80, -1) ignores x and y and centers the dialog, because
        // MATCH_PARENT is -1.
        if (x < 0 || y < 0 || width == ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.gravity = Gravity.CENTER;
            lp.x = 0;
            lp.y = 0;
        } else {
            lp.gravity = Gravity.TOP | Gravity.LEFT;
            lp.x = x;
            lp.y = y;
        }
        // Changing lp alone does not move the window; the attributes must be written back.
        window.setAttributes(lp);
    }

    /**
     * -1 为占满（MATCH_PARENT）。
     */
    protected void setDialogSize(int width, int height) {
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) return;
        // Values go straight to Window.setLayout, so pixel sizes and WRAP_CONTENT work as well as
        // -1.
        window.setLayout(width, height);
    }

    protected boolean isPanelEnabled() {
        return false;
    }

    /**
     * Called on back release when the page has no history left. The base only logs, so the dialog
     * stays open unless a subclass overrides this.
     */
    protected void onBackKey() {
        Logger.d("onBackKey");
    }

    protected void onShow() {
        Logger.d("onShow");
    }

    protected abstract void sendGoBackEvent();

    public abstract void close();
}
