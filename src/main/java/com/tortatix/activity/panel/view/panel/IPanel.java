/*
 * Defines what a panel that wraps the page must provide: its root view, lifecycle and page
 * callbacks, and the sizes the page asks for, such as the stored picture width and the input area
 * height.
 */
package com.tortatix.activity.panel.view.panel;

import android.content.Intent;
import android.view.ViewGroup;

import com.tortatix.activity.IActivityView;
import com.tortatix.activity.models.ServicePageResult;

/**
 * 客服面板：包住页面，提供关闭按钮与输入区域高度。
 */
public interface IPanel {

    ViewGroup root();

    void onViewShow(IActivityView view);

    void onShowCloseIcon();

    void onPageComplete(ServicePageResult pageResult);

    void doAfterGetJsPicWidth(int width);

    int getLeftPicWidth();

    int getEmotionViewHeight();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStop();

    void onDetach();
}
