/*
 * Shows a private-message conversation between the current account and one other user, opened
 * either with a known session or with a target user id and name. Once the view is ready, a
 * scheduler fires every 3 seconds and posts a message-list request to the main handler;
 * LoadCallback stores the results in ChatDbManager off the main thread, appends unseen ones to
 * historyMessages, and reloadMessages rebuilds the displayed list from that history plus recent
 * database messages. Sending adds a local message that SendCallback moves through send states 2, 0
 * or 1 and saves. Pulling for more prepends older database messages, and keyboard resizes change
 * the list height through the handler.
 */
package com.evdavan.sdk.ui.session;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.db.ChatDbManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.request.NetworkRequest;
import com.evdavan.sdk.request.NetworkRequester;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.forum.ImagePreviewFragment;
import com.evdavan.sdk.ui.view.ChatListView;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ViewInjector2;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 私信详情
 */
public class MessageDetailFragment2 extends BaseAuthCodeFragment implements ResizeLayout.OnResizeListener {
    private static final String TAG = "j";

    /**
     * Injected by ViewInjector2 in createContentView, so these views are null until that call.
     */
    @InjectView(name = "lib_message_listview", type = "id")
    private ChatListView messageList;
    @InjectView(name = "lib_no_content_layout", type = "id")
    private View noContentView;
    @InjectView(name = "lib_message_send", type = "id")
    private Button sendButton;
    @InjectView(name = "lib_reply_edit", type = "id")
    EditTextWithClearButton replyEdit;

    /**
     * Built in initData but bound to the list only in createContentView; its onScroll override
     * keeps atBottom current.
     */
    MessageListAdapter adapter;
    Session session;
    String toUserId;
    private String toUserName;
    /**
     * Id of the newest received message not written by the current account, set by cacheMessages
     * and saved as the read marker in onDestroy.
     */
    private long lastMessageId;
    /**
     * Messages gathered from polling and from pulling older pages; messages is always rebuilt as
     * this list followed by the database's recent messages.
     */
    List<Message> historyMessages = new ArrayList<>();
    /**
     * Exactly the list the adapter draws; it is cleared and refilled by reloadMessages, so direct
     * edits last only until the next reload.
     */
    List<Message> messages = new ArrayList<>();
    /**
     * Turned false once a pull for older messages finds nothing, which stops further "no more"
     * toasts.
     */
    boolean hasMore = true;
    int comeFrom = 0;
    /**
     * True only until the first polling tick has run.
     */
    private boolean firstLoad = true;
    /**
     * Runs only the repeating poll task, which does nothing but post work to the main handler.
     */
    private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(2);
    private boolean atBottom = false;

    @Override
    protected void initData() {
        // comeFrom 0 means a Session parcel was passed; any other value means only the target
        // user's id and name, and the session is looked up while polling.
        if (getArguments() != null) {
            comeFrom = getArguments().getInt("comeFrom");
            if (comeFrom == 0) {
                session = getArguments().getParcelable("session");
            } else {
                toUserId = getArguments().getString("toUserId");
                toUserName = getArguments().getString("toUserName");
            }
        }

        setViewCreated(false);
        adapter = new MessageListAdapter(context, messages) {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // Counts as bottom when the last visible row is the last or next-to-last item; for
                // example first 10, visible 5, total 16 gives 15 >= 15, so true.
                atBottom = (firstVisibleItem + visibleItemCount) >= (totalItemCount - 1);
            }
        };
    }

    @Override
    protected void applyTitle(boolean isShow) {
        // Passes true whatever isShow is, so the title bar is always shown.
        super.applyTitle(true);
        titleLayout.setReturnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReturnClicked();
            }
        });
        updateTitle();
    }

    /**
     * Uses the session's user name once a session exists, otherwise the name from the arguments;
     * with neither, the title is left unchanged.
     */
    private void updateTitle() {
        if (session != null) {
            titleLayout.setTitle(session.getToUserName());
        } else {
            if (!TextUtils.isEmpty(toUserName)) {
                titleLayout.setTitle(toUserName);
            }
        }
    }

    @Override
    protected View createContentView(View rootView) {
        // Keyboard open and close events reach onResize, which resizes the list through the
        // handler.
        rootLayout.setOnResizeListener(this);
        View v = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_message_list_no_voice"), null);
        // Fills the @InjectView fields from the inflated layout; every view use below depends on
        // it.
        ViewInjector2.inject(this, v);

        replyEdit.setHint(getStringByName("lib_reply_subject"));
        messageList.setRefreshEnable(false);
        adapter.setMessageActionListener(new MessageListAdapter.MessageActionListener() {
            @Override
            public void onMessageResend(final Message message) {
                // Only failed messages (send state 1) of type 0 are resent, and only while a
                // network is available and an account is signed in.
                if (message != null && message.getSendState() == 1) {
                    if (NetworkUtil.getInstance(context).isNetworkAvailable()) {
                        Account account = appManager.getCurrentAccount(context);
                        if (account != null) {
                            if (message.getMessageType() == 0) {
                                sendMessage(account, message);
                            }
                        }
                    }
                }
            }

            @Override
            public void onMessageLongClick(final Message message) {
                // Only failed messages can be deleted; confirming removes the message from the
                // visible list and from the database.
                if (message != null && message.getSendState() == 1) {
                    showConfirmDialog2(getStringByName("MessageDetailFragment_1"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            messages.remove(message);
                            ChatDbManager.getInstance(context).deleteMessage(
                                    appManager.getCurrentAccount(context), message);
                            // Called with position 0 so the list does not jump; it still refreshes
                            // the hasMore flag and the empty view.
                            finishLoading(false, 0);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public void onMessageClick(Message message) {
                if (message != null) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("imageMessage", message);
                    // Opens the message in ImagePreviewFragment under the key "imageMessage".
                    startFragment(ImagePreviewFragment.class, bundle);
                }
            }
        });
        messageList.setAdapter(adapter);
        // The adapter doubles as the scroll listener so its onScroll override can update atBottom.
        messageList.setOnScrollListener(adapter);
        messageList.setTipsText(getStringByName("lib_evdavan_refresh_tips"));
        messageList.setHasMore(hasMore);
        // Starts the list scrolled to its end.
        messageList.setSelection(messages.size());

        messageList.setOnRefreshListener(new ChatListView.RefreshListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void more() {
                // Asks the database for messages before the oldest one in history; 0 is passed
                // when history is still empty.
                long lastId = 0;
                if (!historyMessages.isEmpty()) {
                    lastId = historyMessages.get(0).getMessageId();
                }
                List<Message> list = ChatDbManager.getInstance(context).getMessages(
                        appManager.getCurrentAccount(context), session, lastId);
                if (list != null && !list.isEmpty()) {
                    // The index of the last prepended message becomes the selection, so the view
                    // stays near where the user was; 20 loaded messages give position 19.
                    int size = list.size() - 1;
                    historyMessages.addAll(0, list);
                    reloadMessages(true, false, size);
                } else {
                    if (hasMore) {
                        hasMore = false;
                        WelcomeToast.show(context, getStringByName("MessageDetailFragment_no_more_message"));
                        finishLoading(false, 0);
                    }
                }
            }
        });

        messageList.setScrollListener(new ChatListView.IScrollListener() {
            @Override
            public void onScroll() {
                // Any list scroll closes the soft keyboard.
                hideKeyboard();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Account account = appManager.getCurrentAccount(context);
                String msg = replyEdit.getText().toString().trim();
                if (TextUtils.isEmpty(msg)) {
                    WelcomeToast.show(context, getStringByName("MessageDetailFragment_2"));
                    return;
                }
                // The trimmed text may be at most 1000 characters; longer text shows a toast and
                // nothing is sent.
                if (msg.length() > 1000) {
                    WelcomeToast.show(context, getStringByName("MessageDetailFragment_length_limit"));
                    return;
                }
                if (account != null) {
                    // The input is cleared before the request, so the text now lives only in the
                    // new message.
                    replyEdit.setText("");
                    Message message = new Message();
                    Session current = session;
                    if (current != null) {
                        message.setSessionId(current.getSessionId());
                    }
                    // A negative, time-based id marks the message as local until the server gives
                    // it a real id; SendCallback deletes any stored copy with such an id on
                    // success.
                    message.setMessageId(-System.currentTimeMillis());
                    message.setAuthorNickname(account.getNick());
                    message.setAuthorId(account.getUserId());
                    message.setAuthorHead(account.getAvatar());
                    // Starts at -1; the request's onStart moves it to 2, then success gives 0 and
                    // any failure gives 1.
                    message.setSendState(-1);
                    message.setCreateTime(System.currentTimeMillis());
                    message.setMessage(msg);
                    sendMessage(appManager.getCurrentAccount(context), message);
                }
            }
        });
        if (session != null) {
            // Restores text that onReturnClicked saved for this session id; a screen opened by
            // user id has no session yet and restores nothing.
            String draft = AppPreferences.getInstance().getDraft(context, session.getSessionId());
            if (!TextUtils.isEmpty(draft)) {
                replyEdit.setText(draft);
            }
        }
        updateEmptyView();
        return v;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        handler.removeCallbacks(null);
        // Drops every pending handler message and callback, including queued resize messages and a
        // delayed goBack2.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onReturnClicked() {
        String msg = replyEdit.getText().toString().trim();
        if (session != null) {
            // The draft is kept per session id, and an empty string is saved when the box is
            // empty.
            AppPreferences.getInstance().saveDraft(context, session.getSessionId(), msg);
        }
        goBack2();
    }

    @Override
    protected void onViewReady() {
        super.onViewReady();
        // First run after 10 ms (1000 / 100), then every 3000 ms until onDestroy shuts the
        // scheduler down.
        scheduler.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The scheduler thread only posts; building and sending the request happen on the
                // handler's thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean showLoading = firstLoad;
                        Account account = appManager.getCurrentAccount(context);
                        if (account != null) {
                            NetworkRequest.Builder builder = new NetworkRequest.Builder();
                            if (showLoading) {
                                // Only the first poll sets the builder's URL, from a string
                                // resource; later polls leave it unset.
                                builder.setUrl(getStringByName("MessageDetailFragment_3"));
                            }
                            NetworkRequest request = builder
                                    .setErrorListener(new LoadCallback(account))
                                    .setNetworkCallback(new NetworkRequester.ApiCall() {
                                        @Override
                                        public BaseResult onExecuteEvdavanNetworkInterface() {
                                            ApiClient client = new ApiClient(context);
                                            // When opened by user id the session is fetched on
                                            // every poll; a non-zero code is returned as is so
                                            // LoadCallback treats it as a failure and the session
                                            // stays unchanged.
                                            if (comeFrom != 0) {
                                                BaseResult baseResult = client.getSessionByUids(account, toUserId);
                                                if (baseResult.getCode() != 0) {
                                                    return baseResult;
                                                }
                                                session = (Session) baseResult.getResult();
                                            }
                                            // A conversation with nothing cached asks for up to
                                            // 300 messages; once the database holds messages, each
                                            // poll asks for 20.
                                            if (!ChatDbManager.getInstance(context).hasMessages(account, session)) {
                                                return client.getMessageList(account, session.getSessionId(), 300);
                                            } else {
                                                return client.getMessageList(account, session.getSessionId(), 20);
                                            }
                                        }
                                    }).build();
                            NetworkRequester.getInstance().request(context, request, true);
                        }
                        // Cleared even when no account is signed in, so only the first tick sets
                        // the URL.
                        if (firstLoad) firstLoad = false;
                    }
                });
            }
        }, 1000 / 100, 3 * 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Session current = session;
        // The read marker is saved only when a positive id was recorded; shutdownNow also cancels
        // later polls.
        if (current != null && lastMessageId > 0) {
            AppPreferences.getInstance().saveReadMessageId(context, current.getSessionId(), lastMessageId);
        }
        scheduler.shutdownNow();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Does nothing without both an account and a session. With loadMore false only the adapter is
     * refreshed, keeping the scroll position and the loading indicators untouched.
     */
    private void reloadMessages(boolean loadMore, final boolean fromMore, final int position) {
        Account account = appManager.getCurrentAccount(context);
        Session current = session;
        if (account != null && current != null) {
            messages.clear();
            messages.addAll(historyMessages);
            List<Message> list = ChatDbManager.getInstance(context).getRecentMessages(account, current);
            if (list != null) messages.addAll(list);
            adapter.notifyDataSetChanged();
            if (loadMore) {
                finishLoading(fromMore, position);
            }
        }
    }

    /**
     * fromMore true ends the refresh and scrolls to the end; false ends the load-more state and
     * moves to position only when it is non-zero. Both update the empty view.
     */
    private void finishLoading(boolean fromMore, int position) {
        messageList.setHasMore(hasMore);
        if (fromMore) {
            messageList.onRefreshComplete();
            messageList.setSelection(messages.size());
        } else {
            messageList.onGetMoreComplete();
            if (position != 0) {
                messageList.setSelection(position);
            }
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (messages == null || messages.isEmpty()) {
            // INVISIBLE rather than GONE keeps the placeholder's layout space.
            noContentView.setVisibility(View.VISIBLE);
        } else {
            noContentView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResize(int w, int h, int oldw, int oldh) {
        // A change in height with the same width is read as the keyboard: shrinking from 1800 to
        // 1100 sends what 0 with arg1 700; growing sends what 1 with arg1 0.
        if (w == oldw) {
            android.os.Message msg = new android.os.Message();
            if (h < oldh) {
                msg.what = 0;
                msg.arg1 = oldh - h;
            } else {
                msg.what = 1;
                msg.arg1 = 0;
            }
            handler.sendMessage(msg);
        }
        // The same check on width for a width-only change; if neither size changed, both blocks
        // run and each sends what 1.
        if (h == oldh) {
            android.os.Message msg = new android.os.Message();
            if (w < oldw) {
                msg.what = 0;
                msg.arg1 = oldw - w;
            } else {
                msg.what = 1;
                msg.arg1 = 0;
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * Sets the list height to the screen height minus arg1; for what 0 on a 1920-pixel screen with
     * arg1 700 that gives 1220 and scrolls to the last message, while what 1 restores the full
     * screen height.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            ViewGroup.LayoutParams params = messageList.getLayoutParams();
            switch (msg.what) {
                case 0:
                    params.height = context.getResources().getDisplayMetrics().heightPixels - msg.arg1;
                    messageList.setLayoutParams(params);
                    messageList.setSelection(messages.size());
                    break;
                case 1:
                    params.height = context.getResources().getDisplayMetrics().heightPixels - msg.arg1;
                    messageList.setLayoutParams(params);
                    break;
            }
        }
    };
    private void sendMessage(final Account account, final Message message) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setErrorListener(new SendCallback(message))
                .setNetworkCallback(new NetworkRequester.ApiCall() {
                    @Override
                    public BaseResult onExecuteEvdavanNetworkInterface() {
                        ApiClient client = new ApiClient(context);
                        // Without a session the message goes to toUserId and the response carries
                        // a Session; otherwise it is sent to the session id and the response
                        // carries the message.
                        if (session == null) {
                            return client.sendSessionMessage(account, toUserId, message.getPlainText());
                        }
                        return client.sendMessage(account, session.getSessionId(), message.getPlainText());
                    }
                }).build();
        NetworkRequester.getInstance().request(context, request, true);
    }

    /**
     * Sets the message's state, saves the session, and stores the message only in final states 0
     * or 1; state 0 also makes it the session's last message. All of that storage is skipped while
     * no session exists.
     */
    private void updateMessageList(int sendState, Message message) {
        message.setSendState(sendState);
        if (session != null) {
            ChatDbManager.getInstance(context).saveSession(appManager.getCurrentAccount(context), session);
            // messages still being sent are not stored
            if (sendState == 0 || sendState == 1) {
                ChatDbManager.getInstance(context).saveMessage(appManager.getCurrentAccount(context), message);
            }
            if (sendState == 0) {
                session.setLastMessage(message);
                ChatDbManager.getInstance(context).updateLastMessage(
                        appManager.getCurrentAccount(context), session, message);
            }
        }
        // The same Message object goes through states 2, 0 and 1, so the contains check keeps it
        // from being added twice.
        if (!messages.contains(message)) {
            messages.add(message);
        }
        Session current = session;
        if (current != null) {
            adapter.setSession(current);
            adapter.setHasNewMessage(session.isHasNewMessage());
        }
        // Setting the adapter again and selecting messages.size() redraws the list and scrolls to
        // the newest message.
        messageList.setAdapter(adapter);
        messageList.setSelection(messages.size());
        updateEmptyView();
        updateTitle();
    }

    /**
     * The verification-code hooks of BaseAuthCodeFragment have no behaviour here; each throws
     * AbstractMethodError when called.
     */
    protected BaseResult2 requestVerifyCode(String phone, String code, String type) {
        throw new AbstractMethodError();
    }

    protected void onVerifyResult(BaseResult2 info, String phone) {
        throw new AbstractMethodError();
    }

    protected BaseResult2 requestResendCode(String phone, String code) {
        throw new AbstractMethodError();
    }

    protected String getAuthCodeType() {
        throw new AbstractMethodError();
    }

    /**
     * Reports the outcome of one send back into the same Message object that sendMessage was
     * given.
     */
    private final class SendCallback extends NetworkRequester.DefaultCallback {
        private Message message;

        private SendCallback(Message message) {
            this.message = message;
        }

        @Override
        public void onSuccess(BaseResult response) {
            super.onSuccess(response);
            WelcomeToast.show(context, getStringByName("MessageDetailFragment_4"));
            Message newMessage = null;
            // A first message to a user sends back the new Session, which becomes this screen's
            // session; its last message is the one just sent.
            if (session == null) {
                session = (Session) response.getResult();
                newMessage = session.getLastMessage();
            } else {
                newMessage = (Message) response.getResult();
            }
            if (newMessage != null) {
                Message oldMessage = message;
                // A negative id means a copy may already be stored from an earlier failed try;
                // deleting it before the server id is copied prevents a second stored row.
                if (oldMessage.getMessageId() < 0) {
                    ChatDbManager.getInstance(context).deleteMessage(
                            appManager.getCurrentAccount(context), oldMessage);
                }
                // The server's values are copied onto the local object instead of replacing it, so
                // the entry already in messages updates in place.
                oldMessage.setMessageId(newMessage.getMessageId());
                oldMessage.setSessionId(session.getSessionId());
                oldMessage.setMessage(newMessage.getPlainText());
                oldMessage.setCreateTime(newMessage.getCreateTime());
                oldMessage.setMessageType(newMessage.getMessageType());
            }
            updateMessageList(0, message);
        }

        @Override
        public void onNetworkError() {
            super.onNetworkError();
            updateMessageList(1, message);
        }

        @Override
        public void onNoNetwork() {
            super.onNoNetwork();
            updateMessageList(1, message);
        }

        @Override
        public void onStart() {
            super.onStart();
            updateMessageList(2, message);
        }

        @Override
        public void onStopLoading() {
            super.onStopLoading();
            updateMessageList(1, message);
        }

        @Override
        public void onFail(BaseResult baseResult) {
            super.onFail(baseResult);
            updateMessageList(1, message);
        }
    }

    /**
     * Handles each poll's message-list response for the given account.
     */
    private final class LoadCallback extends NetworkRequester.DefaultCallback {
        private Account account;

        private LoadCallback(Account account) {
            this.account = account;
        }

        @Override
        public void onSuccess(final BaseResult response) {
            super.onSuccess(response);
            ChatDbManager.getInstance(context).saveSession(account, session);
            // When every received message is already in the visible list, nothing is cached and
            // the list is not rebuilt.
            if (!messages.containsAll((List<Message>) response.getResult()))
                // store and filter the received messages off the main thread
                new AsyncTask() {
                    @Override
                    protected Object doInBackground(Object[] params) {
                        // Stores the messages and updates lastMessageId on the background thread,
                        // then keeps only those not yet in messages.
                        cacheMessages(account, response);
                        List<Message> results = (List<Message>) response.getResult();
                        List<Message> newMessages = new ArrayList<Message>();
                        for (Message old : results) {
                            if (!messages.contains(old)) {
                                newMessages.add(old);
                            }
                        }
                        return newMessages;
                    }

                    @Override
                    protected void onPostExecute(Object o) {
                        List<Message> result = (List<Message>) o;
                        super.onPostExecute(result);
                        historyMessages.addAll(result);
                        // New messages scroll into view only when the user was already at the
                        // bottom; otherwise the list content changes but the position stays.
                        if (atBottom) {
                            reloadMessages(true, true, 0);
                        } else {
                            reloadMessages(false, true, 0);
                        }
                        // Once new messages are shown, the session is marked read in the database.
                        if (session.isHasNewMessage()) {
                            ChatDbManager.getInstance(context).markSessionRead(
                                    appManager.getCurrentAccount(context), session);
                        }
                    }
                }.execute(new Void[0]);
        }

        @Override
        public void onNetworkError() {
            super.onNetworkError();
            onLoadFailed();
        }

        @Override
        public void onNoNetwork() {
            super.onNoNetwork();
            onLoadFailed();
        }

        @Override
        public void onStart() {
            super.onStart();
            noContentView.setVisibility(View.INVISIBLE);
        }

        @Override
        public void onStopLoading() {
            super.onStopLoading();
            onLoadFailed();
        }

        @Override
        public void onFail(BaseResult result) {
            // Code 11101 is not treated as a load failure: loading simply ends, and no go-back
            // happens.
            if (result.getCode() == 11101) {
                finishLoading(true, 0);
            } else {
                onLoadFailed();
            }
        }

        @Override
        public boolean isShowError(BaseResult result) {
            // True whenever the code is not 11101; for 11101 the base class decides.
            return (result.getCode() != 11101) || super.isShowError(result);
        }

        /**
         * If no session was ever obtained the screen closes after 500 ms; otherwise loading just
         * ends and the existing list stays.
         */
        private void onLoadFailed() {
            if (session == null) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goBack2();
                    }
                }, 500);
            } else {
                finishLoading(true, 0);
            }
        }

        /**
         * Saves every received message, then scans from the end of the list for the first message
         * not written by this account and records its id; for [other id 5, mine id 6, mine id 7]
         * it records 5, and if all are mine it records 0. An empty or null list changes nothing.
         */
        private synchronized void cacheMessages(Account account, BaseResult response) {
            List<Message> messages = (List<Message>) response.getResult();
            if (messages != null && !messages.isEmpty()) {
                ChatDbManager.getInstance(context).saveMessages(account, messages);
                int size = messages.size() - 1;
                long lastId = 0;
                while (size >= 0) {
                    Message message = messages.get(size);
                    if (message.getAuthorId() != account.getUserId()) {
                        lastId = message.getMessageId();
                        break;
                    }
                    size--;
                }
                lastMessageId = lastId;
            }
        }
    }
}
