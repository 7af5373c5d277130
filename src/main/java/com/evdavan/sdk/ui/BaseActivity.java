/*
 * Maps the BaseActivity2 hooks onto older names. Both overrides are final, so subclasses can only
 * use onInitData and onInitViews.
 */
package com.evdavan.sdk.ui;

import android.content.Intent;

/**
 * Older activity base still used by some screens: onInitData and onInitViews are the readIntent
 * and loadFragment steps of BaseActivity2.
 */
public abstract class BaseActivity extends BaseActivity2 {

    @Override
    protected final void readIntent(Intent intent) {
        onInitData(intent);
    }

    @Override
    protected final void loadFragment() {
        onInitViews();
    }

    /**
     * 读取启动参数，在加载界面之前执行
     */
    protected void onInitData(Intent intent) {
    }

    protected abstract void onInitViews();

    /**
     * Exists only to forward to BaseActivity2.closeActivity.
     */
    protected void finishSelf() {
        closeActivity();
    }
}
