/*
 * Implements the float button's behaviour while it is stuck to a screen edge or corner. Each of
 * the six croppers cuts one half of a bitmap and, as a side effect, records its edge or corner in
 * the shared adsorbLocation field. FloatViewState.playAdsorbAnimation later reads that field to
 * offset its rings. onDrag and onUp collapse an expanded group and clear pending messages on the
 * view's shared handler. They then hand control to the fold-menu or unfold-menu state on the
 * owning view.
 */
package com.evdavan.sdk.floatwindow;

import android.graphics.Bitmap;
import android.os.Handler;

import com.evdavan.sdk.util.DisplayUtil;

public class AdsorbState implements FloatViewState2 {
    private Handler handler;

    private Cropper leftTopCropper;
    private Cropper leftEdgeCropper;
    private Cropper leftBottomCropper;
    private Cropper rightTopCropper;
    private Cropper rightEdgeCropper;
    private Cropper rightBottomCropper;
    /**
     * Null until some cropper's crop has run; after that it holds the location of whichever
     * cropper ran last.
     */
    private AbstractFloatView.Location adsorbLocation;

    interface Cropper {
        Bitmap crop(Bitmap origin);
    }

    private AbstractFloatView floatView;

    AdsorbState(AbstractFloatView floatView){
        this.floatView = floatView;
        // Captured once, so it is the view's handler that the fold and unfold states also post to;
        // removing messages here cancels what they scheduled.
        this.handler = floatView.getHandler();
        leftTopCropper = new LeftTopCropper();
        leftBottomCropper = new LeftBottomCropper();
        leftEdgeCropper = new LeftEdgeCropper();

        rightTopCropper = new RightTopCropper();
        rightBottomCropper = new RightBottomCropper();
        rightEdgeCropper = new RightEdgeCropper();
    }

    public Cropper getLeftBottomCropper() {
        return leftBottomCropper;
    }

    public Cropper getLeftEdgeCropper() {
        return leftEdgeCropper;
    }

    public Cropper getLeftTopCropper() {
        return leftTopCropper;
    }

    public Cropper getRightBottomCropper() {
        return rightBottomCropper;
    }

    public Cropper getRightEdgeCropper() {
        return rightEdgeCropper;
    }

    public Cropper getRightTopCropper() {
        return rightTopCropper;
    }

    public AbstractFloatView.Location getAdsorbLocation() {
        return adsorbLocation;
    }

    @Override
    public void onDrag() {
        if(floatView.getFloatViewGroup().isExpanded()){
            floatView.getFloatViewGroup().collapse();
        }
        // The group is collapsed, then pending message 2 is dropped, and only then is control
        // passed to the fold-menu state.
        handler.removeMessages(2);
        floatView.setState(floatView.getActiveFoldMenuState());
    }

    @Override
    public void onInit() {
        floatView.setCanClick(true);
        floatView.setCanTouch(true);
        AbstractFloatView.sCurrentState = AbstractFloatView.FloatStateType.ADSORB_STATE;
    }

    @Override
    public void onUp(boolean longClick) {
        if(floatView.getFloatViewGroup().isExpanded()){
            floatView.getFloatViewGroup().collapse();
        }
        // Messages 1 and 0 are the ones FoldMenuState posts after a short tap, with 0 carrying its
        // inactive runnable, so releasing here stops them from firing later.
        handler.removeMessages(1);
        handler.removeMessages(0);
        // Only a long press leaves this state; a short release keeps the button adsorbed.
        if(longClick){
            floatView.setState(floatView.getActiveUnfoldMenuState());
            floatView.setCanTouch(false);
            floatView.spread();
        }
    }

    public class LeftTopCropper implements Cropper{

        @Override
        public Bitmap crop(Bitmap origin) {
            adsorbLocation = AbstractFloatView.Location.LEFT_TOP;
            // Keeps the right half, from row h/2-10 down to the bottom edge; for a 100x100 bitmap
            // this is x=50, y=40, w=50, h=60.
            return Bitmap.createBitmap(origin, origin.getWidth()/2, origin.getHeight()/2 - 10, origin.getWidth()/2, origin.getHeight()/2 + 10);
        }
    }

    public class LeftEdgeCropper implements Cropper{
        @Override
        public Bitmap crop(Bitmap origin) {
            adsorbLocation = AbstractFloatView.Location.LEFT_EDGE;
            // Right half at full height; an 80x80 bitmap gives x=40, y=0, w=40, h=80.
            return Bitmap.createBitmap(origin, origin.getWidth()/2, 0, origin.getWidth()/2, origin.getHeight());
        }
    }

    public class LeftBottomCropper implements Cropper{

        @Override
        public Bitmap crop(Bitmap origin) {
            adsorbLocation = AbstractFloatView.Location.LEFT_BOTTOM;
            // Right half of the top 20dp rows, so the pixel height depends on screen density;
            // createBitmap throws IllegalArgumentException if that height exceeds the bitmap's own
            // height.
            return Bitmap.createBitmap(origin, origin.getWidth()/2, 0, origin.getWidth()/2, DisplayUtil.dpToPx(floatView.getFloatViewContext(), 20));
        }
    }

    public class RightTopCropper implements Cropper{
        @Override
        public Bitmap crop(Bitmap origin) {
            adsorbLocation = AbstractFloatView.Location.RIGHT_TOP;
            // Same vertical band as LeftTopCropper (h/2-10 to the bottom), but it keeps the left
            // half.
            return Bitmap.createBitmap(origin, 0, origin.getHeight()/2 - 10, origin.getWidth()/2, origin.getHeight()/2 + 10);
        }
    }

    public class RightEdgeCropper implements Cropper{
        @Override
        public Bitmap crop(Bitmap origin) {
            adsorbLocation = AbstractFloatView.Location.RIGHT_EDGE;
            return Bitmap.createBitmap(origin, 0, 0, origin.getWidth()/2, origin.getHeight());
        }
    }

    public class RightBottomCropper implements Cropper{
        @Override
        public Bitmap crop(Bitmap origin) {
            adsorbLocation = AbstractFloatView.Location.RIGHT_BOTTOM;
            // Left half of the top 20dp rows, sized by density like LeftBottomCropper.
            return Bitmap.createBitmap(origin, 0, 0, origin.getWidth()/2, DisplayUtil.dpToPx(floatView.getFloatViewContext(), 20));
        }
    }
}
