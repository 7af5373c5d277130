/*
 * An EditText that shows a clear icon in its right compound-drawable slot while it is focused and
 * holds text; an up-touch over that icon empties the field. A text watcher and a focus listener
 * both call updateClearButton, so the icon follows edits and focus. When filterEmoji is true at
 * construction, a second watcher deletes each freshly inserted span that
 * Logger2.containsSpecialExpression flags and shows a toast. That watcher is only attached in
 * setupView, so setFilterEmoji(true) after construction adds no filtering.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.util.DrawableLoader;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.ToastUtils;

/**
 * 带清除功能的文本输入框
 * <p>
 */
public class EditTextWithClearButton extends EditText {

    /**
     * Bounds are set on every assignment, because setCompoundDrawables draws a drawable only
     * within the bounds it already has.
     */
    private Drawable clearDrawable;
    private Context context;
    private boolean filterEmoji = true;

    public EditTextWithClearButton(Context context) {
        super(context);
        this.context = context;
        setupView();
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs) {
        super(context,attrs);
        this.context = context;
        setupView();
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        setupView();
    }

    private void updateClearButton() {
        String text = getText().toString();

        // The icon appears only when there is text and the field has focus.
        if (!text.equals("") && isFocused()) {
            showClearButton();
        } else {
            removeClearButton();
        }
    }

    protected void removeClearButton() {
        // Index 2 is the right slot; the left, top and bottom drawables are kept as they are.
        this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], null, getCompoundDrawables()[3]);
    }

    public void setFilterEmoji(boolean filterEmoji) {
        this.filterEmoji = filterEmoji;
    }

    private void addTextWatchers() {
        this.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 过滤特殊表情字符
        if (filterEmoji) {

            // 用户输入时单个表情直接过滤
            this.addTextChangedListener(new TextWatcher() {

                // The cursor position before each edit, so the range lastCursor..cursor is the
                // text just inserted. For example, with the cursor at 4 and two chars pasted, the
                // cursor moves to 6 and chars 4 to 6 are checked.
                int lastCursor = 0;

                @Override
                public void afterTextChanged(Editable s) {
                    int cursor = getSelectionStart();
                    // cursor > lastCursor holds only for insertions, so deletions are never
                    // checked. The inner filterEmoji test lets setFilterEmoji(false) turn
                    // filtering off later.
                    if (filterEmoji && cursor > lastCursor) {
                        String emoji = s.subSequence(lastCursor, cursor).toString();
                        if (Logger2.containsSpecialExpression(emoji)) {
                            // The delete re-enters the watchers. beforeTextChanged then records
                            // the cursor at 6, and after the delete it sits at 4, so 4 > 6 fails
                            // and the check does not repeat.
                            s.delete(lastCursor, cursor);
                            ToastUtils.showLongToast(context, ResourceHelper.getPluginString(context, "lib_can_not_input_special_expression_warn"));
                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    lastCursor = getSelectionStart();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }

    }

    private void setupView() {
        this.clearDrawable = DrawableLoader.loadDrawable(context, "evdavan_ic_input_clear");
        this.clearDrawable.setBounds(0, 0, this.clearDrawable.getIntrinsicWidth(), this.clearDrawable.getIntrinsicHeight());

        updateClearButton();

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                EditTextWithClearButton et = EditTextWithClearButton.this;

                // While the icon is hidden, every touch goes to the normal EditText handling.
                if (et.getCompoundDrawables()[2] == null)
                    return false;

                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;

                // The hit zone is the icon width just inside the right padding. With a width of
                // 400, right padding of 20 and a 48-px icon, any x above 332 clears the field.
                // Returning false still lets the EditText handle the touch.
                if (event.getX() > et.getWidth() - et.getPaddingRight() - clearDrawable.getIntrinsicWidth()) {
                    et.setText("");
                    removeClearButton();
                }

                return false;
            }
        });

        this.addTextWatchers();

        this.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButton();
            }
        });
    }

    protected void showClearButton() {
        this.setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], this.clearDrawable, getCompoundDrawables()[3]);
    }

    /**
     * Loads the drawable through Resources.getDrawable and refreshes the icon at once, so the new
     * image shows whenever the icon should be visible.
     */
    public void setClearButtonResource(int id) {
        Resources resources = context.getResources();
        this.clearDrawable = resources.getDrawable(id);

        this.clearDrawable.setBounds(0, 0, this.clearDrawable.getIntrinsicWidth(), this.clearDrawable.getIntrinsicHeight());

        updateClearButton();
    }

    public void setClearButtonDrawable(Drawable drawable) {
        this.clearDrawable = drawable;
        this.clearDrawable.setBounds(0, 0, this.clearDrawable.getIntrinsicWidth(), this.clearDrawable.getIntrinsicHeight());

        updateClearButton();
    }

}
