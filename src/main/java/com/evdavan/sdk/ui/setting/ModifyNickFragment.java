/*
 * Lets the user edit the current account's nickname. initData loads the nickname into the field
 * nick, saveInputs and restoreInputs carry the typed text across view rebuilds, and the confirm
 * button sends a changed, trimmed nickname through AccountManagerTasks. The screen closes when the
 * name is unchanged or when the update reports result code 0.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.annotation.ResourceId;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.util.NetworkUtil2;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.ui.setting.task.AccountManagerTasks;

public class ModifyNickFragment extends BaseFragment {
    @ResourceId(str_ID = "lib_nick")
    private EditText nickEdit;
    @ResourceId(str_ID = "lib_confirm")
    private Button confirmButton;
    private Account account;
    private String nick;

    @Override
    protected void initData() {
        // With no current account, nick stays null and confirm does nothing.
        account = appManager.getCurrentAccount(context);
        if (account != null) {
            nick = account.getNick();
        }
    }

    @Override
    protected void restoreInputs() {
        if (!TextUtils.isEmpty(nick)) {
            nickEdit.setText(nick);
        }
        nickEdit.requestFocus();
    }

    @Override
    protected void saveInputs() {
        // saveInputs keeps the typed text so a rebuilt view can restore it via nick.
        if (!TextUtils.isEmpty(nickEdit.getText())) {
            nick = nickEdit.getText().toString();
        } else {
            // Storing an empty string makes restoreInputs skip setText, so the field stays empty.
            nick = "";
        }
    }

    @Override
    protected void applyTitle(boolean isShowHideBackground) {
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("evdavan_modify_nick_title"));
        titleLayout.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity2();
            }
        });
    }

    @Override
    protected View createContentView(View contentView) {
        View content = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_modify_nick"), null);
        ViewInjector.inject(this, content);
        if (!TextUtils.isEmpty(nick)) {
            nickEdit.setText(nick);
            nickEdit.requestFocus();
            // Places the cursor after the existing text.
            nickEdit.setSelection(nick.length());
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (account == null) {
                    return;
                }
                // This local shadows the field nick, so the saved input is not changed here.
                // Trimming means a name that differs only by surrounding spaces counts as
                // unchanged.
                final String nick = nickEdit.getText().toString().trim();
                if (nick.equals(account.getNick())) {
                    goBack2();
                    return;
                }
                updateNick(context, nick, new EvdavanPlatform.OnAccountInfoUpdateListener() {
                    @Override
                    public void onComplete(int resultCode) {
                        // On any other result code the screen stays open so the user can retry.
                        if (resultCode == 0) {
                            goBack2();
                        }
                    }
                });

            }
        });
        return content;
    }

    /**
     * 更新昵称
     */
    public void updateNick(Context context, String nickname, EvdavanPlatform.OnAccountInfoUpdateListener listener) {
        // The account is read again from CorePlatform instead of the fragment's field. With no
        // account or no network connection, the method returns without calling the listener, so
        // the screen stays open.
        Account account = CorePlatform.getInstance().getCurrentAccount(context);
        if (account == null) {
            return;
        }
        if (!NetworkUtil2.getInstance(context).isConnected()) {
            return;
        }
        new AccountManagerTasks(context).updateNickname(account, nickname, true, listener);
    }
}
