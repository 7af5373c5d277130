/*
 * Static helpers for screen geometry and window presentation: unit conversion between px, dp and
 * sp from the current DisplayMetrics, system bar and display cutout measurements, screen sizes
 * arranged by the activity's requested orientation, and switches for orientation, immersive flags,
 * fullscreen and cutout layout mode. Window changes mostly read the live
 * WindowManager.LayoutParams or system UI value, change one part and write it back, so flags
 * already set stay in place. Several window methods branch on Build.VERSION.SDK_INT and either do
 * nothing or fall back to a fixed value on older devices. The tail of the class forwards string,
 * email, phone and URL checks to StringUtils under several alias names.
 */
package com.evdavan.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.List;

public final class DisplayUtil {
    /**
     * Divides by the density scale and adds 0.5 before the int cast, rounding half up for
     * non-negative values: 301 px at density 2.0 gives 150.5 + 0.5, cast to 151 dp, while 300 px
     * gives 150.
     */
    public static int pxToDp(Context context, int px) {
        float density = context.getResources().getDisplayMetrics().density;
        int dp = (int) (px / density + 0.5f);
        return dp;
    }

    /**
     * Same rounding in the other direction: 15 dp at density 2.75 is 41.25 + 0.5, cast to 41 px;
     * dip2px further down forwards here.
     */
    public static int dpToPx(Context context, int dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Uses scaledDensity, which includes the user's font scale, and truncates without the 0.5
     * rounding: 15 sp at 1.5 gives 22.5, returned as 22.
     */
    public static int spToPx(Context context, int sp) {
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * density);
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        // The framework dimen is looked up by name; getIdentifier yields 0 when it does not exist,
        // and then 0 is returned without reading any resource.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 判断是否有底部导航栏
     */
    public static boolean isNavigationBarShown(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Rect rect = new Rect();
        // The decor view's visible rectangle marks where the window's drawn area ends at the
        // bottom.
        view.getGlobalVisibleRect(rect);
        //需要明确的知道屏幕的真实高度
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        display.getRealMetrics(realDisplayMetrics);


        // Any gap between that bottom edge and the physical display height from getRealMetrics is
        // taken as a navigation bar: a decor bottom of 2160 against a real height of 2280 gives
        // true, equal values give false.
        return rect.bottom < realDisplayMetrics.heightPixels;
    }

    /**
     * Holds pixel counts stored as floats; which dimension lands in each field depends on the
     * requested orientation in getScreenSize and getRealScreenSize.
     */
    public static class ScreenSize {
        public float longSide;
        public float shortSide;
    }

    /**
     * 根据屏幕方向设置activity的方向
     */

    public static void setOrientationByDisplay(Activity activity) {
        // Reads the current width and height of the default display and locks the activity to the
        // wider shape: 2340 x 1080 gives landscape, while a square or taller display gives
        // portrait.
        Display display = activity.getWindowManager().getDefaultDisplay();
        int width = display.getWidth();
        int height = display.getHeight();
        activity.setRequestedOrientation(width > height ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }



    /**
     * 设置支持刘海屏全屏显示
     */
    public static void enableCutoutDisplay(Activity activity) {
        //设置支持刘海屏全屏显示
        if (Build.VERSION.SDK_INT >= 28) {
            // Only API 28+ has layoutInDisplayCutoutMode, so older devices keep their window
            // untouched; the status bar is made translucent first so content is laid out behind
            // it.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            //设置全屏显示凹槽区域
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            // setAttributes is what applies the changed cutout mode; isDisplayCutoutEnabled later
            // reads this same field.
            activity.getWindow().setAttributes(lp);
        }

    }

    /**
     * 传感器方向
     */
    public static void setSensorOrientation(Activity activity) {
        // SENSOR is not one of the cases in getScreenSize or getRealScreenSize, so after this call
        // they take their default branch and log an error.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    public static void setLandscape(Activity context, boolean isLandscape) {
        if (isLandscape) {
            // Both LANDSCAPE and PORTRAIT are handled by the orientation switch in getScreenSize
            // and getRealScreenSize.
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            context.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }


    public static int getNavigationBarHeight(Context context) {
        int result = 0;
        try {
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // When the dimen is missing the id is 0 and getDimensionPixelSize throws
            // Resources.NotFoundException; the catch logs it through LogUtil and 0 is returned,
            // the same result getStatusBarHeight gives when nothing is found.
            result = resources.getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            LogUtil.warnWithThrowable(LogUtil.LOG_TAG, "get navigation bar height fail", e);
        }

        return result;
    }

    /**
     * 获取当前屏幕尺寸并对比设备方向
     */
    public static ScreenSize getScreenSize(Activity activity) {
        ScreenSize screenSize = new ScreenSize();
        // Dimensions come from the system Resources rather than the activity, and the requested
        // orientation, not the current rotation, decides how they are placed.
        int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
        int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
        int orientation = activity.getRequestedOrientation();
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                // Landscape requests put the larger dimension in longSide and the smaller in
                // shortSide whatever order they were reported in: 1080 x 2340 yields 2340 and
                // 1080.
                screenSize.longSide = screenWidth >= screenHeight ? screenWidth : screenHeight;
                screenSize.shortSide = screenWidth < screenHeight ? screenWidth : screenHeight;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                screenSize.longSide = screenWidth <= screenHeight ? screenWidth : screenHeight;
                screenSize.shortSide = screenWidth > screenHeight ? screenWidth : screenHeight;
                break;
            // Any other request, including UNSPECIFIED and SENSOR, copies width into longSide and
            // height into shortSide unchanged and logs under tag floatView.
            default:
                screenSize.longSide = (float) screenWidth;
                screenSize.shortSide = (float) screenHeight;
                Log.e("floatView", "!!! screen orientation is not support! !!!");
                break;
        }
        return screenSize;
    }


    public static void setImmersiveView(View view) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            // Above API 19 the two immersive flags are ORed into the current value, so other
            // system UI flags already set stay on.
            int uiOptions = view.getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            view.setSystemUiVisibility(uiOptions);
        } else {
            // At API 19 and below the whole visibility value is replaced by the fixed 8, dropping
            // any previous flags.
            view.setSystemUiVisibility(8);

        }
    }

    /**
     * 是否已设置内容延伸至刘海区域
     */
    public static boolean isDisplayCutoutEnabled(Activity activity) {
        // True only on API 28+ when the window's mode is exactly SHORT_EDGES, as set by
        // enableCutoutDisplay or enableDialogCutoutMode; other cutout modes and older devices
        // report false.
        boolean isCutout = false;
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            isCutout = lp.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        
        }
       
        
        
        return isCutout;
    }




    public static void setImmersiveContext(Context context) {
        // Contexts that are not Activities are ignored; for an Activity the same flag rules as
        // setImmersiveView are applied to its decor view.
        if (context instanceof Activity) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                View decorView = ((Activity) context).getWindow().getDecorView();
                int uiOptions = decorView.getSystemUiVisibility();
                uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                decorView.setSystemUiVisibility(uiOptions);
            } else {
                ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(8);

            }
        }
    }

    public static void setImmersiveWindow(Window window) {
        // Same rules as setImmersiveView, applied to the decor view of a given Window, so windows
        // other than an Activity's can be made immersive too.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            View decorView = window.getDecorView();
            int uiOptions = decorView.getSystemUiVisibility();
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        } else {
            window.getDecorView().setSystemUiVisibility(8);

        }
    }


    public static void enableDialogCutoutMode(Dialog dialog) {

        // Dialog windows get SHORT_EDGES on API 28+ but, unlike enableCutoutDisplay, no
        // translucent status flag.
        if (Build.VERSION.SDK_INT >= 28) {

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            //设置全屏显示凹槽区域
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            dialog.getWindow().setAttributes(lp);
        }


    }

    public static int getDisplayCutoutSize(Activity ctx) {

        int displayCutoutSize = 0;
        View decorView = ctx.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= 28) {
            // Root insets come from the window the decor view is attached to.
            DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                List<Rect> rectList = displayCutout.getBoundingRects();
                // A cutout that reports no bounding rectangles is treated as absent and leaves the
                // size at 0.
                if (null != rectList && rectList.size() > 0) {
                    int left = displayCutout.getSafeInsetLeft();
                    int right = displayCutout.getSafeInsetRight();

                    // Only side insets count: the left inset wins when positive, otherwise the
                    // right, so a notch on the top edge yields 0; left 0 and right 96 gives 96.
                    if (left > 0) {
                        displayCutoutSize = left;
                    } else if (right > 0) {
                        displayCutoutSize = right;
                    }
                }
            }
        }


        return displayCutoutSize;
    }

    public static ScreenSize getRealScreenSize(Activity activity) {
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Point point = new Point();
        
        
        // getRealSize reports the full physical display including system bar areas, unlike getSize
        // in getShortSide; the switch below applies the same orientation rules as getScreenSize.
        windowManager.getDefaultDisplay().getRealSize(point);
        ScreenSize screenSize = new ScreenSize();
        int screenWidth = point.x;
        int screenHeight = point.y;
        int orientation = activity.getRequestedOrientation();
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                screenSize.longSide = screenWidth >= screenHeight ? screenWidth : screenHeight;
                screenSize.shortSide = screenWidth < screenHeight ? screenWidth : screenHeight;
                break;
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                screenSize.longSide = screenWidth <= screenHeight ? screenWidth : screenHeight;
                screenSize.shortSide = screenWidth > screenHeight ? screenWidth : screenHeight;
                break;
            default:
                screenSize.longSide = screenWidth;
                screenSize.shortSide = screenHeight;
                Log.e("floatView", "!!! screen orientation is not support! !!!");
                break;
        }
        return screenSize;
    }

    public static Display getDefaultDisplay2(Context context) {
        // Resolves the default Display through whatever Context is given; getShortSide and
        // getScreenHeight both measure through it.
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return windowManager.getDefaultDisplay();
    }


    public static int getShortSide(Context context, boolean onlyDp) {
        Point screenSize = new Point();
        // getSize, not getRealSize, so the value can be smaller than what getRealScreenSize
        // reports.
        getDefaultDisplay2(context).getSize(screenSize);

        int x = screenSize.x;
        int y = screenSize.y;
        // Takes the smaller side regardless of rotation; with onlyDp it goes through pxToDp, so
        // 1080 px at density 2.75 becomes 392.7 + 0.5, cast to 393 dp.
        int shortSide = (x > y) ? y : x;

        if (!onlyDp) {
            return shortSide;
        }

        return pxToDp(context, shortSide);
    }

    public static int getScreenHeight(Context context) {
        Point screenSize = new Point();
        getDefaultDisplay2(context).getSize(screenSize);
        // The y size follows the current rotation, so the same device reports different heights in
        // portrait and landscape.
        return screenSize.y;
    }

    public static void setTranslucentFlags(Window activity) {
        // Below API 30 nothing changes.
        if (Build.VERSION.SDK_INT >= 30) {
            activity.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
    }


    public static void setFullscreen(Activity activity, boolean toFullscreen) {
        // FLAG_FULLSCREEN is set with |= or cleared with &= ~ on the current params so other
        // window flags survive, and setAttributes applies it; fullscreen pairs with
        // SOFT_INPUT_ADJUST_PAN and windowed with ADJUST_RESIZE, both keeping the keyboard hidden
        // at start.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        if (toFullscreen) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(params);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            activity.getWindow().setAttributes(params);
            activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
    }


    /*
     * String checks and masking that callers reach through DisplayUtil; the work is done by
     * StringUtils.
     */
    public static int dip2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /**
     * isEmpty and isEmptyString call different StringUtils methods, isEmpty and isEmptyOrNull.
     */
    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    public static boolean isEmptyString(String str) {
        return StringUtils.isEmptyOrNull(str);
    }

    /**
     * isEmail and isEmailAddress run the same check, as do isPhoneNumber and isValidPhone below.
     */
    public static boolean isEmail(String str) {
        return StringUtils.isEmail(str);
    }

    public static boolean isEmailAddress(String str) {
        return StringUtils.isEmail(str);
    }

    public static boolean isPhoneNumber(String countryId, String phone) {
        return StringUtils.isValid(countryId, phone);
    }

    public static boolean isValidPhone(String countryId, String phone) {
        return StringUtils.isValid(countryId, phone);
    }

    public static String maskPhone(String phone) {
        return StringUtils.maskPhone(phone);
    }

    public static String maskEmail(String email) {
        return StringUtils.maskEmail(email);
    }

    /**
     * formatPhone and formatEmail return the same masked strings as maskPhone and maskEmail.
     */
    public static String formatPhone(String phone) {
        return StringUtils.maskPhone(phone);
    }

    public static String formatEmail(String email) {
        return StringUtils.maskEmail(email);
    }

    public static String formatForDisplay(String account) {
        return StringUtils.maskAccount(account);
    }

    /**
     * Arguments pass to StringUtils.findFirstGroup in regex-then-input order.
     */
    public static String findMatch(String regex, String input) {
        return StringUtils.findFirstGroup(regex, input);
    }

    /**
     * Same test as isEmptyString.
     */
    public static boolean isEmptyUrl(String url) {
        return StringUtils.isEmptyOrNull(url);
    }

    /**
     * Only http and https addresses are loaded.
     */
    public static boolean isInvalidUrl(String url) {
        // The prefix test is case-sensitive, so an uppercase HTTPS scheme or an ftp scheme counts
        // as invalid, as does any url StringUtils.isEmptyOrNull accepts as empty.
        return StringUtils.isEmptyOrNull(url) || !(url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * The local sex code of an id number: 1 male, 2 female, 0 when the number is empty.
     */
    public static int getSexByIdNumber(String idNumber) {
        if (StringUtils.isEmptyOrNull(idNumber)) {
            return 0;
        }
        // Any non-empty number for which isMaleIdCard returns false maps to 2.
        return StringUtils.isMaleIdCard(idNumber) ? 1 : 2;
    }
}
