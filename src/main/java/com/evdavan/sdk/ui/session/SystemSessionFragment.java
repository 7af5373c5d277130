/*
 * Shows one system session's messages from the local chat database, with no paging or pull
 * refresh, plus a title button that opens the paged history for the same session. onViewReady
 * loads the messages and collects the unread ones on a background thread. It then builds the
 * adapter on the UI thread and hands the unread list to TipsQueueManager. The messages are marked
 * read in the database only in onDestroy, so the unread markers stay visible during the visit.
 */
package com.evdavan.sdk.ui.session;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.db.ChatDbManager;
import com.evdavan.sdk.floatwindow.tips.TipsQueueManager;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.ViewInjector2;

import java.util.ArrayList;
import java.util.List;

public class SystemSessionFragment extends BaseAuthCodeFragment {

    @InjectView(name = "lib_system_message_listview", type = "id")
    RefreshListView listView;
    SystemMessageAdapter adapter;

    /**
     * Read from the arguments under "session". When it is null, nothing is loaded, the title is
     * empty and the history button does nothing.
     */
    SystemSession session;
    List<SystemMessage> messages;
    /**
     * Filled in the background task and read in onPostExecute. It is only ever added to.
     */
    List<SystemMessage> unreadMessages = new ArrayList<SystemMessage>();

    @Override
    protected void initData() {
        if (getArguments() != null) {
            this.session = getArguments().getParcelable("session");
        }
    }

    @Override
    protected void applyTitle(boolean initThemeHeaderEntry) {
        super.applyTitle(true);
        titleLayout.setTitle(session == null ? "" : session.getSessionTitle());
        titleLayout.setRightText(getStringByName("lib_history_message"));
        titleLayout.setRightTextViewColor(ResourceHelper.getColorValue(context,"lib_text_blue"));
        // The session is passed on under the same key the history fragment reads.
        titleLayout.setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (session != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("session", session);
                    startFragment(SystemMessageHistoryFragment.class, bundle);
                }
            }
        });
    }

    @Override
    protected View createContentView(View view) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(getLayoutResId("lib_fragment_system_message"), null);
        ViewInjector2.inject(this, view);

        listView.setAdapter(adapter);
        // All messages arrive in one local load, so pull refresh and load-more are turned off.
        listView.setRefreshEnable(false);
        listView.setHasMore(false);
        return view;
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        if (session != null) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    messages = ChatDbManager.getInstance(context).getSystemMessages(appManager.getLoginInfo(context), session);
                    for(SystemMessage message: messages){
                        if(!message.isRead()){
                            unreadMessages.add(message);
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // The adapter is built here because the message list exists only after the
                    // query. onPostExecute runs on the UI thread, where the list view may be
                    // touched.
                    adapter = new SystemMessageAdapter(context, messages);
                    listView.setAdapter(adapter);
                    TipsQueueManager.getInstance().remember(unreadMessages);
                }
            }.execute();
        }
    }

    /**
     * These auth-code hooks throw AbstractMethodError if they are ever invoked from this screen.
     */
    protected BaseResult2 requestVerifyCode(String phoneNum, String authcode, String tokenKey) {
        throw new AbstractMethodError();
    }

    protected void onVerifyResult(BaseResult2 baseResult, String title) {
        throw new AbstractMethodError();
    }

    protected BaseResult2 requestResendCode(String phoneNum, String tokenKey) {
        throw new AbstractMethodError();
    }

    protected String getAuthCodeType() {
        throw new AbstractMethodError();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (session != null) {
            // Marking the messages read at destroy instead of at load keeps the unread markers
            // shown while the list is open.
            ChatDbManager.getInstance(context).markSystemMessagesRead(appManager.getLoginInfo(context), session);
        }
    }
}
