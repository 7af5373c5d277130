/*
 * Handles the state in which the menu is spread. onInit sets the pressed background, clears
 * message 5 and schedules message 0 carrying foldRunnable for 10000ms later. foldRunnable returns
 * the view to the fold-menu state, re-enables touch and folds the menu. A drag cancels the
 * scheduled fold; a long release folds at once.
 */
package com.evdavan.sdk.floatwindow;

import android.os.Handler;

import com.evdavan.sdk.common.CommonUtils;

public class UnfoldMenuState implements FloatViewState2 {
    AbstractFloatView floatView;
    private Handler handler;

    private Runnable foldRunnable = new Runnable() {
        @Override
        public void run() {
            floatView.setState(floatView.getActiveFoldMenuState());
            floatView.setCanTouch(true);
            floatView.fold();
        }
    };

    UnfoldMenuState(AbstractFloatView floatView){
        this.floatView = floatView;
        this.handler = floatView.getHandler();
    }

    @Override
    public void onDrag() {
        // Dropping message 0 stops the 10s auto-fold from firing during a drag.
        handler.removeMessages(0);
    }

    @Override
    public void onInit() {
        if(floatView.smallType()){
            floatView.getFloatView().setBackgroundResource(CommonUtils.getDrawableId(floatView.getFloatView().getContext(),"lib_floatview_small_press"));
        }else{
            floatView.getFloatView().setBackgroundResource(CommonUtils.getDrawableId(floatView.getFloatView().getContext(),"lib_floatview_logo_press"));
        }
        handler.removeMessages(5);
        handler.sendMessageDelayed(handler.obtainMessage(0, foldRunnable), 10000L);
        AbstractFloatView.sCurrentState = AbstractFloatView.FloatStateType.UNFOLDMENU_STATE;
    }

    @Override
    public void onUp(boolean longClick) {
        if(longClick){
            // The menu folds right away, but unlike foldRunnable this path does not switch the
            // state or re-enable touch.
            handler.removeMessages(0);
            floatView.fold();
        }else{
            // The earlier pending message 0 is not removed here, so a short tap adds another 10s
            // fold message.
            floatView.getHandler().sendMessageDelayed(floatView.getHandler().obtainMessage(0, foldRunnable), 10000L);
        }
    }
}
