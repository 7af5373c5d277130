/*
 * Manages the overlay windows of the vertical float button. There is one root window for the
 * button and six spread menus, left and right in top, center and bottom variants; all are added at
 * construction and toggled by visibility. relocate picks a variant from the button's side and
 * relative vertical position, places it beside the button, sizes it from the menu count and lays
 * out both windows again. fold hides all six at once and returns the float view to its fold-menu
 * state, while collapseSpread hides them without that reset. The constructor runs initViews,
 * initFloatParams and initSpreadLayouts in that order and reads bigFloatViewSize last.
 */
package com.evdavan.sdk.floatwindow;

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
import com.evdavan.sdk.util.DisplayUtil;

public class VerticalFloatViewGroup extends AbstractFloatValidateNumViewGroup {
    private static final String TAG = "FloatViewGroupVertical";

    /**
     * Pixel size of the lib_big_floatview_size dimen, used as the spread's horizontal offset from
     * the screen edge; it is set after initSpreadLayouts, and only showSpread reads it.
     */
    private final int bigFloatViewSize;
    private ViewGroup leftBottomLayout;
    private ViewGroup leftCenterLayout;
    private ViewGroup leftTopLayout;
    private ViewGroup rightBottomLayout;
    private ViewGroup rightCenterLayout;
    private ViewGroup rightTopLayout;
    /**
     * Content of the spread shown last; it is null until the first relocate.
     */
    private SpreadVerticalLayout spreadContent;
    /**
     * Shared by all six spreads; showSpread rewrites its gravity, x, y and height before each
     * update.
     */
    private WindowManager.LayoutParams spreadParams;

    // picks the top, center or bottom spread layout by the relative vertical position
    private ViewGroup chooseSpreadGroup(AbstractFloatView.Direction direction, float f, int i) {
        // Below 0.3 the spread's top lines up with the button's top.
        if (((double) f) < 0.3d) {
            this.spreadParams.y = this.layoutParams.y;
            if (direction == AbstractFloatView.Direction.LEFT) {
                return this.leftTopLayout;
            }
            return this.rightTopLayout;
        } else if (((double) f) < 0.7d) {
            // Centers the spread on the button: with button y 1000, root height 120 and spread
            // height 400, y = 1000 + 60 - 200 = 860.
            this.spreadParams.y = (this.layoutParams.y + (this.rootView.getHeight() / 2)) - (i / 2);
            if (direction == AbstractFloatView.Direction.LEFT) {
                return this.leftCenterLayout;
            }
            return this.rightCenterLayout;
        } else {
            // The recomputed menu height i stands in for every layout, because all six share
            // spreadParams.height.
            this.spreadParams.y = (this.layoutParams.y - i) + this.rootView.getHeight();
            if (direction == AbstractFloatView.Direction.LEFT) {
                return this.leftBottomLayout;
            }
            return this.rightBottomLayout;
        }
    }

    private void updateCommunityVisibility(ViewGroup viewGroup) {
        // The content is found by resource name, and the community_item_tag item is shown or
        // hidden to match FloatView.isShowCommunityMenu().
        this.spreadContent = (SpreadVerticalLayout) viewGroup.findViewById(CommonUtils.getViewId(this.context, "spread_content"));
        View findViewWithTag = this.spreadContent.findViewWithTag("community_item_tag");
        if (!FloatView.isShowCommunityMenu()) {
            findViewWithTag.setVisibility(8);
        } else {
            findViewWithTag.setVisibility(0);
        }
    }

    private void initViews(Context context, WindowManager windowManager, AbstractFloatView.FloatViewListener callback) {
        this.context = context;
        this.windowManager = windowManager;
        updateScreenSize(context);
        this.rootView = (RelativeLayout) LayoutInflater.from(context).inflate(CommonUtils.getLayoutId(context, "lib_view_floatview"), (ViewGroup) null);
        this.firstRing = this.rootView.findViewById(CommonUtils.getResourceId(context, "floatViewBg1", "id"));
        this.secondRing = this.rootView.findViewById(CommonUtils.getResourceId(context, "floatViewBg2", "id"));
        this.thirdRing = this.rootView.findViewById(CommonUtils.getResourceId(context, "floatViewBg3", "id"));
    }

    /**
     * Every variant is set GONE, the float view returns to its fold-menu state, and touch is
     * re-enabled.
     */
    private void hideSpreadViews() {
        this.leftTopLayout.setVisibility(8);
        this.leftCenterLayout.setVisibility(8);
        this.leftBottomLayout.setVisibility(8);
        this.rightTopLayout.setVisibility(8);
        this.rightCenterLayout.setVisibility(8);
        this.rightBottomLayout.setVisibility(8);
        this.floatView.setState(this.floatView.getActiveFoldMenuState());
        this.floatView.setCanTouch(true);
    }

    @Override
    public ViewGroup getRootView() {
        return this.rootView;
    }

    @Override
    public boolean isSpreadShowing() {
        return this.leftTopLayout.getVisibility() == 0 || this.leftCenterLayout.getVisibility() == 0
                || this.leftBottomLayout.getVisibility() == 0 || this.rightTopLayout.getVisibility() == 0
                || this.rightCenterLayout.getVisibility() == 0 || this.rightBottomLayout.getVisibility() == 0;
    }

    @Override
    public void collapseSpread() {
        // Hides every variant but leaves the float view's state and touch flag unchanged.
        this.leftTopLayout.setVisibility(8);
        this.leftCenterLayout.setVisibility(8);
        this.leftBottomLayout.setVisibility(8);
        this.rightTopLayout.setVisibility(8);
        this.rightCenterLayout.setVisibility(8);
        this.rightBottomLayout.setVisibility(8);
    }

    /**
     * Translates the view for 500 ms without fill-after, then sets the cropped logo background and
     * the adsorb state and moves mCurrentY by toY - fromY; for example, 600 with fromY 20 and toY
     * 80 becomes 660.
     */
    public void startAdsorbAnimation(View view, float fromX, float toX, final float fromY, final float toY, final AdsorbState.Cropper cropper) {
        TranslateAnimation translateAnimation = new TranslateAnimation(fromX, toX, fromY, toY);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(VerticalFloatViewGroup.this.context.getResources(), cropper.crop(BitmapFactory.decodeResource(VerticalFloatViewGroup.this.context.getResources(), CommonUtils.getDrawableId(VerticalFloatViewGroup.this.context, "lib_floatview_logo_normal"))));
                VerticalFloatViewGroup.this.floatView.getFloatView().setBackgroundDrawable(bitmapDrawable);
                VerticalFloatViewGroup.this.floatView.setState(VerticalFloatViewGroup.this.floatView.getAdsorbState());
                VerticalFloatViewGroup.this.floatView.mCurrentY = (int) (VerticalFloatViewGroup.this.floatView.mCurrentY + (toY - fromY));
            }
        });
        view.startAnimation(translateAnimation);
    }

    /**
     * Folds at once, with no slide-out animation.
     */
    public void fold() {
        hideSpreadViews();
    }

    private int calculateSpreadHeight(Context context) {
        // Height in dp is 36 per item plus 1 per gap plus 4; three items give 108 + 2 + 4 = 114 dp
        // before conversion to pixels, and zero items still give 3 dp.
        int floatViewMenuNum = FloatView.getFloatViewMenuNum();
        return DisplayUtil.dpToPx(this.context, (floatViewMenuNum * 36) + (floatViewMenuNum - 1) + 4);
    }

    private void initSpreadLayouts(Context context) {
        this.spreadParams = new WindowManager.LayoutParams();
        this.spreadParams.format = 1;
        this.spreadParams.type = ActivityUtil.getOverlayWindowType();
        this.spreadParams.flags = 8;
        // The width is fixed at 78 dp; the height set here is recomputed on every showSpread, so a
        // changed menu count takes effect.
        this.spreadParams.width = DisplayUtil.dpToPx(this.context, 78);
        this.spreadParams.height = calculateSpreadHeight(context);
        // Uses the same cutout and soft-input choice as the float window, and the cast again needs
        // an Activity context.
        if (FloatViewManager.isFloatViewAllowed((Activity) this.context)) {
            if (Build.VERSION.SDK_INT >= 28) {
                this.spreadParams.layoutInDisplayCutoutMode = 1;
            }
        } else {
            this.spreadParams.softInputMode = 16;
        }
        Log.i(TAG, "initSpreadLayout: " + context);
        this.leftTopLayout = (ViewGroup) LayoutInflater.from(context).inflate(CommonUtils.getLayoutId(context, "lib_view_floatview_windows_left_top"), (ViewGroup) null);
        // Only top and bottom variants get an arrow margin: 20 dp from the top for top variants
        // and 21 dp from the bottom for bottom variants; center variants keep their layout's
        // margins.
        setArrowMargin(this.leftTopLayout, true);
        // Each variant is added at once with the shared params, so showSpread later only updates
        // its layout.
        this.windowManager.addView(this.leftTopLayout, this.spreadParams);
        this.leftCenterLayout = (ViewGroup) LayoutInflater.from(context).inflate(CommonUtils.getLayoutId(context, "lib_view_floatview_windows_left_center"), (ViewGroup) null);
        this.windowManager.addView(this.leftCenterLayout, this.spreadParams);
        this.leftBottomLayout = (ViewGroup) LayoutInflater.from(context).inflate(CommonUtils.getLayoutId(context, "lib_view_floatview_windows_left_bottom"), (ViewGroup) null);
        setArrowMargin(this.leftBottomLayout, false);
        this.windowManager.addView(this.leftBottomLayout, this.spreadParams);
        this.rightTopLayout = (ViewGroup) LayoutInflater.from(context).inflate(CommonUtils.getLayoutId(context, "lib_view_floatview_windows_right_top"), (ViewGroup) null);
        setArrowMargin(this.rightTopLayout, true);
        this.windowManager.addView(this.rightTopLayout, this.spreadParams);
        this.rightCenterLayout = (ViewGroup) LayoutInflater.from(context).inflate(CommonUtils.getLayoutId(context, "lib_view_floatview_windows_right_center"), (ViewGroup) null);
        this.windowManager.addView(this.rightCenterLayout, this.spreadParams);
        this.rightBottomLayout = (ViewGroup) LayoutInflater.from(context).inflate(CommonUtils.getLayoutId(context, "lib_view_floatview_windows_right_bottom"), (ViewGroup) null);
        setArrowMargin(this.rightBottomLayout, false);
        this.windowManager.addView(this.rightBottomLayout, this.spreadParams);
    }

    protected void initFloatParams(AbstractFloatView.Direction direction, float f) {
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.format = 1;
        this.layoutParams.type = ActivityUtil.getOverlayWindowType();
        this.layoutParams.flags = 8;
        this.layoutParams.gravity = 51;
        this.layoutParams.x = direction == AbstractFloatView.Direction.RIGHT ? this.screenWidth : 0;
        if (f <= 0.0f || f > 1.0f) {
            this.layoutParams.y = 0;
        } else {
            this.layoutParams.y = (int) (((float) this.screenHeight) * f);
        }
        this.layoutParams.width = -2;
        this.layoutParams.height = -2;
        if (FloatViewManager.isFloatViewAllowed((Activity) this.context)) {
            if (Build.VERSION.SDK_INT >= 28) {
                this.layoutParams.layoutInDisplayCutoutMode = 1;
            }
        } else {
            this.layoutParams.softInputMode = 16;
        }
    }

    private void setArrowMargin(ViewGroup viewGroup, boolean top) {
        View arrow = viewGroup.findViewById(CommonUtils.getViewId(this.context, "arrow"));
        int margin = DisplayUtil.dpToPx(this.context, top ? 20 : 21);
        if (arrow != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
            // setMargins replaces all four margins, so left, right and the opposite vertical
            // margin become 0; a layout without an arrow view is left unchanged.
            marginLayoutParams.setMargins(0, top ? margin : 0, 0, top ? 0 : margin);
            arrow.setLayoutParams(marginLayoutParams);
        }
    }

    private void adjustForRotation(AbstractFloatView.Direction direction) {
        Activity activity = (Activity) this.context;
        boolean isMenuEnabled = FloatViewManager.getInstance().isMenuEnabled();
        // The spread is pushed further from the edge by the cutout size only when the display
        // cutout is in use and the menu is not enabled.
        if (DisplayUtil.isDisplayCutoutEnabled(activity) && !isMenuEnabled) {
            int displayCutoutSize = DisplayUtil.getDisplayCutoutSize(activity);
            int rotation = this.windowManager.getDefaultDisplay().getRotation();
            if (displayCutoutSize > 0) {
                // Rotation 1 is ROTATION_90 and 3 is ROTATION_270; each applies only with the
                // listed side, e.g. bigFloatViewSize 150 plus a cutout of 80 gives x = 230.
                if (rotation == 1 && direction == AbstractFloatView.Direction.LEFT) {
                    this.spreadParams.x += displayCutoutSize;
                } else if (rotation == 3 && direction == AbstractFloatView.Direction.RIGHT) {
                    WindowManager.LayoutParams layoutParams2 = this.spreadParams;
                    layoutParams2.x += displayCutoutSize;
                }
            }
        }
    }

    public void relocate(AbstractFloatView.Direction direction, float f) {
        showSpread(direction, f);
    }

    private void showSpread(AbstractFloatView.Direction direction, float f) {
        // One value serves both placement in chooseSpreadGroup and the window height, so the
        // centering matches the real height.
        int calculateSpreadHeight = calculateSpreadHeight(this.context);
        ViewGroup chooseSpreadGroup = chooseSpreadGroup(direction, f, calculateSpreadHeight);
        chooseSpreadGroup.setVisibility(0);
        WindowManager.LayoutParams layoutParams2 = this.spreadParams;
        layoutParams2.gravity = direction == AbstractFloatView.Direction.LEFT ? 51 : 53;
        // x is reset before adjustForRotation adds to it; without the reset, repeated shows would
        // keep adding the cutout offset.
        layoutParams2.x = this.bigFloatViewSize;
        adjustForRotation(direction);
        updateCommunityVisibility(chooseSpreadGroup);
        this.spreadParams.height = calculateSpreadHeight;
        this.windowManager.updateViewLayout(chooseSpreadGroup, this.spreadParams);
        // Reapplies the root window's current params after the spread is placed.
        this.windowManager.updateViewLayout(this.rootView, this.layoutParams);
    }

    @Override
    public void removeSpreadViews() {
        // Each view is removed only while it still has a parent, so a repeated call removes
        // nothing twice.
        if (this.leftTopLayout.getParent() != null) {
            this.windowManager.removeViewImmediate(this.leftTopLayout);
        }
        if (this.leftCenterLayout.getParent() != null) {
            this.windowManager.removeViewImmediate(this.leftCenterLayout);
        }
        if (this.leftBottomLayout.getParent() != null) {
            this.windowManager.removeViewImmediate(this.leftBottomLayout);
        }
        if (this.rightTopLayout.getParent() != null) {
            this.windowManager.removeViewImmediate(this.rightTopLayout);
        }
        if (this.rightCenterLayout.getParent() != null) {
            this.windowManager.removeViewImmediate(this.rightCenterLayout);
        }
        if (this.rightBottomLayout.getParent() != null) {
            this.windowManager.removeViewImmediate(this.rightBottomLayout);
        }
    }

    public VerticalFloatViewGroup(VerticalFloatView abstractFloatView, Context context, WindowManager windowManager, AbstractFloatView.Direction direction, float f, AbstractFloatView.FloatViewListener callback) {
        super(abstractFloatView);
        initViews(context, windowManager, callback);
        initFloatParams(direction, f);
        initSpreadLayouts(context);
        // Resolved by name at run time; if the dimen is absent, getIdentifier returns 0 and
        // getDimensionPixelSize throws Resources.NotFoundException.
        this.bigFloatViewSize = this.context.getResources().getDimensionPixelSize(this.context.getResources().getIdentifier("lib_big_floatview_size", "dimen", this.context.getPackageName()));
    }
}
