/*
 * Shows a small list menu as a dropdown under an anchor view and closes it on the next toggle
 * call. The constructor sets the width to a third of a screen dimension and loads the item text.
 * Every show path first runs popupWindowSetting, which creates the list, adapter and PopupWindow
 * on first use and reapplies the width, height, background, click and dismiss settings. Setter
 * values therefore take effect only on the next show. The default item handler closes the menu and
 * finishes the host Activity.
 */
package com.evdavan.sdk.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;

public class HiddenPopUp {

    /**
     * This is static, so each constructor overwrites it for every instance.
     */
    public static String RETURNGAME_TEXT = "返回游戏";
    public static final int RETURNGAME_ID = 0;
    public static final int[] POPUP_ITEM_IDS = new int[]{RETURNGAME_ID};

    /**
     * The default adapter's item count is this array's length, so it must not be null while that
     * adapter is in use.
     */
    public String[] POPUP_ITEM_TEXTS;

    private Context mContext;
    private PopupWindow mUserPopWindow;
    private ListView mListView;
    private BaseAdapter mAdapter;
    private int mPopupWindowWidth;
    private int mPopupWindowHeight;
    private int mBackgroundDrawableId;
    private DisplayMetrics mDisplayMetrics;
    private PopupWindow.OnDismissListener mOnDismissListener;

    /**
     * Position 0 finishes the host with RESULT_OK, and any other position only closes the menu.
     * mContext must be an Activity here or the casts throw.
     */
    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    hide();
                    ((Activity) mContext).setResult(Activity.RESULT_OK);
                    ((Activity) mContext).finish();
                    break;
                default:
                    hide();
                    break;
            }

        }
    };

    /**
     * Looks up a resource by name in the app's own package and gives 0 when no resource has that
     * name.
     */
    private int getResId(String id, String type) {
        return mContext.getResources().getIdentifier(id,type, mContext.getPackageName()) ;
    }



    public HiddenPopUp(Context context) {
        this.mContext = context;

        mDisplayMetrics = mContext.getResources().getDisplayMetrics();
        // For a 1080-pixel-wide portrait screen the width is 1080 / 3 = 360. Landscape divides the
        // height instead. Any other orientation value leaves the width at 0.
        switch (mContext.getResources().getConfiguration().orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
                this.mPopupWindowWidth = mDisplayMetrics.widthPixels / 3;
                break;
            case Configuration.ORIENTATION_LANDSCAPE:
                this.mPopupWindowWidth = mDisplayMetrics.heightPixels / 3;
                break;
        }

        RETURNGAME_TEXT = ResourceHelper.getString(mContext,"lib_back_game");
        POPUP_ITEM_TEXTS = new String[]{RETURNGAME_TEXT};

    }

    private void popupWindowSetting() {

        // The default list is inflated only when none exists. A list supplied through setListView
        // therefore never gets this Menu/Back key handling.
        if (mListView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mListView = (ListView) inflater.inflate(getResId("lib_menu_hiddenpop_list","layout"), null);
            mListView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
                    // Menu or Back on key-down closes the menu and consumes the event. All other
                    // keys fall through to normal handling.
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        switch (keyCode) {
                            case KeyEvent.KEYCODE_MENU: // key is Menu
                            case KeyEvent.KEYCODE_BACK: // key is Back
                                hide();
                                return true;
                        }
                    }
                    return false;
                }

            });
        }
        // 0 means setBackground was never called, so the named default background is used.
        if (mBackgroundDrawableId == 0) {
            mListView.setBackgroundResource(ResourceHelper.getResourceId(this.mContext,"lib_menu_hiddenpop_bg","drawable"));
        } else {
            mListView.setBackgroundResource(mBackgroundDrawableId);
        }
        // The listener is reattached on every show, so setOnItemClickListener takes effect on the
        // next show.
        mListView.setOnItemClickListener(mItemClickListener);
        if (mAdapter == null) {
            mAdapter = new PopUpItemAdapter();
        }
        mListView.setAdapter(mAdapter);
        // Refreshes the list so items given to setItems since the last show appear.
        mAdapter.notifyDataSetChanged();

        // The PopupWindow is built once, focusable, around the list that exists at that moment.
        // Later shows only update its width and keep that content view.
        if (mUserPopWindow == null) {
            mUserPopWindow = new PopupWindow(mListView, mPopupWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            fixPopupWindowSystemBug(mUserPopWindow);
            mUserPopWindow.setBackgroundDrawable(new BitmapDrawable()); // display empty background
            mUserPopWindow.setOutsideTouchable(false);
            mUserPopWindow.setAnimationStyle(getResId("lib_pop_to_left_top","anim")); // Set the pop- animation

        } else {
            mUserPopWindow.setWidth(mPopupWindowWidth);
        }
        // A height of 0 means none was set, so the popup wraps its content.
        if (mPopupWindowHeight != 0) {
            mUserPopWindow.setHeight(mPopupWindowHeight);
        } else {
            mUserPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // A null listener is skipped, so a previously set dismiss listener stays attached.
        if (mOnDismissListener != null) {
            mUserPopWindow.setOnDismissListener(mOnDismissListener);
        }
    }


    /**
     * Takes a layout resource id that must inflate to a ListView. Once the PopupWindow exists, a
     * new list is configured but is not the one shown.
     */
    public void setListView(int listView) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mListView = (ListView) inflater.inflate(listView, null);
    }

    /**
     * Used in place of the default adapter from the next show onward.
     */
    public void setAdapter(BaseAdapter adapter){
        this.mAdapter = adapter;
    }

    public void setBackground(int backgroundDrawableId) {
        this.mBackgroundDrawableId = backgroundDrawableId;
    }

    private void show(View anchor) {
        popupWindowSetting();
        mUserPopWindow.showAsDropDown(anchor);
    }

    private void showAtRight(View anchor){
        showAtRight(anchor,0);
    }

    /**
     * With width 360, an anchor 100 wide and distanceClosLeft 0, the x offset is -260, which
     * aligns the popup's right edge with the anchor's. A positive distanceClosLeft moves it that
     * many pixels right. The popup sits 5dp below the anchor.
     */
    private void showAtRight(View anchor,int distanceClosLeft){
        popupWindowSetting();
        int distance = getPopWindowWidth() - anchor.getWidth() - distanceClosLeft;
        mUserPopWindow.showAsDropDown(anchor,-distance, DensityUtil.dpToPx(mContext, 5));
    }

    private void showInMiddle(View anchor){
        popupWindowSetting();
        // With width 360 and an anchor 100 wide, the offset is -130, which centres the popup under
        // the anchor.
        int distance = (getPopWindowWidth() - anchor.getWidth()) / 2;
        mUserPopWindow.showAsDropDown(anchor,-distance, DensityUtil.dpToPx(mContext, 0));
    }

    private void showInMiddle(View anchor ,int top){
        popupWindowSetting();
        int distance = (getPopWindowWidth() - anchor.getWidth()) / 2;
        // top is in dp and is converted to pixels for the vertical gap.
        mUserPopWindow.showAsDropDown(anchor,-distance, DensityUtil.dpToPx(mContext, top));
    }

    /**
     * The new items show after the next show refreshes the adapter.
     */
    public void setItems(String[] ITEMS) {
        this.POPUP_ITEM_TEXTS = ITEMS;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener){
        mItemClickListener = itemClickListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    private class PopUpItemAdapter extends BaseAdapter {
        /**
         * This is passed to setTextSize(float), which reads the value as sp.
         */
        int textSize = 16;

        @Override
        public int getCount() {
            return POPUP_ITEM_TEXTS.length;
        }

        @Override
        public Object getItem(int position) {
            return POPUP_ITEM_TEXTS[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is built on every call, and convertView is not reused.
            TextView textView = new TextView(mContext);
            textView.setText(POPUP_ITEM_TEXTS[position]);
            textView.setTextColor(mContext.getResources().getColor(getResId("lib_white","color")));
            textView.setTextSize(textSize);
            textView.setGravity(Gravity.CENTER);
            // The length filter also applies to setText, so only the first 8 characters of an item
            // are shown.
            textView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(8) });
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setSingleLine(true);
            textView.setPadding(0, 20, 0, 20);
            textView.setBackgroundResource(getResId("lib_select_dialog_item_selector","drawable"));
            return textView;
        }
    }

    /**
     * hide() assumes the PopupWindow exists. This check makes calling before any show a no-op.
     */
    public void hidePopupWindow() {
        if (mUserPopWindow != null && mUserPopWindow.isShowing()) {
            hide();
        }
    }

    private int getPopWindowWidth() {
        return this.mPopupWindowWidth;
    }

    /**
     * Applied through setWidth on the next show. The offset calculations in the show methods also
     * read this value.
     */
    public void setPopupWindowWidth(int popupWindowWidth) {
        this.mPopupWindowWidth = popupWindowWidth;
    }

    public int getPopupWindowHeight() {
        return mPopupWindowHeight;
    }

    /**
     * Passing 0 returns the popup to wrapping its content.
     */
    public void setPopupWindowHeight(int popupWindowHeight) {
        this.mPopupWindowHeight = popupWindowHeight;
    }

    private void hide() {
        mUserPopWindow.dismiss();
    }

    // Intentionally does nothing.
    private void fixPopupWindowSystemBug(PopupWindow pw) {
    }

    /**
     * Closes the menu when it is open and otherwise opens it as a plain dropdown under the anchor.
     */
    public void showAndHide(View anchor) {
        if (isShowing()) {
            hide();
        } else {
            show(anchor);
        }
    }

    public void showAndHideInMiddle(View anchor){
        if (isShowing()) {
            hide();
        } else {
            showInMiddle(anchor);
        }
    }

    public void showAndHideInMiddle(View anchor,int top){
        if (isShowing()) {
            hide();
        } else {
            showInMiddle(anchor,top);
        }
    }

    public void showAndHideAtRight(View anchor){
        showAndHideAtRight(anchor,0);
    }

    public void showAndHideAtRight(View anchor,int distanceClosLeft){
        if (isShowing()) {
            hide();
        } else {
            showAtRight(anchor,distanceClosLeft);
        }
    }

    public boolean isShowing(){
        if ( mUserPopWindow != null && mUserPopWindow.isShowing()){
            return true;
        }else{
            return false;
        }
    }
}
