/*
 * Shows one chat conversation and merges messages polled from the server every three seconds with
 * messages kept in the local chat database. The user can send text or pick an image and upload it.
 * Each poll tick is posted to handler3 on the main thread and builds a network request.
 * LoadMessagesCallback saves the results, drops those already in messages, and rebuilds
 * displayMessages through refreshMessages. Outgoing messages start locally with a negative id, go
 * out through sendMessage or uploadImage, and SendMessageCallback moves them through
 * updateSendState; the shared sending flag pauses polling meanwhile. When the screen opens by user
 * id, session stays null until a poll or a send response supplies one.
 */
package com.evdavan.sdk.ui.session;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.FacialTicketResponse;
import com.evdavan.sdk.bean.Message;
import com.evdavan.sdk.bean.Session;
import com.evdavan.sdk.cache2.CacheManager;
import com.evdavan.sdk.db.ChatDbManager;
import com.evdavan.sdk.manager.AppPreferences;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.request.ImageLoader;
import com.evdavan.sdk.request.NetworkRequest;
import com.evdavan.sdk.request.NetworkRequester;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.forum.ImagePreviewFragment;
import com.evdavan.sdk.ui.forum.PhotoSelector;
import com.evdavan.sdk.ui.view.ChatListView;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.ResizeLayout;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ViewInjector2;
import com.evdavan.sdk.util.WelcomeToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Listens for root layout resizes so the message list can be resized when the soft keyboard opens
 * or closes.
 */
public class MessageDetailFragment extends BaseAuthCodeFragment implements ResizeLayout.OnResizeListener {

	private final static String TAG = "i";

	@InjectView(name = "lib_message_listview", type = "id")
	private ChatListView listView;
	@InjectView(name = "lib_no_content_layout", type = "id")
	private View emptyView;
	@InjectView(name = "lib_message_send", type = "id")
	Button sendButton;
	@InjectView(name = "lib_image_message_send", type = "id")
	TextView imageToggle;
	@InjectView(name = "lib_reply_edit", type = "id")
	EditTextWithClearButton editText;

	@InjectView(name = "lib_image_content", type = "id")
	private LinearLayout imagePanel;
	@InjectView(name = "take_picture", type = "id")
	private TextView takePictureView;
	@InjectView(name = "select_album", type = "id")
	private TextView selectAlbumView;

	MessageListAdapter adapter;
	Session session;
	String toUserId;
	private String toUserName;
	/**
	 * Id of the newest message written by someone other than the current user in the last
	 * non-empty poll; onDestroy saves it as the read marker, and 0 means none was found.
	 */
	private long lastMessageId;
	/**
	 * Taken once from the selector in initData; onActivityResult checks its size after the
	 * selector has handled a pick result.
	 */
	private ArrayList<FacialTicketResponse> photos;
	private PhotoSelector mPhotoSelector;

	/**
	 * History in display order, filled by poll results (appended) and older database pages
	 * (prepended); its first element's id is where the next older page starts.
	 */
	List<Message> messages = new ArrayList<Message>();
	/**
	 * What the adapter shows: refreshMessages rebuilds it as messages followed by the database's
	 * recent messages, and updateSendState appends outgoing messages to it directly.
	 */
	List<Message> displayMessages = new ArrayList<Message>();
	/**
	 * Cleared once the database returns no older page; after that, paging requests show no further
	 * toast.
	 */
	boolean hasMore = true;
	// 0 sessionId 1 toUserId
	int comeFrom = 0;
	/**
	 * True only until the end of the first poll tick, which is the only tick that sets a URL on
	 * the request builder.
	 */
	private boolean firstLoad = true;
	/**
	 * Maintained by the adapter's scroll callback; a poll only scrolls the list to the end when
	 * this is true.
	 */
	private boolean atBottom = false;
	/**
	 * Runs the poll timer; onDestroy shuts it down.
	 */
	private ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2);

	protected void initData() {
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
		adapter = new MessageListAdapter(context, displayMessages) {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				// Counts as bottom even when one row is still below the screen, e.g. first 10,
				// visible 8, total 19 gives 18 >= 18, so true.
				atBottom = firstVisibleItem + visibleItemCount >= totalItemCount - 1;
			}
		};
		mPhotoSelector = new PhotoSelector(context);
		photos = mPhotoSelector.getPhotos();
	}

	protected void applyTitle(boolean needTitle) {
		// The needTitle argument is ignored and a title bar is always requested.
		super.applyTitle(true);
		titleLayout.setReturnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onReturnClicked();
			}
		});
		titleLayout.setRightTextViewDrawable(getDrawableId("lib_button_chatmessage_selector"));
		updateTitle();
	}

	/**
	 * Group sessions (type 2) show their subject and other sessions show the other user's name;
	 * with no session yet the name from the arguments is used, and with neither the title is left
	 * as it was.
	 */
	private void updateTitle() {
		Session session = this.session;
		if (session != null) {
			if (session.getSessionType() == 2) {
				titleLayout.setTitle(this.session.getSubject());
			} else {
				titleLayout.setTitle(this.session.getToUserName());
			}
		} else if (!TextUtils.isEmpty(this.toUserName)) {
			titleLayout.setTitle(this.toUserName);
		}
	}

	protected View createContentView(View rootView) {
        // Registering here routes keyboard-driven layout changes to onResize.
        rootLayout.setOnResizeListener(this);
		View inflate = activity.getLayoutInflater().inflate(getLayoutResId("lib_fragment_message_list"), null);
		ViewInjector2.inject(this, inflate);

		editText.setHint(getStringByName("lib_reply_subject"));
		takePictureView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The camera path waits for the runtime permission result; a denial leaves the tap
				// without effect.
				ResourceHelper.requestCameraPermission(context, new ResourceHelper.PermissionListener() {
					@Override
					public void onPermissionResult(boolean granted) {
						if (granted) {
							mPhotoSelector.dispatchSource(PhotoSelector.PhotoSource.CAMERA);
						}
					}
				});

			}
		});
		selectAlbumView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPhotoSelector.dispatchSource(PhotoSelector.PhotoSource.ALBUM);
			}
		});

		listView.setRefreshEnable(false);
		adapter.setMessageActionListener(new MessageListAdapter.MessageActionListener() {
			@Override
			public void onMessageResend(Message message) {
				// Only failed messages are resent, and only with network available; other taps do
				// nothing.
				if (message != null && message.getSendState() == 1
						&& NetworkUtil.getInstance(context).isNetworkAvailable()) {
					Account account = appManager.getCurrentAccount(context);
					if (account != null) {
						// 0 text, 2 image
						if (message.getMessageType() == 0) {
							sendMessage(account, message);
						} else if (message.getMessageType() == 2) {
							uploadImage(account, message);
						}
					}
				}
			}

			@Override
			public void onMessageLongClick(final Message message) {
				if (message != null) {
					// Long press offers deletion only for failed messages.
					if (message.getSendState() == 1) {
						showConfirmDialog2(getStringByName("MessageDetailFragment_1"), new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								displayMessages.remove(message);
								ChatDbManager.getInstance(context).deleteMessage(appManager.getCurrentAccount(context), message);
								// Position 0 is passed so finishLoading skips the scroll, while it
								// still refreshes the more-state and the empty view.
								finishLoading(false, 0);
								adapter.notifyDataSetChanged();
							}
						});
					}
				}
			}

			@Override
			public void onMessageClick(Message message) {
				if (message != null) {
					Bundle bundle = new Bundle();
					// The key matches the one onReturn reads back from the preview screen.
					bundle.putParcelable("imageMessage", message);
					startFragment(ImagePreviewFragment.class, bundle);
				}
			}
		});

		listView.setAdapter(adapter);
		listView.setOnScrollListener(adapter);
		listView.setTipsText(getStringByName("lib_evdavan_refresh_tips"));
		listView.setHasMore(hasMore);
		// Selecting one past the last index opens the list at its end.
		listView.setSelection(displayMessages.size());
		listView.setOnRefreshListener(new ChatListView.RefreshListener() {
			@Override
			public void onRefresh() {
			}

			@Override
			public void more() {
				// Loads the page before the oldest message held; with no messages the start id is
				// 0.
				long startId = messages.isEmpty() ? 0 : messages.get(0).getMessageId();
				List<Message> list = ChatDbManager.getInstance(context).getMessages(appManager.getCurrentAccount(context), session, startId);
				if (list == null || list.isEmpty()) {
					// The toast and finishLoading run only on the first empty page, because
					// hasMore is cleared here.
					if (hasMore) {
						hasMore = false;
						WelcomeToast.show(context, getStringByName("MessageDetailFragment_no_more_message"));
						finishLoading(false, 0);
					}
				} else {
					// Selecting the last prepended row keeps the reader near the old top, e.g. 20
					// older messages put index 19 at the top and the former first row at 20 just
					// below; a single row gives 0, which finishLoading does not scroll to.
					int adapterScrollPosition = list.size() - 1;
					messages.addAll(0, list);
					refreshMessages(true, false, adapterScrollPosition);
				}
			}
		});
		listView.setScrollListener(new ChatListView.IScrollListener() {
			@Override
			public void onScroll() {
				hideKeyboard();
			}
		});

		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Account account = appManager.getCurrentAccount(context);
				// Trimmed first, so text made only of spaces is rejected as empty.
				String content = editText.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					WelcomeToast.show(context, getStringByName("MessageDetailFragment_2"));
				} else if (content.length() > 1000) {
					WelcomeToast.show(context, getStringByName("MessageDetailFragment_length_limit"));
				} else if (account != null) {
					editText.setText("");
					Message message = createMessage(account);
					message.setMessage(content);
					sendMessage(appManager.getCurrentAccount(context), message);
				}
			}
		});
		imageToggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				toggleImagePanel();
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The send button replaces the image toggle whenever the box holds any text,
				// spaces included.
				if (s.length() > 0) {
					imageToggle.setVisibility(View.GONE);
					sendButton.setVisibility(View.VISIBLE);
				} else {
					imageToggle.setVisibility(View.VISIBLE);
					sendButton.setVisibility(View.GONE);
				}
			}
		});
		if (session != null) {
			// Restores the draft that onReturnClicked stored for this session id.
			String content = AppPreferences.getInstance().getDraft(context, session.getSessionId());
			if (!TextUtils.isEmpty(content)) {
				editText.setText(content);
			}
		}
		updateEmptyState();
		return inflate;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Drops every pending resize message and queued poll tick on handler3 after a
		// configuration change.
		handler3.removeCallbacks(null);
		handler3.removeCallbacksAndMessages(null);
	}


	public void onReturnClicked() {
		// Back first closes an open image panel and only leaves the screen on the next press.
		if (imageToggle.isSelected()) {
			toggleImagePanel();
		} else {
			String content = editText.getText().toString().trim();
			if (session != null) {
				// The trimmed text is passed even when empty; drafts are stored only when a
				// session is known.
				AppPreferences.getInstance().saveDraft(context, session.getSessionId(), content);
			}
			goBack2();
		}
	}

	protected void onViewReady() {
		super.onViewReady();
		// Fires first after 10 ms and then every 3000 ms on an executor thread; the work is posted
		// to handler3 so fields and views are touched on the main thread, while the ApiCall body
		// does the network part.
		executor.scheduleAtFixedRate(new Runnable() {
			@Override
			public void run() {
				handler3.post(new Runnable() {
					@Override
					public void run() {
						// No poll while a message is in send state 2.
						if (MessageDetailFragment.this.sending) {
							return;
						}
						final Account account = appManager.getCurrentAccount(context);
						if (account != null) {
							NetworkRequest.Builder request = new NetworkRequest.Builder();
							if (firstLoad) {
								request.setUrl(getStringByName("MessageDetailFragment_3"));
							}
							NetworkRequest response = request.setErrorListener(new LoadMessagesCallback(account))
									.setNetworkCallback(new NetworkRequester.ApiCall() {
										@Override
										public BaseResult onExecuteEvdavanNetworkInterface() {
											ApiClient client = new ApiClient(context);
											// When opened by user id, the session is fetched
											// first; a nonzero code is returned as this call's
											// result and session keeps its old value.
											if (comeFrom != 0) {
												BaseResult<Session> response = client.getSessionByUids(account, toUserId);
												if (response.getCode() != 0) {
													return response;
												} else {
													session = response.getResult();
												}
											}
											// A session with no stored messages fetches up to 300
											// messages, later fetches up to 50.
											if (!ChatDbManager.getInstance(context).hasMessages(account, session)) {
												return client.getMessageList(account, session.getSessionId(), 300);
											} else {
												return client.getMessageList(account, session.getSessionId(), 50);
											}
										}
									}).build();
							NetworkRequester.getInstance().request(context, response, false);
						}
						if (firstLoad) {
							firstLoad = false;
						}
					}
				});
			}
		}, 10, 3000, TimeUnit.MILLISECONDS);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Only a positive read marker from a poll is saved.
		if (session != null && lastMessageId > 0) {
			AppPreferences.getInstance().saveReadMessageId(context, session.getSessionId(), lastMessageId);
		}
		executor.shutdownNow();
	}

	@Override
	public void onResume() {
		super.onResume();
		updateTitle();
	}

	/**
	 * Created without a looper argument, so it runs on the thread that constructs the fragment; it
	 * carries resize messages, poll ticks, upload progress redraws and delayed back navigation.
	 */
	private Handler handler3 = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			ViewGroup.LayoutParams lp;
			lp = listView.getLayoutParams();
			switch (msg.what) {
				// Keyboard shown: the list height becomes the screen height minus the shrink, e.g.
				// 1920 px screen and arg1 700 gives 1220, and the list jumps to its end.
				case 0:
					lp.height = context.getResources().getDisplayMetrics().heightPixels - msg.arg1;
					listView.setLayoutParams(lp);
					listView.setSelection(displayMessages.size());
					break;
				// arg1 is 0 here, so the list takes the full screen height.
				case 1:
					// 默认为0
					lp.height = context.getResources().getDisplayMetrics().heightPixels - msg.arg1;
					listView.setLayoutParams(lp);
					break;
			}
		}
	};
	private boolean sending = false;

	private Message createMessage(Account account) {
		Message message = new Message();
		if (session != null) {
			message.setSessionId(session.getSessionId());
		}
		// A negative id from the clock marks the message as local until onSuccess swaps in the
		// server id, and it also sorts it apart from server ids.
		message.setMessageId(-System.currentTimeMillis());
		message.setAuthorNickname(account.getNick());
		message.setAuthorId(account.getUserId());
		message.setAuthorHead(account.getAvatar());
		// -1 is the state before SendMessageCallback.onStart moves it to 2.
		message.setSendState(-1);
		message.setCreateTime(System.currentTimeMillis());
		return message;
	}

	private void uploadImage(final Account account, final Message message) {
		// Upload progress starts at 0 so the row shows an empty bar before the first callback.
		message.setExtra(0);
		NetworkRequest response = new NetworkRequest.Builder()
				.setErrorListener(new SendMessageCallback(message))
				.setNetworkCallback(new NetworkRequester.ApiCall() {
					@Override
					public BaseResult onExecuteEvdavanNetworkInterface() {
						ApiClient client = new ApiClient(context);
						client.setListener(new ImageLoader.ResultCallback() {
							@Override
							public void onResult(int progress) {
								// Progress callbacks update the message inside the network call
								// and refresh the adapter on the main thread.
								Logger2.debug(TAG, "progress:" + progress);
								message.setExtra(progress);
								handler3.post(new Runnable() {
									@Override
									public void run() {
										adapter.notifyDataSetChanged();
									}
								});
							}
						});
						// Without a session the picture goes to the user id given in the
						// arguments.
						if (session == null) {
							return client.sendPicMessage(account, toUserId, message.getPlainText(), message);
						} else {
							return client.sendVoiceMessage(account, session.getSessionId(), message.getPlainText());
						}
					}
				}).build();
		NetworkRequester.getInstance().request(context, response, true);
	}

	/**
	 * Does nothing until both an account and a session exist. Otherwise it rebuilds the list as
	 * history plus the database's recent rows, e.g. 50 polled and 3 recent give 53 rows. When
	 * updateScrollPosition is false, the scroll position and empty view are left alone.
	 */
	private void refreshMessages(boolean updateScrollPosition, boolean isRefresh, final int adapterScrollPosition) {
		Account account = appManager.getCurrentAccount(context);
		if (account != null && session != null) {
			displayMessages.clear();
			displayMessages.addAll(messages);
			List<Message> recentMessages = ChatDbManager.getInstance(context).getRecentMessages(account, session);
			if (recentMessages != null) {
				displayMessages.addAll(recentMessages);
			}
			adapter.notifyDataSetChanged();
			if (updateScrollPosition) {
				finishLoading(isRefresh, adapterScrollPosition);
			}
		}
	}

	/**
	 * A refresh ends by jumping to the last row; a page load keeps the position unless a nonzero
	 * index is given.
	 */
	private void finishLoading(boolean isRefresh, int adapterScrollPosition) {
		listView.setHasMore(hasMore);
		if (isRefresh) {
			listView.onRefreshComplete();
			listView.setSelection(displayMessages.size());
		} else {
			listView.onGetMoreComplete();
			if (adapterScrollPosition != 0) {
				listView.setSelection(adapterScrollPosition);
			}
		}
		updateEmptyState();
	}

	private void updateEmptyState() {
		if (displayMessages != null && !displayMessages.isEmpty()) {
			emptyView.setVisibility(View.INVISIBLE);
		} else {
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Only a change along one axis is handled: height shrinking with the same width sends what 0
	 * with the shrink, e.g. 1800 to 1100 gives 700, any other height change sends what 1. When
	 * both sizes are unchanged both blocks send what 1, and when both change nothing is sent.
	 */
	public void onResize(int w, int h, int oldw, int oldh) {
		if (w == oldw) {
			android.os.Message msg = new android.os.Message();
			if (h < oldh) {
				msg.what = 0;
				msg.arg1 = oldh - h;
			} else {
				msg.what = 1;
				msg.arg1 = 0;
			}
			handler3.sendMessage(msg);
		}
		// Same rule as above, applied to width changes at a fixed height.
		if (h == oldh) {

			android.os.Message msg = new android.os.Message();
			if (w < oldw) {
				msg.what = 0;
				msg.arg1 = oldw - w;
			} else {
				msg.what = 1;
				msg.arg1 = 0;
			}
			handler3.sendMessage(msg);
		}
	}

	/**
	 * Without a session the text goes to the user id, and the response may carry a new Session
	 * that onSuccess adopts.
	 */
	private void sendMessage(final Account account, final Message message) {
		NetworkRequest response = new NetworkRequest.Builder()
				.setErrorListener(new SendMessageCallback(message))
				.setNetworkCallback(new NetworkRequester.ApiCall() {
					@Override
					public BaseResult onExecuteEvdavanNetworkInterface() {
						ApiClient client = new ApiClient(context);
						if (session == null) {
							return client.sendSessionMessage(account, toUserId, message.getPlainText());
						} else {
							return client.sendMessage(account, session.getSessionId(), message.getPlainText());
						}
					}
				}).build();
		NetworkRequester.getInstance().request(context, response, true);
	}

	final void toggleImagePanel() {
		// Flips the selected state; updateImagePanel derives the panel's visibility from it.
		imageToggle.setSelected(!imageToggle.isSelected());
		updateImagePanel();
	}

	private void updateImagePanel() {
		if (imageToggle.isSelected()) {
			hideKeyboard();
			imagePanel.setVisibility(View.VISIBLE);
		} else {
			imagePanel.setVisibility(View.GONE);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mPhotoSelector.onActivityResult(requestCode, data);
		// Flips the panel, so a panel opened for the pick is closed here.
		toggleImagePanel();
		// With no photos held, nothing more happens.
		if (photos.size() != 0) {
			// The newest selected photo is previewed. The preview fragment returns the message
			// through onReturn, and the upload starts there.
			FacialTicketResponse tickets = (FacialTicketResponse) this.mPhotoSelector.getPhotos().get(photos.size() - 1);
			String path = tickets.getPath();

			// The image message is built locally with type 2 and is not sent yet; the preview gets
			// the file path under BITMAP_PATH.
			Message message = createMessage(this.appManager.getCurrentAccount(context));
			message.setMessageType(2);
			Bundle bundle = new Bundle();
			bundle.putString("BITMAP_PATH", path);
			bundle.putParcelable("imageMessage", message);
			startFragment(ImagePreviewFragment.class, bundle);
		}
	}

	/**
	 * Uploads the message the preview passes back; a missing bundle or message starts nothing.
	 */
	protected void onReturn(Bundle bundle) {
		super.onReturn(bundle);
		if (bundle != null) {
			Message message = bundle.getParcelable("imageMessage");
			if (message != null) {
				uploadImage(appManager.getCurrentAccount(context), message);
			}
		}
	}

	// sendState: 0 sent, 1 failed, 2 sending
	private void updateSendState(int sendState, Message message) {
		// The session is stored on every call, the message only when finished (0 or 1) so the
		// sending state is not stored, and only success sets the session's last message.
		message.setSendState(sendState);
		if (session != null) {
			ChatDbManager.getInstance(context).saveSession(appManager.getCurrentAccount(context), session);
			if (sendState == 0 || sendState == 1) {
				ChatDbManager.getInstance(context).saveMessage(appManager.getCurrentAccount(context), message);
			}
			if (sendState == 0) {
				session.setLastMessage(message);
				ChatDbManager.getInstance(context).updateLastMessage(appManager.getCurrentAccount(context), session, message);
			}
		}
		// The first call, from onStart, adds the row; later state changes on the same object reuse
		// it.
		if (!displayMessages.contains(message)) {
			displayMessages.add(message);
		}
		if (session != null) {
			adapter.setSession(session);
			adapter.setHasNewMessage(session.isHasNewMessage());
		}
		// Re-setting the adapter and selecting past the end redraws the list with the sender at
		// the bottom.
		listView.setAdapter(adapter);
		listView.setSelection(displayMessages.size());
		updateEmptyState();
		updateTitle();
		// The flag is true only in state 2, which makes poll ticks return early.
		sending = sendState == 2;
	}

	/**
	 * The verification-code hooks of the base fragment do nothing useful on this screen, and each
	 * one throws if called.
	 */
	@Override
	protected BaseResult2 requestVerifyCode(String account, String password, String authCode) {
		throw new AbstractMethodError();
	}

	@Override
	protected void onVerifyResult(BaseResult2 response, String password) {
		throw new AbstractMethodError();
	}

	@Override
	protected BaseResult2 requestResendCode(String account, String password) {
		throw new AbstractMethodError();
	}

	@Override
	protected String getAuthCodeType() {
		throw new AbstractMethodError();
	}

	/**
	 * Maps one request's lifecycle onto send states: start gives 2, success gives 0, and any
	 * failure, stop or network problem gives 1.
	 */
	private final class SendMessageCallback extends NetworkRequester.DefaultCallback {

		private Message message;

		private SendMessageCallback(Message message) {
			this.message = message;
		}

		@Override
		public void onStart() {
			super.onStart();
			updateSendState(2, message);
		}

		@Override
		public void onSuccess(BaseResult response) {
			super.onSuccess(response);
			WelcomeToast.show(context, getStringByName("MessageDetailFragment_4"));
			String url = null;
			// The cache path is computed from the local id before it is replaced, e.g. id -123
			// gives the key "-123true", and the local picture file is deleted.
			if (message.getMessageType() == 2) {
				url = CacheManager.getInstance(context).getCache(CacheManager.CacheType.IMAGE)
						.getFilePath("image", String.valueOf(message.getMessageId()) + "true");
				ImageLoader.getInstance(context).deleteFile(message.getPlainText());
			}
			Message serverMessage;
			// The result is a Message for an existing session, or, when none was known, a Session
			// whose last message is the server copy.
			if (session != null && !(response.getResult() instanceof Session)) {
				serverMessage = (Message) response.getResult();
			} else {
				session = (Session) response.getResult();
				serverMessage = session.getLastMessage();
			}
			if (serverMessage != null) {
				// The stored local row with the negative id is deleted before the id changes, so
				// it does not sit beside the server copy saved by updateSendState(0).
				if (message.getMessageId() < 0) {
					ChatDbManager.getInstance(context).deleteMessage(appManager.getCurrentAccount(context), message);
				}
				message.setMessageId(serverMessage.getMessageId());
				message.setSessionId(session.getSessionId());
				message.setMessage(serverMessage.getPlainText());
				message.setCreateTime(serverMessage.getCreateTime());
				message.setMessageType(serverMessage.getMessageType());
			}
			// The cached image is written to the path computed from the old local id.
			if (message.getMessageType() == 2) {
				ImageLoader.getInstance(context).cacheImageFile(url, message);
			}
			updateSendState(0, message);
		}

		@Override
		public void onStopLoading() {
			super.onStopLoading();
			updateSendState(1, message);
		}


		@Override
		public void onNetworkError() {
			super.onNetworkError();
			updateSendState(1, message);
		}

		@Override
		public void onNoNetwork() {
			super.onNoNetwork();
			updateSendState(1, message);
		}


		@Override
		public void onFail(BaseResult response) {
			super.onFail(response);
			updateSendState(1, message);
		}
	}

	/**
	 * Handles poll results, storing them and feeding new messages into the displayed list, and
	 * routes poll failures to finishing the refresh or leaving the screen.
	 */
	private final class LoadMessagesCallback extends NetworkRequester.DefaultCallback {

		private Account account;

		private LoadMessagesCallback(Account account) {
			this.account = account;
		}

		@Override
		public void onStart() {
			super.onStart();
		}

		@Override
		public void onNetworkError() {
			super.onNetworkError();
			handleLoadError();
		}


		@Override
		public void onNoNetwork() {
			super.onNoNetwork();
			handleLoadError();
		}


		@Override
		public void onStopLoading() {
			super.onStopLoading();
			handleLoadError();
		}


		@Override
		public void onFail(BaseResult response) {
			// Code 11101 only ends the refresh; every other failure goes through handleLoadError,
			// which may close the screen.
			if (response.getCode() == 11101) {
				finishLoading(true, 0);
			} else {
                handleLoadError();
			}
		}


		@Override
		public boolean isShowError(BaseResult response) {
			// For 11101 the default decision applies; every other failure is shown.
			if (response.getCode() == 11101) {
				return super.isShowError(response);
			} else {
				return true;
			}
		}

		/**
		 * Without a session nothing can be shown, so the screen closes after 500 ms; otherwise the
		 * refresh is simply ended.
		 */
		private void handleLoadError() {
			if (MessageDetailFragment.this.session == null) {
				MessageDetailFragment.this.handler3.postDelayed(new Runnable() {
					@Override
					public void run() {
						goBack2();
					}
				}, 500);
			} else {
				finishLoading(true, 0);
			}
		}

		@Override
		public void onSuccess(final BaseResult response) {
			super.onSuccess(response);
			// When opened by user id, session was set by this poll's ApiCall before this runs.
			ChatDbManager.getInstance(context).saveSession(account, session);
			new AsyncTask<Void, Void, List>() {
				@Override
				protected List doInBackground(Void... params) {
					// Database writes and the read-marker scan run off the main thread.
					updateLastMessageId(account, response);
					List result = (List) response.getResult();
					List list = new ArrayList();
					Iterator iterator = result.iterator();
					while (iterator.hasNext()) {
						Message message = (Message) iterator.next();
						// This filter reads messages, the list the screen is rebuilt from, from a
						// background thread while the UI thread may still change that list.
						if (!messages.contains(message)) {
							list.add(message);
						}
					}
					return list;
				}

				@Override
				protected void onPostExecute(List list) {
					super.onPostExecute(list);
					// Messages already in the list are skipped by the filter above, so polled
					// messages are not added twice; a sent one joins it here.
					messages.addAll(list);
					if (atBottom) {
						// The list jumps to its end only if the reader was already at the bottom;
						// otherwise it is rebuilt in place.
						refreshMessages(true, true, 0);
					} else {
						refreshMessages(false, true, 0);
					}
					if (session.isHasNewMessage()) {
						ChatDbManager.getInstance(context).markSessionRead(appManager.getCurrentAccount(context), session);
					}
					if (session.isHasNewMessage()) {
						ChatDbManager.getInstance(context).markSessionRead(appManager.getCurrentAccount(context), session);
					}
				}
			}.execute();
		}

		/**
		 * Saves the batch and scans it from the end for the last message not written by the
		 * current user, e.g. [other:5, me:6, me:7] gives 5. A batch written only by the current
		 * user gives 0, which onDestroy skips, and an empty or null result leaves the field
		 * unchanged.
		 */
		private synchronized void updateLastMessageId(Account account, BaseResult response) {
			List<Message> result = (List<Message>) response.getResult();
			if (result != null && !result.isEmpty()) {
				ChatDbManager.getInstance(context).saveMessages(account, result);
				long lastMessageId = 0;
				for (int i = result.size() - 1; i >= 0; i--) {
					Message message = result.get(i);
					if (message.getAuthorId() != account.getUserId()) {
						lastMessageId = message.getMessageId();
						break;
					}
				}
				MessageDetailFragment.this.lastMessageId = lastMessageId;
			}
		}
	}

}
