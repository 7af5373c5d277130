/*
 * Shows a centered dialog listing the given strings and reports the tapped row's index to a
 * listener before closing. The constructor copies the strings into a list, inflates the layout and
 * attaches an adapter that draws each string as a white TextView. show sizes the window just
 * before displaying it. Style, layout, list id and item background are all looked up by name
 * through ResourceHelper.
 */
package com.evdavan.sdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.DensityUtil;

import java.util.ArrayList;

public class SelectDialog extends Dialog {

    private Context mContext;
    private ArrayList<String> mTextList;
    private LibOnItemSelectedListener mOnItemSelectedListener;

    public SelectDialog(Context context, String[] texts) {
        // The dialog theme is found by name; texts must be non-null because its length is read.
        super(context, ResourceHelper.getResourceId(context, "LibDialog", "style"));
        mContext = context;
        mTextList = new ArrayList<String>();
        // Copies the strings, so later changes to the array do not reach the list.
        for(int i = 0, len = texts.length; i < len; i++){
            mTextList.add(texts[i]);
        }
        initView();
    }

    /**
     * Width is 80% of the shorter screen side, so it fits in both orientations; a 1080 x 1920
     * display gives 1080 * 0.8 = 864 px.
     */
    @SuppressWarnings("deprecation")
    public void show() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        int width;
        if(disp.getWidth() < disp.getHeight()){
            width = disp.getWidth();
        } else {
            width = disp.getHeight();
        }
        params.width = (int) (width * 0.8);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        super.show();
    }

    public void setOnItemSelectedListener(LibOnItemSelectedListener onSelectedListener) {
        mOnItemSelectedListener = onSelectedListener;
    }

    public void initView() {
        View view = LayoutInflater.from(mContext).inflate(ResourceHelper.getResourceId(mContext, "lib_dialog_select", "layout"), null);
        ListView listView = (ListView) view.findViewById(ResourceHelper.getResourceId(mContext, "lib_select_list", "id"));
        listView.setAdapter(new SelectListAdapter());
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Expects setOnItemSelectedListener to have been called before any row is tapped;
                // the dialog closes after the listener runs.
                mOnItemSelectedListener.onItemSelected(position);
                dismiss();
            }
        });
        setContentView(view);
    }

    public interface LibOnItemSelectedListener {
        public void onItemSelected(int index);
    }

    /**
     * Item ids are the positions, and each row shows the string at that index.
     */
    private class SelectListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mTextList.size();
        }

        @Override
        public Object getItem(int position) {
            return mTextList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;
            // A recycled row already has the background, so only a new TextView gets it; text,
            // color, size and 15dp padding are set again every time.
            if (convertView == null) {
                textView = new TextView(mContext);
                textView.setBackgroundResource(ResourceHelper.getDrawableId(mContext, "lib_select_dialog_item_selector"));
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(mTextList.get(position));
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int padding = DensityUtil.dipToPx(mContext, 15);
            textView.setPadding(padding, padding, padding, padding);
            return textView;
        }
    }
}
