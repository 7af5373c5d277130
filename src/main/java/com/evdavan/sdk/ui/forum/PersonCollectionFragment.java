/*
 * Shows the current user's favourite threads in a pull-to-refresh list, where a tap opens the
 * thread and a long press offers to remove it from favourites. A ThemeLoadTask fetches one page of
 * favourites and appends it to themes, or replaces themes on refresh. It then records the last
 * collection id and whether more remain, and gives the adapter Theme copies built by asThemes. A
 * ThemeDeleteTask calls the unfavourite API for one themes index and removes that entry locally on
 * success. The click, delete and load paths all index into the one shared themes list, so list
 * positions and themes indices must stay aligned.
 */
package com.evdavan.sdk.ui.forum;

import com.evdavan.sdk.ui.ProgressTask;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.CollectionList;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.bean.UserIdentity;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.BaseWebViewCertainFragment2;
import com.evdavan.sdk.ui.view.AlertDialog;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ViewInjector2;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述</b> 个人中心——>我的收藏 <p>
 */
public class PersonCollectionFragment extends BaseAuthCodeFragment {
    @InjectView(name = "lib_person_theme_listview", type = "id")
    private RefreshListView listView;
    @InjectView(name = "lib_no_content_layout", type = "id")
    private View emptyView;
    /**
     * Created in initData over the themes list; createContentView binds it to the list, so
     * initData must run first or the list gets a null adapter.
     */
    private ThemeListAdapter adapter;
    /**
     * Kept so onConfigurationChanged can tell whether the delete dialog is open and rebuild it.
     */
    private AlertDialog mAlertDialog;

    /**
     * Raw favourites in server order; the adapter only sees Theme copies, so every change here
     * must be followed by adapter.setItems(asThemes(themes)).
     */
    ArrayList<UserIdentity> themes = new ArrayList<UserIdentity>();
    /**
     * Collection id of the last loaded favourite, sent as the page argument of the next load-more
     * request.
     */
    int lastId;
    /**
     * True while the server's total count exceeds the number loaded; more() starts no request
     * otherwise.
     */
    boolean hasMore;

    /**
     * Raw list position of the item long-pressed last, header included, reused to rebuild the
     * dialog after a configuration change.
     */
    private int selectedPosition = 0;

    @Override
    protected BaseResult2 requestVerifyCode(String first, String second, String third) {
        throw new AbstractMethodError();
    }

    @Override
    protected void onVerifyResult(BaseResult2 result, String second) {
        throw new AbstractMethodError();
    }

    @Override
    protected BaseResult2 requestResendCode(String first, String second) {
        throw new AbstractMethodError();
    }

    @Override
    protected String getAuthCodeType() {
        throw new AbstractMethodError();
    }

    @Override
    protected View createContentView(View convertView) {
        View view = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_person"), null);
        ViewInjector2.inject(this, view);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 1 is the first data row, so it maps to themes index 0; only the id and
                // title are copied into the Theme passed on under the key "theme".
                UserIdentity themeData = themes.get(position - 1);

                Theme theme = new Theme();
                theme.setId(themeData.getId());
                theme.setTitle(themeData.getTitle());

                Bundle bundle = new Bundle();
                bundle.putParcelable("theme", theme);
                startFragment(ThemeDetailFragment.class, bundle);
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                final int p = position;
                showDeleteDialog(p);
                return true;
            }
        });

        listView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // The no-argument task marks a refresh, so page stays 0 and onSuccess clears
                // themes before adding the new page.
                new ThemeLoadTask().execute();
            }

            @Override
            public void more() {
                if (hasMore) {
                    // lastId comes from the previous onSuccess; when hasMore is false no request
                    // is made.
                    new ThemeLoadTask(lastId).execute();
                }
            }
        });

        return view;
    }

    /**
     * Stores the position before building the dialog so that a configuration change can recreate
     * it with the same target. The negative button does nothing beyond closing the choice, and the
     * positive one starts a delete only when the network is available. Example: long-pressing
     * position 3 deletes themes index 2.
     */
    final void showDeleteDialog(int position) {
        selectedPosition = position;
        final int p = position;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, getStyleResId("LibDialog"));
        builder.setAlertMessage(getStringByName("PersonCollectionFragment_2"));
        builder.setNegativeButton(getStringByName("PersonCollectionFragment_3"), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        builder.setPositiveButton(getStringByName("PersonCollectionFragment_4"), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (NetworkUtil.getInstance(context).isNetworkAvailable()) {
                    // list positions include the header row
                    new ThemeDeleteTask(p - 1).execute();
                }
            }
        });
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A showing dialog is dismissed and rebuilt for the same position before the base class
        // handles the change.
        if (mAlertDialog != null && mAlertDialog.isShowing()) {
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                mAlertDialog.dismiss();
            }
            showDeleteDialog(selectedPosition);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void applyTitle(boolean isHome) {
        // true is passed whatever isHome the caller gives.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("PersonCollectionFragment_1"));
    }

    protected void initData() {
        adapter = new ThemeListAdapter(context, themes);
    }

    @Override
    protected void onViewReady() {
        // The first load is a refresh, so it starts from an empty themes list.
        new ThemeLoadTask().execute();
    }

    /**
     * The adapter shows Themes: each favourite gives the thread id and title, as a click passes on.
     */
    private List<Theme> asThemes(List<UserIdentity> items) {
        List<Theme> list = new ArrayList<Theme>();
        for (UserIdentity item : items) {
            Theme theme = new Theme();
            theme.setId(item.getId());
            theme.setTitle(item.getTitle());
            list.add(theme);
        }
        return list;
    }

    /**
     * Removes one favourite by themes index. That index must still be valid when doInBackground
     * reads it and when onSuccess removes it, so themes must not be reloaded in between.
     */
    private final class ThemeDeleteTask extends ProgressTask {
        private int position;

        private ThemeDeleteTask(int position) {
            super(context, getStringByName("PersonCollectionFragment_8"));
            this.position = position;
        }

        @Override
        protected void onSuccess(BaseResult result) {
            WelcomeToast.show(context, getStringByName("PersonCollectionFragment_9"));
            // Removal is by int index, not by object; afterwards the adapter is rebuilt and the
            // empty view is shown if this was the last favourite.
            themes.remove(this.position);
            adapter.setItems(asThemes(themes));
            listView.onGetMoreComplete();
            if (!themes.isEmpty()) {
                emptyView.setVisibility(View.INVISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected BaseResult doInBackground(Object[] params) {
            // Reads the thread id from themes off the UI thread; the unfavourite call takes the
            // thread id, not the collection id.
            BaseResult result = new ApiClient(context).unfavoriteThread(themes.get(position).getId());
            return result;
        }

        protected void onFinish() {
            throw new AbstractMethodError();
        }

    }

    final class ThemeLoadTask extends ProgressTask {
        /**
         * True for a full reload; it selects which of the list's two completion calls ends the
         * gesture and whether onSuccess clears themes.
         */
        private boolean refresh;
        /**
         * Passed to getMyFavoriteThreads: lastId for load-more, and the default 0 for a refresh.
         */
        private int page;

        public ThemeLoadTask() {
            super(context, getStringByName("PersonCollectionFragment_5"));
            this.refresh = true;
            // Hides the empty view while loading so it does not show over a list that is about to
            // fill.
            emptyView.setVisibility(View.INVISIBLE);
        }

        public ThemeLoadTask(int page) {
            super(context, getStringByName("PersonCollectionFragment_5"));
            this.refresh = false;
            this.page = page;
            emptyView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPostExecute(Object result) {
            // The result is handed straight to handleResult, after the dialog is closed.
            super.onPostExecute(result);
        }

        @Override
        protected boolean checkNetwork() {
            // When the base check returns true, the pending pull is ended and the empty view is
            // matched to themes before true is passed back.
            if (super.checkNetwork()) {
                if (refresh) {
                    listView.onRefreshComplete();
                } else {
                    listView.onGetMoreComplete();
                }

                if (!themes.isEmpty()) {
                    emptyView.setVisibility(View.INVISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                return true;
            }
            return false;
        }

        @Override
        protected void onCancel() {
            // A cancel also ends the refresh or load-more gesture, and it sets the empty view from
            // the data already held.
            if (refresh) {
                listView.onRefreshComplete();
            } else {
                listView.onGetMoreComplete();
            }

            if (!themes.isEmpty()) {
                emptyView.setVisibility(View.INVISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void handleResult(BaseResult result) {
            super.handleResult(result);
            // Uses hasMore as last set by onSuccess.
            listView.setHasMore(hasMore);
            if (refresh) {
                listView.onRefreshComplete();
            } else {
                listView.onGetMoreComplete();
            }

            if (!themes.isEmpty()) {
                emptyView.setVisibility(View.INVISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onSuccess(BaseResult result) {
            if (refresh) {
                themes.clear();
            }

            // A null payload leaves themes, lastId and hasMore unchanged, apart from the clear
            // done on refresh.
            CollectionList resultData = (CollectionList) result.getResult();
            if (resultData != null) {
                List<UserIdentity> loadThemes = resultData.getCollectionList();
                if (loadThemes != null && !loadThemes.isEmpty()) {
                    themes.addAll(loadThemes);
                    // Example: a page whose last entry has collection id 57 makes the next
                    // load-more ask for 57.
                    lastId = loadThemes.get(loadThemes.size() - 1).getCollectionId();
                }

                // Example: a total of 25 with 20 loaded gives true; after the last 5 arrive, 25 >
                // 25 is false.
                hasMore = resultData.getTotalCount() > themes.size();
            }

            // Always rebuilt, even for a null payload, so a refresh that cleared themes shows an
            // empty list.
            adapter.setItems(asThemes(themes));
        }

        @Override
        protected BaseResult doInBackground(Object[] params) {
            BaseResult result = new ApiClient(context).getMyFavoriteThreads(page);
            return result;
        }

        protected void onFinish() {
            throw new AbstractMethodError();
        }
    }

}
