/*
 * Lists the threads the current user has posted, in the same pull-to-refresh list layout as the
 * favourites screen, and opens a thread's detail on tap. SubjectLoadTask fetches a page, replaces
 * or extends subjects, and records the last thread id and whether more remain. The view is updated
 * afterwards in handleResult through refreshList, which pushes both the list and hasMore. subjects
 * holds Theme objects directly, so no conversion is needed before the adapter or the detail
 * screen.
 */
package com.evdavan.sdk.ui.forum;

import com.evdavan.sdk.ui.ProgressTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.bean.ThemeList;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.BaseWebViewCertainFragment2;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.ViewInjector2;

import java.util.ArrayList;
import java.util.List;

/**
 * <b>功能描述</b> 个人中心——>— 我发表的 <p>
 */
public class PersonSubjectFragment extends BaseAuthCodeFragment {
    @InjectView(name = "lib_person_theme_listview", type = "id")
    private RefreshListView listView;
    @InjectView(name = "lib_no_content_layout", type = "id")
    private View emptyView;
    private final int subjectId = -1;
    private ThemeListAdapter adapter;

    /**
     * Shared by the adapter, the click handler and the load task; a tapped position minus one is
     * the index here.
     */
    ArrayList<Theme> subjects = new ArrayList<Theme>();
    /**
     * Id of the last loaded thread, used as the page argument for load-more.
     */
    int lastId;
    private boolean hasMore;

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
                Bundle bundle = new Bundle();
                // Example: position 1, the first data row, passes subjects.get(0) itself as the
                // parcelable.
                bundle.putParcelable("theme", subjects.get(position - 1));
                startFragment(ThemeDetailFragment.class, bundle);
            }
        });

        listView.setOnRefreshListener(new RefreshListView.RefreshListener() {
            @Override
            public void onRefresh() {
                new SubjectLoadTask().execute();
            }

            @Override
            public void more() {
                // This starts a request on every call, using lastId from the previous page; it
                // does not read hasMore.
                new SubjectLoadTask(lastId).execute();
            }
        });

        return view;
    }

    @Override
    protected void applyTitle(boolean isHome) {
        // true is passed whatever isHome is.
        super.applyTitle(true);
        titleLayout.setTitle(getStringByName("PersonSubjectFragment_1"));
    }

    protected void initData() {
        adapter = new ThemeListAdapter(context, subjects);
    }

    @Override
    protected void onViewReady() {
        // The first load is a refresh with page 0.
        new SubjectLoadTask().execute();
    }

    /**
     * Pushes the current subjects and hasMore to the adapter and list. onSuccess touches neither.
     */
    public final void refreshList() {
        // Passes the subjects list itself to the adapter, so later changes to subjects reach it on
        // the next setItems call.
        adapter.setItems(subjects);
        listView.setHasMore(hasMore);
    }

    final class SubjectLoadTask extends ProgressTask {
        /**
         * Chooses whether onSuccess clears before adding and which completion call ends the pull.
         */
        private boolean refresh;
        private int page;

        public SubjectLoadTask() {
            super(context, getStringByName("PersonSubjectFragment_2"));
            this.refresh = true;
            // The empty view stays hidden until the result decides it.
            emptyView.setVisibility(View.INVISIBLE);
        }

        public SubjectLoadTask(int page) {
            super(context, getStringByName("PersonSubjectFragment_2"));
            this.refresh = false;
            this.page = page;
            emptyView.setVisibility(View.INVISIBLE);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);
        }

        @Override
        protected boolean checkNetwork() {
            // When the base check returns true, the pull is ended and the empty view is set from
            // subjects before true is returned.
            if (super.checkNetwork()) {
                if (refresh) {
                    listView.onRefreshComplete();
                } else {
                    listView.onGetMoreComplete();
                }

                if (!subjects.isEmpty()) {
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
            // A cancel ends the gesture and resets the empty view in the same way.
            if (refresh) {
                listView.onRefreshComplete();
            } else {
                listView.onGetMoreComplete();
            }

            if (!subjects.isEmpty()) {
                emptyView.setVisibility(View.INVISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onSuccess(BaseResult result) {
            if (refresh) {
                subjects.clear();
            }

            // With a null payload only the refresh clear happens; lastId and hasMore keep their
            // old values.
            ThemeList resultData = (ThemeList) result.getResult();
            if (resultData != null) {
                List<Theme> loadSubjects = resultData.getThemeList();
                if (loadSubjects != null && !loadSubjects.isEmpty()) {
                    subjects.addAll(loadSubjects);
                    // The next load-more uses this thread id; for example, a page ending at id 812
                    // asks for 812.
                    lastId = loadSubjects.get(loadSubjects.size() - 1).getId();
                }

                // Example: a total of 12 with 10 loaded keeps hasMore true.
                hasMore = resultData.getTotalCount() > subjects.size();
            }

        }

        @Override
        protected void handleResult(BaseResult result) {
            super.handleResult(result);
            // Needed here because onSuccess changes only the backing list.
            refreshList();
            if (refresh) {
                listView.onRefreshComplete();
            } else {
                listView.onGetMoreComplete();
            }

            if (!subjects.isEmpty()) {
                emptyView.setVisibility(View.INVISIBLE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected BaseResult doInBackground(Object[] params) {
            // page is 0 for a refresh and lastId for load-more.
            BaseResult result = new ApiClient(context).getMyThreads(page);
            return result;
        }

        protected void onFinish() {
            throw new AbstractMethodError();
        }
    }

}
