/*
 * Manages the overlay windows of the horizontal float button. The float view is inflated into one
 * root window, and a left and a right spread menu are added to the window manager as separate
 * windows at construction. The constructor must run initViews, initFloatParams and
 * initSpreadLayout in that order, because the later steps read the context, window manager and
 * screen size that the first one stores. expand shows one spread beside the button and slides its
 * content in by animating padding from minus foldWidth to zero. fold runs the reverse animation,
 * then hides both spreads and gives the float view back its fold-menu state. startAdsorbAnimation
 * moves the button and swaps its background for a cropped logo when the move ends.
 */
package com.evdavan.sdk.floatwindow;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.evdavan.sdk.FloatViewManager;
import com.evdavan.sdk.common.CommonUtils;
import com.evdavan.sdk.util.ActivityUtil;
import com.evdavan.sdk.util.LogUtil;

public class HorizontalFloatViewGroup extends AbstractFloatValidateNumViewGroup {
    private static final java.lang.String TAG = "FloatViewGroup";
    // width of the spread layout, measured on the first expand
    private static int foldWidth = 0;

    /**
     * Spread windows stay attached from construction until removeSpreadViews; they are shown and
     * hidden by visibility rather than added and removed.
     */
    private ViewGroup leftSpreadLayout;
    private ViewGroup rightSpreadLayout;
    /**
     * Content of whichever spread was shown last, rebound on every show by
     * updateCommunityVisibility; it is null until the first expand, which is why fold checks it.
     */
    private SpreadLinearLayout spreadContent;
    /**
     * One params object shared by both spread windows; showSpreadView rewrites its gravity, x and
     * y before each update.
     */
    private WindowManager.LayoutParams spreadParams;

    public HorizontalFloatViewGroup(FloatView abstractFloatView, Context context, WindowManager windowManager, AbstractFloatView.Direction direction, float f, AbstractFloatView.FloatViewListener callback) {
        super(abstractFloatView);
        initViews(context, windowManager, callback);
        initFloatParams(direction, f);
        initSpreadLayout(context);
    }

    protected void initFloatParams(AbstractFloatView.Direction direction, float f) {
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.format = 1;
        this.layoutParams.type = ActivityUtil.getOverlayWindowType();
        // Flag 8 is FLAG_NOT_FOCUSABLE, so the float window does not take key input from the
        // activity beneath it, and gravity 51 (TOP | LEFT) makes x and y count from the top-left
        // corner.
        this.layoutParams.flags = 8;
        this.layoutParams.gravity = 51;
        this.layoutParams.x = direction == AbstractFloatView.Direction.RIGHT ? this.screenWidth : 0;
        // A fraction outside (0, 1] puts the window at the top; otherwise y is that share of
        // screen height, e.g. f = 0.25 on a 2000 px screen gives y = 500.
        if (f <= 0.0f || f > 1.0f) {
            this.layoutParams.y = 0;
        } else {
            this.layoutParams.y = (int) (((float) this.screenHeight) * f);
        }
        this.layoutParams.width = -2;
        this.layoutParams.height = -2;
        // The cast requires an Activity context, or it throws ClassCastException. When floats are
        // allowed, API 28 and later may lay the window into the display cutout; otherwise the
        // window resizes with the soft keyboard (16, adjust resize).
        if (FloatViewManager.isFloatViewAllowed((Activity) this.context)) {
            if (Build.VERSION.SDK_INT >= 28) {
                this.layoutParams.layoutInDisplayCutoutMode = 1;
            }
        } else {
            this.layoutParams.softInputMode = 16;
        }
    }

    /**
     * Unlike collapseSpread, this also restores the fold-menu state and re-enables touch; it runs
     * when the fold animation ends.
     */
    private void hideSpreadViews() {
        this.leftSpreadLayout.setVisibility(8);
        this.rightSpreadLayout.setVisibility(8);
        this.floatView.setState(this.floatView.getActiveFoldMenuState());
        this.floatView.setCanTouch(true);
    }

    public void expand(AbstractFloatView.Direction direction) {
        // foldWidth is static, so the first nonzero width is shared by every instance; an
        // unmeasured layout gives 0, which leaves the field 0 so the next expand retries.
        if (foldWidth == 0) {
            foldWidth = this.leftSpreadLayout.getWidth();
        }
        // showSpreadView must run first because it rebinds spreadContent to the chosen side, and
        // the animator below targets that view.
        showSpreadView(direction);
        // Opening left animates paddingRight, any other direction paddingLeft; with foldWidth 240
        // the content starts 240 px hidden and slides fully into view over 500 ms.
        ObjectAnimator anim = ObjectAnimator.ofInt(this.spreadContent, direction == AbstractFloatView.Direction.LEFT ? "paddingRight" : "paddingLeft", new int[]{-foldWidth, 0});
        anim.setDuration(500);
        anim.start();
    }

    public void fold(AbstractFloatView.Direction direction) {
        // Folding before any spread has been shown only logs.
        if (this.spreadContent == null) {
            Log.e(TAG, "fold: spreadContent is null !!!");
            return;
        }
        ObjectAnimator anim = ObjectAnimator.ofInt(this.spreadContent, direction == AbstractFloatView.Direction.LEFT ? "paddingRight" : "paddingLeft", new int[]{0, -foldWidth});
        anim.setDuration(500);
        anim.start();
        anim.addListener(new Animator.AnimatorListener() {
            public void onAnimationStart(Animator animator) {
            }

            // Both spreads are hidden only after the slide-out finishes, so the content stays
            // visible while it moves.
            public void onAnimationEnd(Animator animator) {
                if (HorizontalFloatViewGroup.this.rootView != null) {
                    HorizontalFloatViewGroup.this.hideSpreadViews();
                } else {
                    LogUtil.error(HorizontalFloatViewGroup.TAG, "AbstractFloatViewGroup---mFloatViewGroup is null.");
                }
            }

            public void onAnimationCancel(Animator animator) {
            }

            public void onAnimationRepeat(Animator animator) {
            }
        });
    }

    private void showSpreadView(AbstractFloatView.Direction direction) {
        ViewGroup viewGroup;
        if (direction == AbstractFloatView.Direction.RIGHT) {
            viewGroup = this.rightSpreadLayout;
        } else {
            viewGroup = this.leftSpreadLayout;
        }
        viewGroup.setVisibility(0);
        // 53 is TOP | RIGHT and 51 is TOP | LEFT, so with x = 0 the spread sits flush against the
        // chosen edge and its top lines up with the float window's y.
        this.spreadParams.gravity = direction == AbstractFloatView.Direction.RIGHT ? 53 : 51;
        this.spreadParams.x = 0;
        this.spreadParams.y = this.layoutParams.y;
        updateCommunityVisibility(viewGroup);
        // The spread takes its new position and the root window reapplies its current params.
        this.windowManager.updateViewLayout(viewGroup, this.spreadParams);
        this.windowManager.updateViewLayout(this.rootView, this.layoutParams);
    }

    @Override
    public ViewGroup getRootView() {
        return this.rootView;
    }

    @Override
    public boolean isSpreadShowing() {
        return this.leftSpreadLayout.getVisibility() == 0 || this.rightSpreadLayout.getVisibility() == 0;
    }

    @Override
    public void collapseSpread() {
        // Hides both sides but leaves the float view's state and touch flag unchanged.
        this.leftSpreadLayout.setVisibility(8);
        this.rightSpreadLayout.setVisibility(8);
    }

    @Override
    public void removeSpreadViews() {
        // getParent is non-null only while the view is attached as a window, so a repeated call
        // does not remove a view twice.
        if (this.leftSpreadLayout.getParent() != null) {
            this.windowManager.removeViewImmediate(this.leftSpreadLayout);
        }
        if (this.rightSpreadLayout.getParent() != null) {
            this.windowManager.removeViewImmediate(this.rightSpreadLayout);
        }
    }

    private void updateCommunityVisibility(ViewGroup viewGroup) {
        // The content is found by resource name inside the given spread; then the item tagged
        // community_item_tag is shown or hidden to match FloatView.isShowCommunityMenu().
        this.spreadContent = (SpreadLinearLayout) viewGroup.findViewById(CommonUtils.getViewId(this.context, "spread_content"));
        View findViewWithTag = this.spreadContent.findViewWithTag("community_item_tag");
        if (!FloatView.isShowCommunityMenu()) {
            findViewWithTag.setVisibility(8);
        } else {
            findViewWithTag.setVisibility(0);
        }
    }

    public void startAdsorbAnimation(View view, float fromX, float toX, final float fromY, final float toY, final AdsorbState.Cropper cropper) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        translateAnimation.setDuration(500);
        // Fill-after is false, so the view snaps back when the animation ends. The real move is
        // applied by updating mCurrentY by the translated delta (toY - fromY).
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                // On end, the normal logo is decoded, passed through the supplied cropper and set
                // as the button background before the state switches to adsorb.
                BitmapDrawable bitmapDrawable = new BitmapDrawable(HorizontalFloatViewGroup.this.context.getResources(), cropper.crop(BitmapFactory.decodeResource(HorizontalFloatViewGroup.this.context.getResources(), CommonUtils.getDrawableId(HorizontalFloatViewGroup.this.context, "lib_floatview_logo_normal"))));
                HorizontalFloatViewGroup.this.floatView.getFloatView().setBackgroundDrawable(bitmapDrawable);
                HorizontalFloatViewGroup.this.floatView.setState(HorizontalFloatViewGroup.this.floatView.getAdsorbState());
                // Example: mCurrentY 300 with fromY 0 and toY -50 becomes 250; the int cast
                // truncates a fractional delta toward zero.
                HorizontalFloatViewGroup.this.floatView.mCurrentY = (int) (HorizontalFloatViewGroup.this.floatView.mCurrentY + (toY - fromY));
            }
        });
        view.startAnimation(translateAnimation);
    }

    private void initViews(Context context, WindowManager windowManager, AbstractFloatView.FloatViewListener callback) {
        // Context and window manager are stored before updateScreenSize, because that call and
        // every later init step read them.
        this.context = context;
        this.windowManager = windowManager;
        updateScreenSize(context);
        this.rootView = (RelativeLayout) LayoutInflater.from(context).inflate(CommonUtils.getLayoutId(context, "lib_view_floatview"), (ViewGroup) null);
        this.firstRing = this.rootView.findViewById(CommonUtils.getResourceId(context, "floatViewBg1", "id"));
        this.secondRing = this.rootView.findViewById(CommonUtils.getResourceId(context, "floatViewBg2", "id"));
        this.thirdRing = this.rootView.findViewById(CommonUtils.getResourceId(context, "floatViewBg3", "id"));
    }

    private void initSpreadLayout(Context context) {
        this.spreadParams = new WindowManager.LayoutParams();
        this.spreadParams.format = 1;
        this.spreadParams.type = 1999;
        this.spreadParams.flags = 8;
        this.spreadParams.width = -1;
        this.spreadParams.height = -2;
        if (FloatViewManager.isFloatViewAllowed((Activity) this.context)) {
            if (Build.VERSION.SDK_INT >= 28) {
                this.spreadParams.layoutInDisplayCutoutMode = 1;
            }
        } else {
            this.spreadParams.softInputMode = 16;
        }
        Log.i(TAG, "initSpreadLayout: context : " + context);
        // Both spreads are added before any expand, so showSpreadView only needs updateViewLayout;
        // they start with the shared params, matching the screen width and wrapping the content
        // height.
        this.rightSpreadLayout = (ViewGroup) LayoutInflater.from(context).inflate(CommonUtils.getLayoutId(context, "lib_view_floatview_spread_right"), (ViewGroup) null);
        this.windowManager.addView(this.rightSpreadLayout, this.spreadParams);
        this.leftSpreadLayout = (ViewGroup) LayoutInflater.from(context).inflate(CommonUtils.getLayoutId(context, "lib_view_floatview_spread_left"), (ViewGroup) null);
        this.windowManager.addView(this.leftSpreadLayout, this.spreadParams);
    }
}
