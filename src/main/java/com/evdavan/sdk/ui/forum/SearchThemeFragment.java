/*
 * Searches forum threads by keyword and shows the results in a paged, pull-to-refresh list. A
 * search from the keyboard action or the button runs only when the network is available and the
 * trimmed key is non-empty; it resets page to 1 and runs SearchTask with refresh set. The list's
 * refresh callback repeats page 1, and its "more" callback asks for page + 1 without clearing.
 * SearchTask.onSuccess merges results into themes, moves page forward only when results arrived,
 * and derives hasMore from the total count. handleResult builds the adapter and listeners on the
 * first result and reuses them afterwards, and finishLoading stops whichever indicator matches the
 * task kind.
 */
package com.evdavan.sdk.ui.forum;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.bean.ThemeList;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.ProgressTask;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.ui.view.RefreshListView.RefreshListener;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.WelcomeToast;
import com.evdavan.sdk.util.ViewInjector2;

import java.util.ArrayList;
import java.util.List;

/**
 * 主题搜索
 */
public class SearchThemeFragment extends BaseAuthCodeFragment {

	@InjectView(name="lib_goback",type="id")
	private TextView goBackView;

	@InjectView(name="lib_search_key",type="id")
	EditTextWithClearButton searchKeyEdit;
	
	@InjectView(name="lib_search_button",type="id")
	private Button searchButton;
	
	@InjectView(name="lib_search_result_list",type="id")
	private RefreshListView resultList;
	
	private ThemeListAdapter resultAdapter;
	
	/**
	 * Shared with resultAdapter: a refresh clears it, a "more" appends to it.
	 */
	List<Theme> themes = new ArrayList<Theme>();
	private boolean hasMore;
	/**
	 * Last page that returned results; "more" requests page + 1.
	 */
	int page;
	/**
	 * Last submitted key, which refresh and "more" reuse rather than rereading the edit box.
	 */
	String keyword;
	
	
	@Override
	protected void applyTitle(boolean mValid) {
		super.applyTitle(true);
		titleLayout.setTitle(getStringByName("lib_search"));
	}

	@Override
	protected void initData() {
		page = 1;
	}

	@Override
	protected View createContentView(View view) {
		view = activity.getLayoutInflater().inflate(getResourceId("lib_fragment_theme_search_list", "layout"), null);
		ViewInjector2.inject(this, view);
		searchKeyEdit.setClearButtonResource(getDrawableId("lib_clear_search_edit"));
		searchKeyEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchKeyEdit.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Does nothing when the network is unavailable, but returns true either way, so
				// the editor action is always consumed.
				if(actionId== EditorInfo.IME_ACTION_SEARCH&&NetworkUtil.getInstance(context).isNetworkAvailable()){
					String key = searchKeyEdit.getText().toString().trim();
					if(!TextUtils.isEmpty(key)){
						keyword = key;
						page = 1;
						new SearchTask(keyword, page, true).execute();
					}else{
						WelcomeToast.show(context, getStringByName("SearchThemeFragment_1"));
					}
				}
				return true;
			}
		});
		searchButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same checks and reset as the keyboard search action.
				if(NetworkUtil.getInstance(context).isNetworkAvailable()){
					String key = searchKeyEdit.getText().toString().trim();
					if(!TextUtils.isEmpty(key)){
						keyword = key;
						page = 1;
						new SearchTask(keyword, page, true).execute();
					}else{
						WelcomeToast.show(context, getStringByName("SearchThemeFragment_1"));
					}
				}
			}
		});
		goBackView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onReturnClicked();
			}
		});
		return view;
	}
	

	@Override
	protected void onViewCreated() {
		searchKeyEdit.setHint(getStringByName("lib_search_key_hint"));
		searchButton.setText(getStringByName("lib_search"));
	}

	protected BaseResult2 requestVerifyCode(String account, String authType, String extra) {
		throw new AbstractMethodError();
	}

	protected void onVerifyResult(BaseResult2 result, String account) {
		throw new AbstractMethodError();
	}

	protected BaseResult2 requestResendCode(String account, String code) {
		throw new AbstractMethodError();
	}

	protected String getAuthCodeType() {
		throw new AbstractMethodError();
	}
	
	/**
	 * 搜索任务
	 */
	final class SearchTask extends ProgressTask {
		/**
		 * Copies of the request parameters, so later changes to the fragment's fields do not alter
		 * a running request.
		 */
		private String keyword;
		private int page;
		private boolean refresh;

		
		public SearchTask(String keyword, int page, boolean refresh) {
			super(context,getStringByName("SearchThemeFragment_2"));
			this.keyword = keyword;
			this.page = page;
			this.refresh = refresh;
		}

		@Override
		protected boolean checkNetwork() {
			// When the base check returns true, the list's loading indicator is ended before
			// returning.
			if(super.checkNetwork()){
				finishLoading();
				return true;
			}
			return false;
		}
		
		@Override
		protected void onCancel() {
			finishLoading();
		}

		@Override
		protected void onSuccess(BaseResult result) {
			if (refresh) {
				// Clearing first makes a refresh replace the old results instead of adding to
				// them.
				themes.clear();
			}
			ThemeList searchResult = (ThemeList) result.getResult();
			if(searchResult!=null){
				List<Theme> results = searchResult.getThemeList();
				if(results!=null&&!results.isEmpty()){
					if(themes==null){
						themes = results;
					}else{
						themes.addAll(results);
					}
					// Advances only on a non-empty page: if a request for page 2 returns nothing,
					// page stays 1 and the next "more" asks for 2 again.
					SearchThemeFragment.this.page = page;
				}else if(refresh){
					WelcomeToast.show(context, getStringByName("SearchThemeFragment_4"));
				}else{
					WelcomeToast.show(context, getStringByName("SearchThemeFragment_no_more"));
				}
				// For example, a total of 45 with 40 loaded gives hasMore true.
				hasMore = searchResult.getTotalCount()>themes.size();
			}
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}

		@Override
		protected void handleResult(BaseResult result) {
			// Base handling runs first, so themes and hasMore are up to date before the list is
			// touched.
			super.handleResult(result);
			// hide IME
			inputMethodManager.hideSoftInputFromWindow(searchButton.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			// Adapter and listeners are attached only on the first result; later results reuse
			// them.
			if (resultAdapter == null) {
				resultAdapter = new ThemeListAdapter<Theme>(context, themes);
				resultList.setAdapter(resultAdapter);
				resultList.setHasMore(hasMore);
				resultList.setOnItemClickListener(new OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
						Bundle args = new Bundle();
						// Offset by one: list position 1 maps to themes.get(0).
						args.putParcelable("theme", (Parcelable) themes.get(index-1));
						startFragment(ThemeDetailFragment.class, args);
					}
				});
				resultList.setOnRefreshListener(new RefreshListener() {
					@Override
					public void onRefresh() {
						SearchThemeFragment.this.page = 1;
						new SearchTask(SearchThemeFragment.this.keyword, SearchThemeFragment.this.page, true).execute();
					}

					@Override
					public void more() {
						// Uses the stored keyword and page and keeps existing results (refresh
						// false).
						new SearchTask(SearchThemeFragment.this.keyword, SearchThemeFragment.this.page + 1, false).execute();
					}
				});
			} else {
				resultList.setHasMore(hasMore);
				resultAdapter.setItems(themes);
				if (refresh) {
					// On a refresh the adapter is set on the list again.
					resultList.setAdapter(resultAdapter);
				}
			}
			finishLoading();
		}

		/**
		 * Ends the pull-to-refresh indicator for refresh tasks and the load-more indicator
		 * otherwise.
		 */
		private void finishLoading() {
			if(refresh){
				resultList.onRefreshComplete();
			}else{
				resultList.onGetMoreComplete();
			}
		}

		@Override
		protected Object doInBackground(Object[] params) {
			ApiClient client = new ApiClient(context);
			return client.searchThreads(keyword, page);
		}

		protected void prepareRequest() {
			throw new AbstractMethodError();
		}
	}
}
