/*
 * Handles the state in which the button is pressed or dragged with its menu folded. onInit sets
 * the pressed background and, 2000ms later, posts message 0 on the view's shared handler with
 * inactiveRunnable as its payload; that runnable switches the view to the inactive state. A drag
 * cancels that pending switch. A long release moves to the unfold-menu state and spreads the menu.
 * A short release reschedules the inactive switch and disables clicks.
 */
package com.evdavan.sdk.floatwindow;

import android.os.Handler;

import com.evdavan.sdk.common.CommonUtils;

public class FoldMenuState implements FloatViewState2 {
    AbstractFloatView floatView;
    private Handler handler;

    private Runnable inactiveRunnable = new Runnable() {
        @Override
        public void run() {
            floatView.setState(floatView.getInactiveState());
        }
    };

    FoldMenuState(AbstractFloatView floatView){
        this.floatView = floatView;
        this.handler = floatView.getHandler();
    }

    @Override
    public void onDrag() {
        // Message 7 is sent at once, and the pending tap message (1) and inactive switch (0) are
        // cleared so they do not fire during the drag.
        handler.sendEmptyMessage(7);
        handler.removeMessages(1);
        handler.removeMessages(0);
    }

    @Override
    public void onInit() {
        // When there is no view, nothing is done, not even the sCurrentState update.
        if(floatView.getFloatView() != null){
            if(floatView.smallType()){
                floatView.getFloatView().setBackgroundResource(CommonUtils.getDrawableId(floatView.getFloatView().getContext(),"lib_floatview_small_press"));
            }else{
                floatView.getFloatView().setBackgroundResource(CommonUtils.getDrawableId(floatView.getFloatView().getContext(),"lib_floatview_logo_press"));
                // Message 5 is removed only for the non-small button type.
                handler.removeMessages(5);
            }
            handler.sendMessageDelayed(handler.obtainMessage(0, inactiveRunnable), 2000L);
            AbstractFloatView.sCurrentState = AbstractFloatView.FloatStateType.FOLDMENU_STATE;
        }
    }

    @Override
    public void onUp(boolean longClick) {
        // A long press clears pending messages before switching to the unfold state, disabling
        // touch and spreading the menu.
        if(longClick){
            handler.removeMessages(1);
            handler.removeMessages(0);
            floatView.setState(floatView.getActiveUnfoldMenuState());
            floatView.setCanTouch(false);
            floatView.spread();
        }else{
            // A short tap sends message 1 after 100ms and the inactive switch after 2000ms, with
            // clicks disabled meanwhile.
            floatView.getHandler().sendMessageDelayed(handler.obtainMessage(1), 100);
            floatView.getHandler().sendMessageDelayed(handler.obtainMessage(0, inactiveRunnable), 2000L);
            floatView.setCanClick(false);
        }
    }
}
