/*
 * Shows a paged history of system messages for the session passed in the arguments, loaded from
 * the API. HistoryPageTask fetches one page. A refresh requests page 1 and replaces the shared
 * list, while a load-more requests the page after currentPage and appends to it. The adapter wraps
 * this same list object, so each change appears through notifyDataSetChanged. Every task outcome
 * ends by pushing hasMore to the list view and closing its pending refresh or load-more.
 */
package com.evdavan.sdk.ui.session;

import com.evdavan.sdk.ui.ProgressTask;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.SystemMessage;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.ViewInjector2;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageHistoryFragment extends BaseAuthCodeFragment {

    @InjectView(name="lib_system_message_listview", type="id")
    RefreshListView listView;
    /**
     * Null when no session argument is given. In that case no request is made, and refresh or
     * load-more ends at once with the current state.
     */
    SystemSession session;

    /**
     * Shared with the adapter. onSuccess clears and refills this object instead of replacing it.
     */
    private List<SystemMessage> messages = new ArrayList<SystemMessage>();
    SystemMessageAdapter adapter;
    /**
     * The last page that returned messages. An empty page leaves it unchanged.
     */
    int currentPage = 1;
    /**
     * Reset to true by a refresh that returns messages, and set to false by any empty page.
     */
    boolean hasMore = true;

    @Override
    protected void initData() {
        if(getArguments() != null){
            this.session = (SystemSession) getArguments().getParcelable("session");
        }
        // The adapter is given this list object itself, so later in-place changes show up in it.
        adapter = new SystemMessageAdapter(context, messages);
    }

    @Override
    protected void applyTitle(boolean initThemeHeaderEntry) {
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("lib_history_message"));
    }

    @Override
    protected View createContentView(View view) {
        final LayoutInflater inflater = activity.getLayoutInflater();
        view = inflater.inflate(getLayoutResId("lib_fragment_system_message"), null);
        ViewInjector2.inject(this, view);

        listView.setAdapter(adapter);
        listView.setHasMore(hasMore);
        listView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                if(session != null){
                    // The three-argument task shows the loading message and always counts as a
                    // refresh.
                    new HistoryPageTask(context, appManager.getLoginInfo(context), session.getSessionType()).execute();
                } else {
                    listView.setHasMore(hasMore);
                    adapter.notifyDataSetChanged();
                    listView.onRefreshComplete();
                }
            }

            @Override
            public void more() {
                if(session != null) {
                    // Example: with currentPage 2 this asks for page 3. currentPage becomes 3 only
                    // if that page has messages.
                    new HistoryPageTask(context, appManager.getLoginInfo(context), session.getSessionType(), currentPage + 1).execute();
                } else {
                    listView.setHasMore(hasMore);
                    adapter.notifyDataSetChanged();
                    listView.onGetMoreComplete();
                }
            }
        });
        return view;
    }

    @Override
    protected void onViewReady() {
        // The first load runs as a refresh of page 1.
        if(session != null) {
            new HistoryPageTask(context, appManager.getLoginInfo(context), session.getSessionType()).execute();
        }
    }

    /**
     * These auth-code hooks of the base class throw AbstractMethodError if they are ever invoked
     * from this screen.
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

    final class HistoryPageTask extends ProgressTask {

        private Context context;
        private Account account;
        private int sessionType;
        /**
         * Stays 1 for the refresh constructor.
         */
        private int page = 1;
        /**
         * Decides whether results replace or extend the list, and which completion call the list
         * view gets.
         */
        private boolean refreshing;

        private HistoryPageTask(Context context, Account account, int sessionType) {
            super(context, "正在获取历史消息记录...");
            this.context = context;
            this.account = account;
            this.sessionType = sessionType;
            refreshing = true;
        }

        private HistoryPageTask(Context context, Account account, int sessionType, int page) {
            super(context, "", false);
            this.context = context;
            this.account = account;
            this.sessionType = sessionType;
            this.page = page;

            // A load-more for page 1 is treated as a refresh, so the list is cleared before
            // adding.
            if (page == 1) {
                refreshing = true;
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            ApiClient apiClient = new ApiClient(context);
            return apiClient.getSystemMessages(account, page, sessionType);
        }

        /**
         * When the base check passes, this closes the list's pending refresh or load-more with the
         * current list and hasMore. The base result is returned unchanged.
         */
        protected boolean checkNetwork() {
            boolean success = super.checkNetwork();

            if (success) {
                listView.setHasMore(hasMore);
                adapter.notifyDataSetChanged();
                if (refreshing) {
                    listView.onRefreshComplete();

                } else {
                    listView.onGetMoreComplete();

                }
            }
            return success;
        }

        /**
         * Also closes the pending state when the progress is shown, using the list and hasMore as
         * they stand.
         */
        protected void onProgressShow() {
            listView.setHasMore(hasMore);
            adapter.notifyDataSetChanged();
            if (refreshing) {
                listView.onRefreshComplete();

            } else {
                listView.onGetMoreComplete();

            }
        }

        protected View createContentView(View view) {
            throw new AbstractMethodError();
        }

        protected void finishActivity2() {
            listView.setHasMore(hasMore);
            adapter.notifyDataSetChanged();
            if (refreshing) {
                listView.onRefreshComplete();

            } else {
                listView.onGetMoreComplete();

            }
        }

        @Override
        protected void onSuccess(BaseResult<?> vo) {
            // Unchecked cast: the result is taken to be a list of SystemMessage.
            List<SystemMessage> messages = (List<SystemMessage>) vo.getResult();

            // Example: a refresh returning 10 messages clears the list, adds the 10, sets hasMore
            // to true and sets currentPage to 1. Loading page 3 that comes back empty or null sets
            // hasMore to false, keeps currentPage and shows the end-of-messages toast.
            if (messages != null && !messages.isEmpty()) {
                if (refreshing) {
                    SystemMessageHistoryFragment.this.messages.clear();
                    hasMore = true;
                }
                SystemMessageHistoryFragment.this.messages.addAll(messages);
                currentPage = page;
            }
            else {
                hasMore = false;
                WelcomeToast.show(context, SystemMessageHistoryFragment.this.getStringByName("lib_have_finished_all_message"));
            }

            listView.setHasMore(hasMore);
            adapter.notifyDataSetChanged();

            if (refreshing) {
                listView.onRefreshComplete();
            } else {
                listView.onGetMoreComplete();
            }
        }

        @Override
        protected void onFailure(BaseResult<?> result) {
            // A failure keeps the list, page and hasMore as they are and only closes the pending
            // state.
            listView.setHasMore(hasMore);
            adapter.notifyDataSetChanged();

            if (refreshing) {
                listView.onRefreshComplete();
            } else {
                listView.onGetMoreComplete();
            }
        }
    }
}
