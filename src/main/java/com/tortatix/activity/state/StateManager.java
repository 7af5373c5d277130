/*
 * Holds the single page view currently open, in a process-wide singleton. Every access is
 * synchronized so that all threads see the latest value, and onDialogClose sets it back to null.
 */
package com.tortatix.activity.state;

import com.tortatix.activity.IActivityView;

/**
 * 记录当前打开的页面，页面关闭时清除。
 */
public class StateManager {

    private static final StateManager instance = new StateManager();

    private IActivityView currentView;

    public static StateManager getInstance() {
        return instance;
    }

    public synchronized void setCurrentView(IActivityView view) {
        currentView = view;
    }

    public synchronized IActivityView getCurrentView() {
        return currentView;
    }

    public synchronized void onDialogClose() {
        currentView = null;
    }
}
