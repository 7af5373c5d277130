/*
 * Builds a code-entry widget from an inflated layout whose child views ViewInjector binds by
 * resource-id name into the annotated fields. The six digit fields are gathered into an array
 * indexed by character position. After every text change, the watcher stores the full text, tells
 * the optional listener whether the length has reached maxLength, and rewrites every digit view.
 * The cursor is hidden, so only the digit views show progress.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ViewInjector;

/**
 * Verification code input view.
 * <p>Mirrors the characters typed into an EditText into one TextView per digit.</p>
 */
public class VerificationCodeView extends RelativeLayout {
    /**
     * Set in the three-argument constructor before initView, which needs it for inflation and
     * layout lookup.
     */
    protected Context context;
    @ResourceId(type = "id", str_ID = "lib_verification_code_0")
    private TextView digitView0;
    @ResourceId(type = "id", str_ID = "lib_verification_code_1")
    private TextView digitView1;
    @ResourceId(type = "id", str_ID = "lib_verification_code_2")
    private TextView digitView2;
    @ResourceId(type = "id", str_ID = "lib_verification_code_3")
    private TextView digitView3;
    @ResourceId(type = "id", str_ID = "lib_verification_code_4")
    private TextView digitView4;
    @ResourceId(type = "id", str_ID = "lib_verification_code_5")
    private TextView digitView5;
    @ResourceId(type = "id", str_ID = "edit_text_view")
    private EditText editText;

    private TextView[] digitViews;
    /**
     * Static and shared; the array is sized from it but filled from six fixed fields, so changing
     * it means changing the fields too.
     */
    private static int maxLength = 6;
    private String editContent;
    private OnInputCompleteListener inputListener;
    protected static int bindFlag = 1;

    public VerificationCodeView(Context context) {
        this(context, null);
        this.context = context;
    }

    public String getEditContent() {
        return editContent;
    }

    public void setInputCompleteListener(OnInputCompleteListener listener) {
        this.inputListener = listener;
    }

    public VerificationCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public VerificationCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // Injection must run before the array is filled, or every slot would copy a null field.
        initView();
        digitViews = new TextView[maxLength];
        digitViews[0] = digitView0;
        digitViews[1] = digitView1;
        digitViews[2] = digitView2;
        digitViews[3] = digitView3;
        digitViews[4] = digitView4;
        digitViews[5] = digitView5;

        editText.setCursorVisible(false);
        bindTextWatcher();
    }

    private void bindTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //nothing to do
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //nothing to do
            }

            @Override
            public void afterTextChanged(Editable s) {
                editContent = editText.getText().toString();
                if (inputListener != null) {
                    // Fires on every change, not only on transitions. Typing the 6th character
                    // calls onInputComplete, and deleting one calls onInputIncomplete. Because of
                    // the >=, text longer than 6 also counts as complete.
                    if (editContent.length() >= maxLength) {
                        inputListener.onInputComplete();
                    } else {
                        inputListener.onInputIncomplete();
                    }
                }
                //show the digit text
                for (int i = 0; i < maxLength; i++) {
                    // Example: the text "12" sets views 0 and 1 to "1" and "2" and clears views 2
                    // to 5. Characters past the sixth are not shown.
                    if (i < editContent.length()) {
                        digitViews[i].setText(String.valueOf(editContent.charAt(i)));
                    } else {
                        digitViews[i].setText("");
                    }
                }
            }
        });
    }

    private void initView() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(getLayoutId(), this, true);
        ViewInjector.inject(this, view, bindFlag);
    }

    protected int getLayoutId() {
        // Subclasses may override this to return another layout, which must contain the same id
        // names for injection.
        return ResourceUtil.getLayoutId(context, "lib_view_verify_code");
    }

    public void clearContent() {
        // This triggers afterTextChanged, which clears the digit views and calls onInputIncomplete
        // if a listener is set.
        editText.setText("");
        for (int i = 0; i < maxLength; i++) {
            digitViews[i].setText("");
        }
    }

    public interface OnInputCompleteListener {

        void onInputComplete();

        void onInputIncomplete();
    }
}
