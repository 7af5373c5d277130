/*
 * Runs the screen for composing a new forum thread with a title, a body, optional photos and an
 * optional category. initData builds the photo selector, takes its photo list and builds the
 * adapters. createContentView then inflates the layout and wires the listeners. onViewReady loads
 * the forum's categories in the background; that result fills the popup that sets
 * selectedCategory. The publish button is enabled only while both trimmed fields have text; a tap
 * checks the body's GBK byte length, then PublishTask uploads photos and creates the thread.
 * saveInputs and restoreInputs carry the typed text and photo-panel state across a layout rebuild.
 */
package com.evdavan.sdk.ui.forum;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.FacialInitInfo;
import com.evdavan.sdk.bean.FacialTicketResponse;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.ParsedResult;
import com.evdavan.sdk.bean.ThemeType;
import com.evdavan.sdk.bean.ThemeTypeList;
import com.evdavan.sdk.manager.ActivitySdkManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.request.ForumErrorMessages;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.ProgressTask;
import com.evdavan.sdk.ui.forum.ReplyAdapter.OnPhotoRemoveListener;
import com.evdavan.sdk.ui.view.CustomPhotoSelectView;
import com.evdavan.sdk.ui.view.HiddenPopUp;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.ViewInjector2;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

/**
 * 发布新主题
 */
public class PublishThemeFragment extends BaseAuthCodeFragment {

	@InjectView(name="lib_theme_title_edit",type="id")
	private EditText themeTitleEdit;
	
	@InjectView(name="lib_function",type="id")
	private View functionView;
	
	/**
	 * Its selected state is the open/closed toggle for the photo panel; onViewCreated casts it to
	 * TextView, so the layout must supply one.
	 */
	@InjectView(name="lib_add_picture",type="id")
	View addPictureView;
	
	@InjectView(name="photo_num_tips",type="id")
	private TextView photoNumTips;
	
	@InjectView(name="lib_content_edit",type="id")
	private EditText contentEdit;
	
	@InjectView(name="lib_image_content",type="id")
	private CustomPhotoSelectView photoSelectView;

	/**
	 * Snapshot written by saveInputs and read by restoreInputs; an empty string means there is
	 * nothing to put back.
	 */
	private String savedTitle;
	private String savedContent;
	private boolean savedSelected;
	
	/**
	 * This is the list returned by mPhotoSelector.getPhotos(), and the same reference is handed to
	 * photoAdapter.
	 */
	ArrayList<FacialTicketResponse> photos;
	private ReplyAdapter photoAdapter;
	/**
	 * Built lazily on the first valid publish tap and reused afterwards; it supplies the minimum
	 * and maximum body length.
	 */
	private FacialInitInfo publisher;
	/**
	 * Comes from the "fid" argument and stays 0 when the fragment has no arguments.
	 */
	private int forumId;

	/**
	 * Filled by LoadCategoriesTask; categoryNames[i] is the name of categories.get(i), and
	 * selectedCategory stays null until a popup item is picked.
	 */
	List<ThemeType> categories;
	private CategoryAdapter categoryAdapter;
	private String[] categoryNames;
	ThemeType selectedCategory;

	/**
	 * Non-null while a publish is in flight; it guards against starting a second task.
	 */
	private PublishTask publishTask;
	private PhotoSelector mPhotoSelector;
	private HiddenPopUp mHiddenSectionPopUp;
	
	/**
      * {@inheritDoc}
      */
	 @Override
     protected void saveInputs() {
	    // Stores the raw, untrimmed text, so whitespace-only input is saved as typed.
	    String title = themeTitleEdit.getText().toString();
        String content = contentEdit.getText().toString();
		if(!TextUtils.isEmpty(title)){
        	savedTitle = title;
        }else{
        	savedTitle = ""; 
        }
		if(!TextUtils.isEmpty(content)){
			savedContent = content;
		}else{
			savedContent = "";
		}
        // The photo-panel state is saved too, so restoreInputs can reopen or close it.
        savedSelected = addPictureView.isSelected();
     }
	 
	/**
     * {@inheritDoc}
     */
	 @Override
     protected void restoreInputs() {
		 // Empty snapshots are skipped, so a blank save never overwrites text already present;
		 // updatePhotoLayout then reapplies the keyboard, panel and title-bar state for the
		 // restored selection.
		 if(!TextUtils.isEmpty(savedTitle)){
			 themeTitleEdit.setText(savedTitle);
		 }
		 if(!TextUtils.isEmpty(savedContent)){
			 contentEdit.setText(savedContent);
		 }
		 addPictureView.setSelected(savedSelected);
		 updatePhotoLayout();
     }
	
	
	@Override
	protected void initData() {
		//切换横屏时,显示的是不同的布局
		setViewCreated(false);
		Bundle args = getArguments();
		if(args!=null){
			forumId = args.getInt("fid");
		}
		mHiddenSectionPopUp = new HiddenPopUp(context);
		mPhotoSelector = new PhotoSelector(context);
		// The list must come from the selector before ReplyAdapter is built around it.
		photos = mPhotoSelector.getPhotos();
		photoAdapter = new ReplyAdapter(context, photos);
		categoryAdapter = new CategoryAdapter();
	}

	@Override
	protected void onViewCreated() {
		themeTitleEdit.setHint(getStringByName("lib_input_theme_title"));
		contentEdit.setHint(getStringByName("lib_input_theme_content"));
		((TextView)addPictureView).setText(getStringByName("lib_picture"));
	}

	@Override
	protected void applyTitle(boolean mValid) {
		// Passes true to the base class whatever mValid holds.
		super.applyTitle(true);
		titleLayout.setTitle(getStringByName("PublishNewThemeFragment_1"));
		titleLayout.setRightTextViewDrawable(getDrawableId("lib_button_red_background"));
		titleLayout.setRightTextViewSize(DensityUtil.dpToPx(context, 55), DensityUtil.dpToPx(context, 35));
		titleLayout.setRightText(getStringByName("lib_blank_publish"));
		titleLayout.setRightTextViewColor(Color.WHITE);
		// Starts disabled; textWatcher enables it once both fields have non-blank text.
		titleLayout.setRightTextViewEnable(false);
		titleLayout.setRightListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Fields are trimmed, so "  " counts as empty and only the toast shows; isChecked
				// then stays false and no task starts.
				String title = themeTitleEdit.getText().toString().trim();
				String content = contentEdit.getText().toString().trim();
				boolean isChecked=false;
				if(TextUtils.isEmpty(title) || TextUtils.isEmpty(content)){
					WelcomeToast.show(context, getStringByName("PublishNewThemeFragment_2"));
				}else{
					// The length limits are created once with defaults and kept for later taps.
					if(publisher==null){
						publisher = new FacialInitInfo();
						publisher.initDefaults();
						publisher.applyDefaults();
					}
					isChecked=checkContentLength(content);
				}
				// A new task starts only when none is held or the held one was cancelled; handleResult
				// clears the field, so a second tap while a publish is running does nothing.
				if(isChecked&&(publishTask==null||publishTask.isCancelled())){
					publishTask = new PublishTask(title, content);
					publishTask.execute();
				}
			}
			
		});
	}

	@Override
	protected View createContentView(View view) {
		view = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_publish_new_theme"), null);
		ViewInjector2.inject(this, view);
		
		// A tap here only closes an open photo panel; it never opens it.
		functionView.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if(addPictureView.isSelected()){
					addPictureView.setSelected(!addPictureView.isSelected());
					updatePhotoLayout();
				}
			}
			
		});
		
		addPictureView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the panel state and relays out the photos, count, keyboard and title bar.
				addPictureView.setSelected(!addPictureView.isSelected());
				updatePhotoLayout();
			}
		});
		
        photoAdapter.setOnPhotoRemoveListener(new OnPhotoRemoveListener() {
			
			@Override
			public void onRemove(int position) {
				// Removes by adapter position from the shared list, then refreshes the count and
				// the portrait layout.
				photos.remove(position);
				refreshPhotos(false);
			}
		});
		
		photoSelectView.setAdapter(photoAdapter);
		photoSelectView.setPhotoSelectListener(mPhotoSelector);
		
		photoSelectView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Null entries are skipped; otherwise the photo's path is passed under
				// "BITMAP_PATH" to the preview screen.
				if(photos.get(position) != null) {
					Bundle args = new Bundle();
					args.putString("BITMAP_PATH", photos.get(position).getPath());
					startFragment(ImagePreviewFragment.class, args);
				}
			}
		});
		
		// One watcher serves both fields and rechecks both on every edit.
		themeTitleEdit.addTextChangedListener(textWatcher);
		contentEdit.addTextChangedListener(textWatcher);
		return view;
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			String title = themeTitleEdit.getText().toString().trim();
			String content = contentEdit.getText().toString().trim();
			// Both trimmed values must be non-empty per DisplayUtil.isEmpty; for example, title
			// "Hi" with body "   " leaves the button disabled.
			if(!DisplayUtil.isEmpty(title) && !DisplayUtil.isEmpty(content)){
				titleLayout.setRightTextViewEnable(true);
			}else{
				titleLayout.setRightTextViewEnable(false);
			}
		}
	};

	/**
	 * Categories are requested each time the view becomes ready.
	 */
	@Override
	protected void onViewReady() {
		//请求主题分类
		new LoadCategoriesTask().execute();
	}
	
	/**
	 * Updates the count badge, then lets the photo view lay itself out for the given orientation
	 * flag.
	 */
	final void refreshPhotos(boolean isLandscape) {
		updatePhotoCount();
	    photoSelectView.refreshLayout(isLandscape);
	}
	
	private void updatePhotoCount() {

		// With no photos the badge is hidden with INVISIBLE, so it still keeps its space in the
		// layout.
		if (photos.size() > 0) {
			photoNumTips.setVisibility(View.VISIBLE);
			photoNumTips.setText("" + photos.size());
		} else {
			photoNumTips.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * The keyboard is hidden before the layout reset when the panel opens; the title bar is hidden
	 * while the panel is open and shown again when it closes.
	 */
	final void updatePhotoLayout() {
		if (addPictureView.isSelected()) {
			hideKeyboard();
		}
		photoSelectView.resetLayout(addPictureView);
		updatePhotoCount();
		if (addPictureView.isSelected()) {
			hideTitle();
		} else {
			showTitle();
		}
	}
	
	private void hideTitle(){
		titleLayout.setVisibility(View.GONE);
	}
	
	private void showTitle(){
		titleLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onReturnClicked() {
		// Any text, even whitespace, asks for confirmation; with both fields empty, a closed panel
		// asks when there is any photo, while an open panel needs more than one entry, so one
		// entry with the panel open leaves without asking.
		boolean needConfirm;
	    if (TextUtils.isEmpty(themeTitleEdit.getText().toString()) && TextUtils.isEmpty(contentEdit.getText().toString())) {
	        if (!addPictureView.isSelected()) {
	           needConfirm = photos != null && !photos.isEmpty();
	        } else {
	            needConfirm = photos != null && photos.size() > 1;
	        }
	    } else {
	        needConfirm = true;
	    }
	    if (needConfirm) {
	        showConfirmDialog(getStringByName("PublishNewThemeFragment_5"));
	    } else {
	        super.onReturnClicked();
	    }
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The selector consumes the returned data first, then the photo view is refreshed with the
		// landscape flag set.
		super.onActivityResult(requestCode, resultCode, data);
		mPhotoSelector.onActivityResult(requestCode, data);
	    refreshPhotos(true);
	}

	private boolean checkContentLength(String content) {

		try {
			// Length is counted in GBK bytes, where ASCII takes 1 byte and a Chinese character
			// takes 2: "ab" plus three Chinese characters is 8 bytes; counts equal to the minimum
			// or maximum pass.
			byte[] gbkBytes = content.getBytes("GBK");
			if (gbkBytes.length < publisher.getMinLength()) {
				WelcomeToast.show(context, String.format(getStringByName("PublishNewThemeFragment_3"), publisher.getMinLength()));
				return false;
			} else if (gbkBytes.length > publisher.getMaxLength()) {
				WelcomeToast.show(context, String.format(getStringByName("PublishNewThemeFragment_4"), publisher.getMaxLength()));
				return false;
			}
		} catch (UnsupportedEncodingException e) {
			// If GBK is unavailable, the check is skipped and the method returns true.
			e.printStackTrace();
		}
		return true;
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
	 * Holds the trimmed title and body captured at tap time, so later edits do not change what is
	 * sent.
	 */
	private final class PublishTask extends ProgressTask {

		private String title;
		private String content;

		public PublishTask(String title, String content) {
			super(context, getStringByName("PublishNewThemeFragment_6"));
			this.title = title;
			this.content = content;
			
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return buildPublishResult();
		}

		/**
		 * Runs in doInBackground: it uploads each type-0 photo by path, keeps an attachment id
		 * only when the code is 0 and the id is above 0, and still creates the thread with
		 * whatever ids succeeded.
		 */
		private BaseResult buildPublishResult() {
			ApiClient client = new ApiClient(context);
			ArrayList<Integer> photoIds = new ArrayList<Integer>();
			if(photos!=null&&!photos.isEmpty()){
				for (int i = 0; i < photos.size(); i++) {
				if (photos.get(i).getType() == 0) {
					String data = photos.get(i).getPath();
					BaseResult privacyAccount = client.uploadForumAttachment(data);
					if(privacyAccount.getCode()==0){
						ParsedResult uploadResult = (ParsedResult) privacyAccount.getResult();
						if(uploadResult!=null&&uploadResult.getAttachmentId()>0){
							photoIds.add(uploadResult.getAttachmentId());
						}
					}
				}
			  }
			}
			BaseResult privacyAccount;
			// The category variant is used whenever categories loaded non-empty, even if the user
			// picked nothing; in that case the id sent is 0.
			if(categories!=null&&!categories.isEmpty()){
				int categoryId = 0;
				try {
					categoryId = selectedCategory.getTypeId();
				} catch (NullPointerException e) {
					// no category selected: keep 0
				}
				privacyAccount = client.createThreadWithType(forumId,categoryId,title,content,photoIds);
			}else{
				// Used when categories never loaded or came back empty.
				privacyAccount = client.createThread(forumId, title, content, photoIds);
			}
			return privacyAccount;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}

		@Override
		protected void handleResult(BaseResult result) {
			// No result at all is the request error.
			if (result == null) {
				onError();
			} else {
				super.handleResult(result);
			}
			// Cleared after both the error and the normal path, so the next tap can start a new
			// task.
			publishTask = null;
		}

		protected void onError() {
			WelcomeToast.show(context, getStringByName("PublishNewThemeFragment_12"));
			
		}

		@Override
		protected void onSuccess(BaseResult result) {
			WelcomeToast.show(context, getStringByName("lib_publish_card_success"));
			// Flags the manager for a refresh before leaving the screen.
			ActivitySdkManager.getInstance().setNeedRefresh(true);
			goBack2();
		}

		@Override
		protected void onFailure(BaseResult result) {
			// Only this code shows its mapped message and leaves the screen; any other failure
			// code does nothing here.
			if (result.getCode() == 101161) {
				WelcomeToast.show(context,
						ForumErrorMessages.getErrorMessage(context, result.getCode()));
				goBack2();
			}
		}

		protected void prepareRequest() {
			throw new AbstractMethodError();
		}
	}
	
	
	/**
	 * Lists categoryNames, reporting 0 items until LoadCategoriesTask has filled the array.
	 */
	private final class CategoryAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			if(categoryNames==null||categoryNames.length==0){
				return 0;
			}
			return categoryNames.length;
		}

		@Override
		public Object getItem(int position) {
			return categoryNames[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The name TextView is kept as the row's tag, so recycled rows skip findViewById.
			if(convertView==null){
				convertView = activity.getLayoutInflater().inflate(getLayoutResId("lib_item_theme_category"), null);
				TextView categoryName = (TextView) convertView.findViewById(getResourceId("lib_category_name", "id"));
				convertView.setTag(categoryName);
			}
			TextView categoryName = (TextView) convertView.getTag();
			String name = categoryNames[position];
			categoryName.setText(String.valueOf(name));

			// Highlight is matched by name, so two categories sharing the selected name would both
			// show as selected.
			if (selectedCategory != null && selectedCategory.getTypeName().equals(name)) {
				categoryName.setSelected(true);
			} else {
				categoryName.setSelected(false);
			}
			return convertView;
		}
		
	}

	
	
	private final class LoadCategoriesTask extends ProgressTask {
		
		public LoadCategoriesTask() {
			super(context, "", false);
		}
		
		 @SuppressWarnings("unchecked")
        @Override
        protected void onSuccess(BaseResult result) {
            // categories is assigned even when null or empty; the early return then leaves
            // categoryNames and the popup unset, and publishing falls back to createThread.
            ThemeTypeList themeTypeList = (ThemeTypeList) result.getResult();
            categories = themeTypeList.getThemeTypes();
            if(categories == null || categories.size() == 0) {
                return;
            }
            int size = categories.size();
            categoryNames = new String[size];
            for (int i = 0; i < size; i++) {
              ThemeType theme = (ThemeType) categories.get(i);
              categoryNames[i] = theme.getTypeName();
            }
            
            mHiddenSectionPopUp.setBackground(getDrawableId("lib_select_account_pop_window_background"));
            mHiddenSectionPopUp.setListView(getLayoutResId("lib_listview_select_account"));
            mHiddenSectionPopUp.setAdapter(categoryAdapter);
            mHiddenSectionPopUp.setOnItemClickListener(new OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    
                    // The position indexes categories directly, since categoryNames was built in
                    // the same order.
                    selectedCategory = categories.get(position);
                    mHiddenSectionPopUp.hidePopupWindow();
                }
                
            });
        }

		@Override
		protected Object doInBackground(Object[] params) {
			ApiClient client = new ApiClient(context);
			return client.getThreadTypes(forumId);
		}

		protected void prepareRequest() {
			throw new AbstractMethodError();
		}
    }
}
