/*
 * Screen that lists chat and system sessions, shown from the local chat database and refreshed
 * from the network. reloadSessions rebuilds the sessions list from the database and hands it to
 * the adapter, which copies it. requestSessions fetches sessions, saves them to the database and
 * then calls reloadSessions. onResume, pull-to-refresh and a platform update all end in
 * reloadSessions, and finishRefresh then stops the refresh spinner and the title progress view.
 * Row taps report a read event and open the matching detail fragment.
 */
package com.evdavan.sdk.ui.session;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.bean.SessionBase;
import com.evdavan.sdk.bean.SystemSession;
import com.evdavan.sdk.db.ChatDbManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.request.NetworkRequest;
import com.evdavan.sdk.request.NetworkRequester;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.ViewInjector2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SessionListFragment extends BaseAuthCodeFragment implements AbsListView.OnScrollListener {
    @InjectView(name = "lib_session_listview", type = "id")
    private RefreshListView listView;
    private SessionListAdapter adapter;
    /**
     * Rebuilt by reloadSessions; the adapter keeps its own copy, so changes here show only after
     * updateData.
     */
    private List<SessionBase> sessions = new ArrayList<SessionBase>();
    /**
     * False until the first onResume has started a network request.
     */
    private boolean initialized;
    /**
     * The regular sessions last read from the database; cleared when a network result arrives.
     */
    private List<Session> sessionList=new ArrayList<Session>();
    public SessionListFragment() {
    }

    protected void initData() {
    	// createContentView hands this adapter to the list view, so the adapter has to exist
    	// before the view is built.
    	adapter = new SessionListAdapter(this.context,sessions);
        // Opening the list clears the new-message flag that onResume checks.
        CorePlatform.setHasNewTips(this.context, false);
    }

    protected void applyTitle(boolean isDialog) {
        // Passes true to the superclass, whatever isDialog is.
        super.applyTitle(true);
        this.titleLayout.setTitle(this.getStringByName("SessionListFragment_1"));
    }

    protected View createContentView(View riv) {
        View contentView = this.activity.getLayoutInflater().inflate(this.getLayoutResId("lib_fragment_session_list"), (ViewGroup)null);
        ViewInjector2.inject(this, contentView);
        this.listView.setAdapter(this.adapter);
        this.listView.setTipsText(this.getStringByName("lib_evdavan_refresh_tips"));
        this.listView.setOnRefreshListener(new RefreshHandler(this));
        this.listView.setOnItemClickListener(new ItemClickHandler(this));
        // The fragment itself listens to scroll state so it can pause avatar loading.
        this.listView.setOnScrollListener(this);
        return contentView;
    }

    public void onReturnClicked() {
        this.finishActivity2();
    }

    final void reloadSessions() {
    	// Built in order: database system sessions first, then regular sessions, sorted together
    	// by last message time.
    	sessions.clear();
    	List<SystemSession> systemSessions =ChatDbManager.getInstance(this.context).getSystemSessions(this.appManager.getLoginInfo(this.context));
        sessions.addAll(systemSessions);
        
        sessionList = ChatDbManager.getInstance(this.context).getSessions(this.appManager.getLoginInfo(this.context));
		if(sessionList != null && !sessionList.isEmpty()){
			sessions.addAll(sessionList);
			// Sorting happens only when regular sessions were found, so when there are only system
			// sessions they keep the database order.
			if (sessions.size() > 1) {
				Collections.sort(sessions, new SessionComparator(this));
			}
		}
        // Top sessions are always listed first
        List<Session> topSessions =ChatDbManager.getInstance(this.context).getTopSessions(this.appManager.getLoginInfo(this.context));
        // addAll at index 0 keeps the top sessions in their database order, ahead of all others.
        if (topSessions != null) {
            sessions.addAll(0, topSessions);
        }
        adapter.updateData(sessions);
        // Load-more is turned off; RefreshHandler.more does nothing.
        this.listView.setHasMore(false);
        this.finishRefresh();
    }

    /**
     * Ends a refresh round. It is called after a reload and by the network error, no-network and
     * fail callbacks, so the spinner and title progress are closed on success and on each of those
     * failures.
     */
    private void finishRefresh() {
        this.listView.onRefreshComplete();
        this.adapter.notifyDataSetChanged();
        this.titleLayout.hiddenMiddleProgressView();
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // In AbsListView, 0 is idle, 1 is touch scrolling and 2 is flinging, so images load only
        // when the list is idle.
        switch(scrollState) {
            case 0:
                adapter.setLoadImages(true);
                break;
            case 1:
            case 2:
                adapter.setLoadImages(false);
        }

    }

    public void onResume() {
        super.onResume();
        // Shows the database contents at once, before any network request returns.
        this.reloadSessions();
        // The first resume always hits the network; later ones only do so while the new message
        // flag is set.
        if(!this.initialized || CorePlatform.hasNewTips(this.context)) {
            this.initialized = true;
            this.requestSessions();
        }

    }

    final void requestSessions() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.setErrorListener(new NetworkRequester.DefaultCallback() {
            // Shows the title progress that finishRefresh later hides.
            public void onStart()   {
            	super.onStart();
            	SessionListFragment.this.titleLayout.showMiddleProgressView(SessionListFragment.this.getStringByName("SessionListFragment_middle_progress_str"));
            }

            public void onNetworkError() {
                super.onNetworkError();
                SessionListFragment.this.finishRefresh();
            }

            public void onNoNetwork() {
                super.onNoNetwork();
                SessionListFragment.this.finishRefresh();
            }

            public void onFail(BaseResult result) {
                super.onFail(result);
                SessionListFragment.this.finishRefresh();
            }

            public void onSuccess(BaseResult result) {
            	// sessionList is cleared before saving; reloadSessions reads it back from the
            	// database.
            	sessionList.clear();
                List sessions = (List)result.getResult();
                // An empty or null result saves nothing, but the list is still reloaded and the
                // new-message flag is cleared.
                if (sessions != null && !sessions.isEmpty()) {
                	ChatDbManager.getInstance(SessionListFragment.this.context).saveSessions(SessionListFragment.this.appManager.getLoginInfo(SessionListFragment.this.context), sessions);
                }
                SessionListFragment.this.reloadSessions();
                CorePlatform.setHasNewTips(SessionListFragment.this.context, false);
            }
        }).setNetworkCallback(new NetworkRequester.ApiCall() {
            public BaseResult onExecuteEvdavanNetworkInterface() {
                return (new ApiClient(SessionListFragment.this.context)).getSessionList(SessionListFragment.this.appManager.getLoginInfo(SessionListFragment.this.context));
            }
        });
        NetworkRequester.getInstance().request(this.context, builder.build(), true);
    }

    void refreshPlatformSessions() {
        // The callback reloads from the database whatever the update response is.
        this.appManager.requestUpdate(this.context, new ReloadCallback(this));
    }

    /**
     * Reports a readMessage event whose type comes from the kind of session: system type 1 sends
     * "2", 2 sends "4" and 3 sends "3", a game sale sends "5" and any other chat sends "1". A
     * system session of any other type sends no event.
     */
    void trackReadMessage(SessionBase item) {
        String type = null;
        if(item.isSystemSession()) {
            switch(item.getSessionType()) {
                case 1:
                    type = "2";
                    break;
                case 2:
                    type = "4";
                    break;
                case 3:
                    type = "3";
            }
        } else if(item.isGameSale()) {
            type = "5";
        } else {
            type = "1";
        }

        if(type != null) {
            HashMap<String, String> data = ResourceHelper.currentUidMap(this.context);
            data.put("type", type);
            DfgaManager.getInstance().reportEvent(this.context, "readMessage", data);
        }
    }

    void openSystemSession(SessionBase item) {
        Bundle bundle = new Bundle();
        SystemSession session = (SystemSession)item;
        bundle.putParcelable("session", session);
        this.startFragment(SystemSessionFragment.class, bundle);
        // The read mark is written only when the session has unread messages, and only after the
        // fragment is started.
        if(session.isHasNewMessage()) {
            ChatDbManager.getInstance(this.context).markSystemSessionRead(this.appManager.getLoginInfo(this.context), session);
        }
    }

    void openSession(Session session) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("session", session);
        // Game sale sessions open MessageDetailFragment2; all others open MessageDetailFragment.
        if(session.isGameSale()) {
            this.startFragment(MessageDetailFragment2.class, bundle);
        } else {
            this.startFragment(MessageDetailFragment.class, bundle);
        }
    }

	@Override
	protected BaseResult2 requestVerifyCode(String account, String phone,
			String code) {
		
		throw new AbstractMethodError();
	}

	@Override
	protected void onVerifyResult(BaseResult2 t, String code) {
		throw new AbstractMethodError();
		
	}

	@Override
	protected BaseResult2 requestResendCode(String account, String phone) {
		throw new AbstractMethodError();
	}

	@Override
	protected String getAuthCodeType() {
		throw new AbstractMethodError();
	}

}
