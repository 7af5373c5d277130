/*
 * Shows one forum thread inside a WebView and lets the user reply to it with optional photo
 * attachments. initData reads the section and thread from the arguments, and onViewReady starts a
 * ThemePageTask that fetches the first page. That task's onSuccess keeps the result in themePage,
 * renders it once as full HTML, and later pages are appended through JavaScript using lastReply as
 * the paging cursor. Taps inside the page arrive as URLs in ThemeWebViewClient, which maps indexes
 * back to posts in themePage to start a reply, a praise, a profile view, a next-page load or an
 * image preview. ReplyTask uploads photos, posts the reply, appends it to the page and scrolls
 * down through handler2. When nothing could be loaded, a Timer-driven task leaves the screen.
 */
package com.evdavan.sdk.ui.forum;

import com.evdavan.sdk.ui.ProgressTask;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.BindInfo;
import com.evdavan.sdk.bean.FacialInitInfo;
import com.evdavan.sdk.bean.FacialTicketResponse;
import com.evdavan.sdk.bean.ParsedResult;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.Section;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.bean.ThemeDetail;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.request.ForumErrorMessages;
import com.evdavan.sdk.manager.ActivitySdkManager;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.BaseWebViewCertainFragment2;
import com.evdavan.sdk.ui.view.CustomPhotoSelectView;
import com.evdavan.sdk.ui.view.CustomWebView;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ViewInjector2;
import com.evdavan.sdk.util.WelcomeToast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ThemeDetailFragment extends BaseAuthCodeFragment {

    @InjectView(name = "lib_refresh_textview", type = "id")
    private TextView refreshText;

    @InjectView(name = "lib_goback", type = "id")
    private TextView goBackText;

    @InjectView(name = "lib_title", type = "id")
    private TextView titleText;

    @InjectView(name = "lib_top_more_layout", type = "id")
    private View moreLayout;

    @InjectView(name = "lib_comment_webview", type = "id")
    private volatile CustomWebView webView;

    @InjectView(name = "progress", type = "id")
    private ProgressBar progressBar;
    /**
     * Supplies the photo list that replyAdapter shows and selectedPhotos refers to; the grid click
     * handler indexes both with the same position, so they are expected to list the same photos in
     * the same order.
     */
    PhotoSelector mPhotoSelector;

    /* 回复相关UI */
    @InjectView(name = "lib_reply_edit", type = "id")
    EditText replyEdit;
    @InjectView(name = "lib_image_camera", type = "id")
    View cameraView;
    @InjectView(name = "photo_num_tips", type = "id")
    private TextView photoNumText;
    @InjectView(name = "lib_reply_button", type = "id")
    private Button replyButton;
    @InjectView(name = "lib_image_content", type = "id")
    private CustomPhotoSelectView photoSelectView;

    @InjectView(name = "lib_top_more_framelayout", type = "id")
    FrameLayout moreFrame;
    @InjectView(name = "lib_top_more_linearlayout", type = "id")
    private LinearLayout moreLinear;
    
    @InjectView(name = "lib_theme_detail_refresh", type = "id")
    private RelativeLayout refreshLayout;
    // 收藏
    @InjectView(name = "lib_theme_detail_collect", type = "id")
    private RelativeLayout collectLayout;
    @InjectView(name = "lib_collect_imageview", type = "id")
    ImageView collectImage;
    @InjectView(name = "lib_collect_textview", type = "id")
    TextView collectText;
    // 排序
    @InjectView(name = "lib_theme_detail_desc_order", type = "id")
    private RelativeLayout orderLayout;
    @InjectView(name = "lib_order_imageview", type = "id")
    ImageView orderImage;
    @InjectView(name = "lib_desc_order_textview", type = "id")
    TextView orderText;
    // 只看楼主
    @InjectView(name = "lib_theme_detail_seewho_layout", type = "id")
    private RelativeLayout seeWhoLayout;
    @InjectView(name = "lib_seewho_imageview", type = "id")
    ImageView seeWhoImage;
    @InjectView(name = "lib_seewho_textview", type = "id")
    TextView seeWhoText;

    /**
     * Passed to getThreadPosts on every page request; the see-who handler flips it before the
     * request and flips it back in onFailure.
     */
    boolean onlyAuthor = true;

    private boolean layoutFlag = true;

    ArrayList<FacialTicketResponse> selectedPhotos;

    // 是否已收藏
    boolean collected = false;
    // 是否正序
    boolean ascending = true;

    private Theme theme;
    private Section section;
    /**
     * Null until the first page loads; after that it holds the first page's data, with later
     * pages' posts and the user's own replies added to its post list, so indexes sent by the page
     * resolve against it.
     */
    ThemeDetail themePage;
    /**
     * Last post of the most recent page that returned posts, sent as the cursor for the next page;
     * it keeps its old value when a page comes back empty, and first loads pass null instead.
     */
    private BindInfo lastReply;
    private ThemeHtmlBuilder pageBuilder;
    /**
     * Created lazily with defaults in validateReplyLength.
     */
    private FacialInitInfo replyLimits;

    /**
     * Updated only when a page actually produced content; a value of 1 makes loadThemePage render
     * the whole HTML instead of appending.
     */
    private int currentPage = 1;
    /**
     * Post id that the next reply answers; 0 means the thread itself, and it is set by reply links
     * and cleared by resetReplyHint.
     */
    private int replyTargetId = 0;

    /**
     * Non-null while a reply request is running; the reply button only starts a new task when this
     * is null or cancelled, and both outcomes of ReplyTask set it back to null.
     */
    ReplyTask replyTask;
    private ReplyAdapter replyAdapter;

    // 横竖屏切换前保存的回复状态
    private boolean cameraSelectedBeforeChange;
    private String savedReplyText = "";

    /**
     * Captures the photo-panel toggle and the draft text so that restoreInputs can put them back
     * after the views are rebuilt.
     */
    protected void saveInputs() {
        cameraSelectedBeforeChange = cameraView.isSelected();
        savedReplyText = replyEdit.getText().toString();
    }

    /**
     * Restores the text first, then redraws the thread from themePage, then the toggle, and
     * finally updateReplyView so the photo panel is laid out for the restored toggle. When
     * currentPage is above 1, loadThemePage receives themePage itself, so its offset is zero and
     * the whole accumulated post list goes through appendReplyJs.
     */
    protected void restoreInputs() {
        replyEdit.setText(savedReplyText);
        loadThemePage(themePage);
        cameraView.setSelected(cameraSelectedBeforeChange);
        updateReplyView();
    }

    /**
     * The arguments must carry "theme", because every request task calls theme.getId() without a
     * null check; the section may be absent and is then filled in from the first page.
     */
    @Override
    protected void initData() {
        // 与主题相关的数据
        this.setViewCreated(false);
        if (getArguments() != null) {
            this.section = getArguments().getParcelable("subject");
            this.theme = getArguments().getParcelable("theme");
            // theme is replaced by the result of Theme.copy before anything else uses it, and
            // onSuccess later writes the loaded subject into it.
            this.theme = Theme.copy(this.theme);
        }
        this.pageBuilder = new ThemeHtmlBuilder(context, this.theme, appManager);

        // 图片相关
        mPhotoSelector = new PhotoSelector(context);
        replyAdapter = new ReplyAdapter(context, mPhotoSelector.getPhotos());
        // 保存上一次选中的照片
        selectedPhotos = mPhotoSelector.getPhotos();
    }

    /**
     * The no-argument task means page 1 with firstLoad set, so themePage is replaced rather than
     * extended.
     */
    @Override
    protected void onViewReady() {
        super.onViewReady();
        // 主贴和回复列表都在这里一个请求拿过来
        new ThemePageTask() {
            @Override
            public void goBack2() {
            }

            protected void onTaskEnd() {
                throw new AbstractMethodError();
            }
        }.execute();
    }

    /**
     * Used only to run goBackTask once after a delay; onDestroy cancels it.
     */
    private Timer timer = new Timer();
    /**
     * Set by scheduleGoBack and by onDestroy. java.util.Timer throws IllegalStateException when
     * asked to schedule on a cancelled timer or to schedule a task twice, and this flag prevents
     * both.
     */
    private boolean goBackScheduled = false;

    /**
     * The flag is raised before the timer is cancelled, so a task finishing afterwards cannot try
     * to schedule onto the dead timer.
     */
    @Override
    public void onDestroy() {
        goBackScheduled = true;
        timer.cancel();
        super.onDestroy();
    }
    /**
     * Timer runs this on its own thread, so goBack2 is posted to handler2, which belongs to the
     * looper of the thread that built the fragment.
     */
    private TimerTask goBackTask = new TimerTask() {
        
        @Override
        public void run() {
            handler2.post(new Runnable() {
                
                @Override
                public void run() {
                    goBack2();
                }
            });
        }
    };
    
    /**
     * Raised by ReplyTask just before the new reply is appended and cleared once the scroll
     * message is handled; onPageFinished uses it to retry the scroll.
     */
    private boolean pendingScroll = false;
    /**
     * Message 100 scrolls the WebView to the bottom and ends the pending scroll; returning false
     * lets the Handler's own handleMessage run afterwards as well.
     */
    private Handler handler2 = new Handler(new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg) {
            if(msg.what==100){
                webView.pageDown(true);
                pendingScroll = false;
            }
            return false;
        }
    });

    @Override
    protected View createContentView(View container) {
        // Inflates with no parent, then injects the annotated fields; every listener set below
        // depends on that injection.
        View v = activity.getLayoutInflater().inflate(getResourceId("lib_fragment_theme_detail", "layout"), null);
        ViewInjector2.inject(this, v);

        moreFrame.setVisibility(View.GONE);

        // 设置基础属性
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new ThemeWebViewClient());
        webView.setWebChromeClient(new ThemeChromeClient()); // 能接管调出alert等事件
        // Passes one third of the default display width, e.g. 360 on a 1080-pixel-wide display.
        webView.setGobackWidth(activity.getWindowManager().getDefaultDisplay().getWidth() / 3);
        // Routes this go-back through onReturnClicked, the same as the back text, so the
        // unsent-draft check also applies here.
        webView.setGoBackListener(new CustomWebView.IGoBackListener() {
            @Override
            public void finish() {
                onReturnClicked();
            }
        });
        webView.setScrollListener(new CustomWebView.IScrollListener() {
            @Override
            public void onScroll() {
                hideKeyboard();
            }
        });
        webView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        // Removes the photo at the tapped position, then refreshes the count label and the panel
        // with the bottom bar treated as unselected.
        replyAdapter.setOnPhotoRemoveListener(new ReplyAdapter.OnPhotoRemoveListener() {
            @Override
            public void onRemove(int position) {
                selectedPhotos.remove(position);
                // 重置功能布局
                refreshPhotoList(false);
            }
        });
        // 为gridview加载数据
        photoSelectView.setAdapter(replyAdapter);
        photoSelectView.setPhotoSelectListener(mPhotoSelector);
        // 点击gridview中的图片看大图
        photoSelectView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ticket is checked from the selector's list, but the path is read from
                // selectedPhotos at the same position.
                FacialTicketResponse ticket = mPhotoSelector.getPhotos().get(position);
                if (ticket != null) {
                    Bundle data = new Bundle();
                    data.putString("BITMAP_PATH", selectedPhotos.get(position).getPath());
                    startFragment(ImagePreviewFragment.class, data);
                }
            }
        });

        goBackText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReturnClicked();
            }
        });
        // Clears the reply target and sets floor to 0 so the next success reads the page count
        // again; the default task is a first load, so themePage is replaced and the cursor is
        // null.
        refreshLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReplyHint();// 刷新清理回复标记
                floor = 0;
                new ThemePageTask() {
                    @Override
                    public void goBack2() {
                    }

                    protected void onTaskEnd() {
                        throw new AbstractMethodError();
                    }
                }.execute();
                moreFrame.setVisibility(View.GONE);
            }
        });
        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleMoreMenu();
            }
        });
        cameraView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraView.setSelected(!cameraView.isSelected());
                updateReplyView();
            }
        });
        // When offline, nothing happens and no message is shown; validateReplyLength shows its own
        // toasts when the text is out of range.
        replyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtil.getInstance(context).isConnected()) {
                    String content = replyEdit.getText().toString().trim();
                    if (validateReplyLength(content)) {
                        // 防止连击回复
                        if (replyTask == null || replyTask.isCancelled()) {
                            replyTask = new ReplyTask(content);
                            replyTask.execute();
                        }
                    }
                }
            }
        });

        moreFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreFrame.setVisibility(View.GONE);
            }
        });

        // 收藏
        collectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 已收藏的再点击不作任何处理
                if (themePage != null && !collected) {
                    // 有网络再请求
                    if (NetworkUtil.getInstance(context).isConnected()) {
                        new CollectTask() {
                            @Override
                            protected void onSuccess(BaseResult result) {
                                super.onSuccess(result);
                                // 改变收藏按钮状态
                                collectImage.setSelected(true);
                                collectText.setText(getStringByName("lib_theme_has_saved"));
                            }
                        }.execute();
                    }
                }
                moreFrame.setVisibility(View.GONE);
            }
        });

        // 降序
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReplyHint();// 刷新清理回复标记
                floor = 0;
                if (NetworkUtil.getInstance(context).isConnected()) {
                    // 根据相反的状态排序
                    ascending = !ascending;
                    new ThemePageTask() {
                        @Override
                        public void goBack2() {
                            // 更新正序/降序按钮的状态
                            orderImage.setSelected(!ascending);
                            orderText.setText(ascending ? getStringByName("ThemeDetailFragment_3") : getStringByName("ThemeDetailFragment_4"));
                        }

                        @Override
                        protected void onFailure(BaseResult result) {
                            super.onFailure(result);
                            ascending = !ascending;
                        }

                        protected void onTaskEnd() {
                            throw new AbstractMethodError();
                        }
                    }.execute();
                }
                moreFrame.setVisibility(View.GONE);
            }
        });
        // 只看楼主和查看全部
        seeWhoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetReplyHint();// 刷新清理回复标记
                floor = 0;
                // 根据相反的状态切换一遍
                onlyAuthor = !onlyAuthor;
                new ThemePageTask() {
                    @Override
                    public void goBack2() {
                        // 更新只看楼主/查看全部按钮的状态
                        seeWhoImage.setSelected(!onlyAuthor);
                        seeWhoText.setText(onlyAuthor ? getStringByName("lib_theme_only_author") : getStringByName("lib_theme_view_all"));
                    }

                    @Override
                    protected void onFailure(BaseResult result) {
                        super.onFailure(result);
                        onlyAuthor = !onlyAuthor;
                    }

                    protected void onTaskEnd() {
                        throw new AbstractMethodError();
                    }
                }.execute();
                moreFrame.setVisibility(View.GONE);
            }
        });

        replyEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return v;
    }

    @Override
    protected void onViewCreated() {
        seeWhoText.setText(getStringByName("lib_theme_only_author"));
        refreshText.setText(getStringByName("lib_theme_refresh_card"));
        collectText.setText(getStringByName("lib_theme_save_card"));
        orderText.setText(getStringByName("lib_theme_reverse_order_view"));
        ((TextView) cameraView).setText(getStringByName("lib_picture"));
        replyEdit.setHint(getStringByName("lib_reply_subject"));
        replyButton.setText(getStringByName("lib_reply"));
    }

    /**
     * The menu is closed first if it is open. Otherwise, any non-empty draft text brings up the
     * confirm dialog. With empty text, an open photo panel needs more than one photo and a closed
     * one needs at least one: for example, an open panel with a single photo and no text leaves
     * the screen without asking.
     */
    public void onReturnClicked() {
        if (moreFrame.getVisibility() == View.VISIBLE) {
            moreFrame.setVisibility(View.GONE);
        } else {
            if ((selectedPhotos != null && (cameraView.isSelected() && ((selectedPhotos != null && selectedPhotos.size() > 1) || !TextUtils.isEmpty(replyEdit.getText().toString())) || (!cameraView.isSelected() && selectedPhotos != null && selectedPhotos.size() > 0) || !TextUtils.isEmpty(replyEdit.getText().toString())))
                    || !TextUtils.isEmpty(replyEdit.getText().toString())) {
                showConfirmDialog(getStringByName("ThemeDetailFragment_20"));
            } else {
                goBack2();
            }
        }
    }

    /**
     * With a target of 0 the next reply goes to the thread itself, and the hint changes back to
     * match.
     */
    final void resetReplyHint() {
        this.replyTargetId = 0;
        this.replyEdit.setHint(getStringByName("ThemeDetailFragment_7"));
    }

    /**
     * 刷新图片数量和图片面板
     */
    final void refreshPhotoList(boolean bottomBarSelected) {
        updatePhotoCount();
        this.photoSelectView.refreshLayout(bottomBarSelected);
    }

    /**
     * 更新图片数量
     */
    private void updatePhotoCount() {
        // 重置图片数量
        if (selectedPhotos.size() > 0) {
            photoNumText.setVisibility(View.VISIBLE);
            photoNumText.setText("" + selectedPhotos.size());
        } else {
            photoNumText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 帖子总页数
     */
    int floor;

    /**
     * 展开或收起顶部的更多菜单
     */
    protected final void toggleMoreMenu() {
        TranslateAnimation showAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        showAnimation.setDuration(300);
        TranslateAnimation hideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        hideAnimation.setDuration(300);
        // Both GONE and INVISIBLE count as closed, so only a VISIBLE menu is hidden.
        if (moreFrame.getVisibility() != View.GONE && moreFrame.getVisibility() != View.INVISIBLE) {
            moreFrame.setVisibility(View.GONE);
            moreLinear.startAnimation(hideAnimation);
            return;
        }
        moreFrame.setVisibility(View.VISIBLE);
        moreLinear.startAnimation(showAnimation);
    }

    /**
     * Each caller supplies goBack2, which onSuccess calls last, so the order and see-who handlers
     * update their buttons only after a successful response. firstLoad chooses between replacing
     * themePage with a null cursor and extending it with lastReply as the cursor.
     */
    abstract class ThemePageTask extends ProgressTask {

        private int page = 1;
        // 是否是第一页
        private boolean firstLoad = true;
        // 帖子的贴子列表
        private List<BindInfo> replies;

        /**
         * Used for "more replies": the page number is recorded and firstLoad is cleared, so the
         * result is appended.
         */
        public ThemePageTask(int page) {
            super(context, getStringByName("ThemeDetailFragment_19"));
            this.page = page;
            this.firstLoad = false;
        }

        public ThemePageTask() {
            super(context, getStringByName("ThemeDetailFragment_19"));
        }

        
        /**
         * A finishing or missing activity cancels the task without reporting; a lost connection
         * cancels it and calls onFailure(null), so subclass overrides that undo a toggle still
         * run. Otherwise the base check decides.
         */
        @Override
        protected final boolean checkNetwork() {
            if (getActivity() == null || getActivity().isFinishing()) {
                this.cancel(true);
                return true;
            } else if (!NetworkUtil.getInstance(context).isConnected()) {
                this.cancel(true);
                onFailure(null);
                return true;
            } else {
                return super.checkNetwork();
            }
        }
        
        /**
         * Leaves the screen only if nothing has been loaded yet.
         */
        @Override
        protected final void onCancel() {
            scheduleGoBack();
        }

        /**
         * The result payload must be a ThemeDetail. Worked example for page 2: themePage already
         * holds 20 posts and 10 arrive, so the list grows to 30 and loadThemePage passes 30 - 10 =
         * 20 as the start index of the new posts.
         */
        @Override
        protected final void onSuccess(BaseResult result) {
            // 初始化请求一页的数据
            ThemeDetail themeDetail = (ThemeDetail) result.getResult();
            // 设置标题为有效标题
            theme.setTitle(themeDetail.getSubject());
            this.replies = themeDetail.getPostList();

            // 如果板块为空，则用帖子的板块信息
            if (section == null) {
                Section e = new Section();
                e.setForumId(themeDetail.getForumId());
                e.setForumName(themeDetail.getForumName());
                section = e;
            }

            // 只有第一页初始化一次
            if (floor == 0) {
                floor = themeDetail.getPageCount();
            }
            // Guards against a page count of 0 or below from the server, so the last-page test in
            // appendReplyJs still has a positive value.
            if (floor <= 0) {
                floor = 1;
            }

            lastReply = themeDetail.getPostList() == null || themeDetail.getPostList().isEmpty() ? lastReply : themeDetail.getPostList().get(themeDetail.getPostList().size() - 1);

            // Replaces themePage on the first load.
            // Otherwise the new page's replies, if any, are appended to the list already held, so themePage
            // keeps growing across pages.
            if (firstLoad) {
                // 设置第一页的回复列表
                themePage = themeDetail;
                if (themePage.isFavourite()) {
                    // 改变收藏按钮状态
                    collectImage.setSelected(true);
                    collectText.setText(getStringByName("lib_theme_has_saved"));
                }
            } else if (replies != null) {
                // 设置下一页的回复列表
                themePage.getPostList().addAll(replies);
            }

            // Draws only when there is content and this response added something; an empty next
            // page leaves currentPage unchanged, and scheduleGoBack acts only if themePage itself
            // is empty.
            if (!themePage.isEmpty() && (firstLoad || replies != null)) {
                // 才设置当前页码
                currentPage = this.page;
                //加载数据
                loadThemePage(themeDetail);
            } else {
                scheduleGoBack();
            }
            // Runs after every success, including ones that drew nothing, so a toggled menu button
            // always reflects the new flag.
            goBack2();
        }

        /**
         * Not final so the order and see-who subclasses can restore their flags and then call
         * through to this.
         */
        @Override
        protected void onFailure(BaseResult result) {
            super.onFailure(result);
            scheduleGoBack();
        }

        private void scheduleGoBack(){
            // The go-back task is one TimerTask instance. java.util.Timer refuses to schedule a
            // task twice, so goBackScheduled keeps it to a single schedule.
            if (!goBackScheduled && (themePage == null || themePage.isEmpty())) {
                goBackScheduled = true;
                timer.schedule(goBackTask, 500);
            }
        }
        
        /**
         * The author id comes from the owner post once a page is known; on a fresh screen it is an
         * empty string. A non-first load with no loaded posts returns null without making a
         * request.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            ApiClient client = new ApiClient(context);
            String authorId = "";
            if (themePage != null && themePage.getOwnerTheme() != null) {
                authorId = "" + themePage.getOwnerTheme().getAuthorId();
            }
            if (firstLoad) {
                return client.getThreadPosts(theme.getId(), ascending, onlyAuthor, authorId, null);
            } else if (themePage != null && themePage.getPostList() != null) {
                return client.getThreadPosts(theme.getId(), ascending, onlyAuthor, authorId, lastReply);
            } else {
                return null;
            }
        }

        protected abstract void goBack2();
    }

    /**
     * 显示回复视图
     */
    final void updateReplyView() {
        if (cameraView.isSelected()) {
            hideKeyboard();
        }
        photoSelectView.resetLayout(cameraView);
        updatePhotoCount();
    }

    /**
     * 分页加载
     * 
     * @param themeDetail
     */
    private void loadThemePage(ThemeDetail themeDetail) {
        if (currentPage == 1) {// 首次加载全部
            renderThemeHtml(themeDetail);
        } else {// 之后的只加载一部分数据
            List<BindInfo> replies = themePage.getPostList();
            appendReplyJs(currentPage, floor, ThemeHtmlBuilder.buildCommentList(themeDetail.getPostList(), replies.size() - themeDetail.getPostList().size()));
        }
    }

    /**
     * Uses a null base URL, so the HTML is loaded as inline data, and the title comes from the
     * section, which onSuccess fills in if it was missing.
     */
    private void renderThemeHtml(ThemeDetail themeDetail) {
        // 首次加载数据
        if (currentPage == 1) {
            String content = ThemeHtmlBuilder.build(themeDetail);
            if (!TextUtils.isEmpty(content)) {
                webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
                titleText.setText(section.getForumName());
            }
        }
    }

    /**
     * Page breaks and backspaces are removed. Backslashes are doubled before quotes are escaped:
     * "a'b" becomes "a\'b", whereas escaping quotes first would turn that into "a\\'b" and end the
     * JavaScript string at the quote. The boolean tells the script whether this is the last page,
     * e.g. page 3 of 3 gives true.
     */
    private void appendReplyJs(int page, int floor, String replyJsContent) {
        // 反斜杠需在单引号之前转义
        replyJsContent = replyJsContent.replace("\r", "").replace("\n", "").replace("\b", "").replace("\\", "\\\\").replace("'", "\\'");
        runJavascript("javascript:fullReplayAdd('" + replyJsContent + "'," + (page >= floor) + ")");
    }

    /**
     * WRITE METHOD FOR JAVASCRIPT
     * 
     * @param jsCodes java script's method call
     */
    private void runJavascript(final String jsCodes) {
        webView.evaluateJavascript(jsCodes, null);
    }

    /**
     * Every result is passed to the selector whatever the result code, and the panel is then
     * refreshed with the bottom bar treated as selected.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPhotoSelector.onActivityResult(requestCode, data);// 摄像机图片源的处理
        this.refreshPhotoList(true);
    }

    /**
     * Length is counted in GBK bytes, so a Chinese character counts 2 and an ASCII character 1:
     * "你好ab" measures 6. Text that is too short, too long or empty gets a toast and returns false;
     * an encoding failure also returns false, but without a toast.
     */
    final boolean validateReplyLength(String content) {
        if (!TextUtils.isEmpty(content)) {
            if (replyLimits == null) {
                replyLimits = new FacialInitInfo();
                replyLimits.initDefaults();
                replyLimits.applyDefaults();
            }
            try {
                int length = content.getBytes("GBK").length;
                if (length < replyLimits.getMinLength()) {
                    WelcomeToast.show(context, String.format(getStringByName("ThemeDetailFragment_11"), replyLimits.getMinLength()));
                } else if (length > replyLimits.getMaxLength()) {
                    WelcomeToast.show(context, String.format(getStringByName("ThemeDetailFragment_12"), replyLimits.getMaxLength()));
                } else {
                    return true;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            WelcomeToast.show(context, getStringByName("ThemeDetailFragment_13"));
        }

        return false;
    }

    /**
     * Created with the trimmed text from the button handler; the task's request step uploads the
     * photos first and then sends the reply.
     */
    final class ReplyTask extends ProgressTask {
        private String replyContent;

        public ReplyTask(String content) {
            super(context, getStringByName("ThemeDetailFragment_14"));
            this.replyContent = content;
        }

        /**
         * The reply is appended with a start index of 0 and a scroll is queued 500 ms later. The
         * page's comment count is raised, the form is cleared, and the reply is added to themePage
         * so the stored post list stays in step with what the page shows.
         */
        @Override
        protected final void onSuccess(BaseResult result) {
            // The reference is cleared when this reply finishes, so a new reply is only allowed
            // after that.
            replyTask = null;
            BindInfo bindInfo = (BindInfo) result.getResult();
            if (bindInfo != null) {
                bindInfo.prepareForDisplay();
                bindInfo.setAuthorTitle(getStringByName("lib_theme_my_reply"));
                replyList = new ArrayList<BindInfo>();
                replyList.add(bindInfo);
            }
            pendingScroll = true;
            appendReplyJs(currentPage, floor, ThemeHtmlBuilder.buildCommentList(replyList, 0));
            handler2.sendEmptyMessageDelayed(100, 500);
            runJavascript("javascript:commentCountPlus();");
            resetReplyForm();
            // 保存回复列表
            if (bindInfo != null && themePage != null) {
                if (themePage.getPostList() == null) {
                    List<BindInfo> list = new ArrayList<BindInfo>();
                    list.add(bindInfo);
                    themePage.setPostList(list);
                } else {
                    themePage.getPostList().add(bindInfo);
                }
            }

            WelcomeToast.show(context, getStringByName("ThemeDetailFragment_16"));
            ActivitySdkManager.getInstance().setNeedRefresh(true);
        }

        /**
         * Photos are uploaded one at a time, and a failed upload or an id of 0 or less is skipped
         * without notice, so the reply is still sent with only the ids that succeeded.
         */
        @Override
        protected final Object doInBackground(Object[] params) {
            ApiClient client = new ApiClient(context);
            // 先上传选中的图片，收集上传成功的图片编号
            ArrayList<Integer> photoNumbers = new ArrayList<Integer>();
            if (mPhotoSelector.getPhotos() != null && !mPhotoSelector.getPhotos().isEmpty()) {
                for (FacialTicketResponse ticket : mPhotoSelector.getPhotos()) {
                    BaseResult uploadResult = client.uploadForumAttachment(ticket.getPath());
                    if (uploadResult.getCode() == 0) {// 上传图片成功
                        ParsedResult parsedResult = (ParsedResult) uploadResult.getResult();
                        if (parsedResult != null && parsedResult.getAttachmentId() > 0) {
                            photoNumbers.add(parsedResult.getAttachmentId());
                        }
                    }
                }
            }
            return client.sendReply(theme.getId(), this.replyContent, replyTargetId, photoNumbers);
        }

        private ArrayList<BindInfo> replyList;

        /**
         * Clearing replyTask allows another attempt; only result code 101245 also clears the form
         * and shows the mapped error text, and other codes show nothing here.
         */
        @Override
        protected final void onFailure(BaseResult result) {
            replyTask = null;
            if (result.getCode() == 101245) {
                resetReplyForm();
                WelcomeToast.show(context, ForumErrorMessages.getErrorMessage(context, result.getCode()));
            }
        }

        private void resetReplyForm() {
            resetReplyHint();
            // 清理文本框
            replyEdit.setText("");

            clearPhotosAndRefresh();
        }

        /**
         * Empties the selected photos, closes the photo panel, then updateReplyView refreshes the
         * layout and hides the count.
         */
        private void clearPhotosAndRefresh() {
            selectedPhotos.clear();
            // 关闭图片选项面板
            cameraView.setSelected(false);
            // 更新发帖面板
            updateReplyView();
        }

        protected void onTaskEnd() {
            throw new AbstractMethodError();
        }
    }

    /**
     * 赞帖子
     * 
     */
    final private class PraiseTask extends ProgressTask {
        private final int praiseId;
        private final int praiseType;

        public PraiseTask(int praiseId, int praiseType) {
            super(context, ResourceHelper.getPluginString(context, "lib_theme_is_praising"));
            this.praiseId = praiseId;
            this.praiseType = praiseType;
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return new ApiClient(context).praiseThread(theme.getId() + "", this.praiseId + "");
        }

        @Override
        protected final void onSuccess(BaseResult result) {
            super.onSuccess(result);
            // 改变UI状态，为已赞
            String praiseTypeStr = praiseType == 1 ? "post" : "comment";
            runJavascript("javascript:praisePlus('" + this.praiseId + "','" + praiseTypeStr + "')");
        }

        @Override
        protected final void onFailure(BaseResult result) {
            super.onFailure(result);
            // Expects the failure payload to be a String message.
            WelcomeToast.show(context, (String) result.getResult());
        }

        protected void onTaskEnd() {
            throw new AbstractMethodError();
        }
    }

    /**
     * The private constructor still lets the enclosing fragment create anonymous subclasses, as
     * the collect handler does.
     */
    class CollectTask extends ProgressTask {
        private CollectTask() {
            super(context, getStringByName("ThemeDetailFragment_17"));
        }

        @Override
        protected void onSuccess(BaseResult result) {
            WelcomeToast.show(context, getStringByName("ThemeDetailFragment_18"));
        }

        @Override
        protected Object doInBackground(Object[] arg0) {
            return new ApiClient(context).favoriteThread(theme.getId());
        }

        protected void onTaskEnd() {
            throw new AbstractMethodError();
        }
    }

    /**
     * An alert is shown as a native dialog, but the result is confirmed at once, so the page
     * script continues without waiting for the user; returning true marks the alert as handled.
     */
    private final class ThemeChromeClient extends WebChromeClient {
        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(getStringByName("ThemeDetailFragment_9")).setMessage(message).setPositiveButton(getStringByName("ThemeDetailFragment_11"), null);
            AlertDialog dialog = builder.create();
            dialog.show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            AlertDialog.Builder b2 = new AlertDialog.Builder(context).setTitle(getStringByName("ThemeDetailFragment_9")).setMessage(message).setPositiveButton(getStringByName("ThemeDetailFragment_10"), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    result.confirm();
                }
            });
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }
    }

    /**
     * Tracks page-load progress, the next-page button and the scroll after a reply, and turns
     * every link tap into an in-app action.
     */
    final class ThemeWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        /**
         * The next button is hidden while themePage is null or currentPage has reached the page
         * count: with currentPage 2 of 5, nextBtnShow runs.
         */
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.INVISIBLE);
            if (themePage == null || currentPage >= themePage.getPageCount()) {
                runJavascript("javascript:nextBtnHide();");
            } else {
                runJavascript("javascript:nextBtnShow();");
            }
            if (pendingScroll) {
                // 回复的时候
                handler2.post(new Runnable() {

                    @Override
                    public void run() {
                        // This check runs on the main thread and re-posts itself while
                        // getContentHeight is zero and a scroll is still pending, then
                        // sends the scroll message through handler2.
                        if (!pendingScroll) {
                            return;
                        }
                        if (webView.getContentHeight() == 0) {
                            handler2.postDelayed(this, 200);
                        } else {
                            handler2.sendEmptyMessageDelayed(100, 500);
                        }
                    }
                });
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            if (url.contains("http://replyindex=")) {
                try {
                    List<String> groups = matchGroups("(?<=http://replyindex=)-?(\\d+?)&&type=(\\d+?)", url);
                    // A size of 2 means exactly one match; a URL that contains the marker twice
                    // yields 4 entries and is ignored.
                    if (groups.size() == 2) {
                        BindInfo reply;
                        int type = Integer.parseInt(groups.get(1));
                        switch (type) {
                        case 1:
                            reply = themePage.getOwnerTheme();
                            break;
                        case 2:
                            // 找到了该位置的回复实体
                            reply = themePage.getPostWonderful().get(Integer.parseInt(groups.get(0)));
                            break;
                        default:
                            reply = themePage.getPostList().get(Integer.parseInt(groups.get(0)));
                            break;
                        }
                        // 找到了该位置的回复实体
                        replyTargetId = reply.getPostId();
                        // 如果回复的是主贴，则回复彻底给主贴
                        if (themePage != null && replyTargetId == themePage.getOwnerTheme().getPostId()) {
                            replyEdit.setHint(getStringByName("ThemeDetailFragment_7"));
                        } else {
                            replyEdit.setHint(String.format(getStringByName("ThemeDetailFragment_6"), reply.getAuthorName()));
                        }
                        // 聚焦再显示一次
                        replyEdit.requestFocus();
                        inputMethodManager.showSoftInput(replyEdit, 0);
                    }
                } catch (NumberFormatException ex) {
                    Logger2.error("ThemeDetailFragment", "error when try to jump to url:" + url + "\n, error:" + ex.getMessage());
                    Toast.makeText(context, getStringByName("ThemeDetailFragment_8"), Toast.LENGTH_SHORT).show();
                }
            } else if (url.contains("http://praiseindex")) {
                try {
                    List<String> groups = matchGroups("(?<=http://praiseindex=)-?(\\d+?)&&type=(\\d+?)", url);
                    // The praise type defaults to 2 for the highlighted list; the owner post sets
                    // 1 and the plain post list sets 3.
                    int praiseType = 2, praiseId = 0;
                    if (groups.size() == 2) {
                        int type = Integer.parseInt(groups.get(1));
                        BindInfo obj;
                        switch (type) {
                        case 1:
                            obj = themePage.getOwnerTheme();
                            praiseType = 1;
                            break;
                        case 2:
                            // 找到了该位置的回复实体
                            obj = themePage.getPostWonderful().get(Integer.parseInt(groups.get(0)));
                            break;
                        default:
                            // 找到了该位置的回复实体
                            obj = themePage.getPostList().get(Integer.parseInt(groups.get(0)));
                            praiseType = 3;
                            break;
                        }
                        praiseId = obj.getPostId();
                        new PraiseTask(praiseId, praiseType).execute();
                    }
                } catch (NumberFormatException ex) {
                    Logger2.error("ThemeDetailFragment", "error when try to jump to url:" + url + "\n, error:" + ex.getMessage());
                    Toast.makeText(context, getStringByName("ThemeDetailFragment_8"), Toast.LENGTH_SHORT).show();
                }
            }
            // 点击头像，跳转到个人信息页面
            else if (url.contains("http://imageindex=")) {
                try {
                    // 统计
                    HashMap<String, String> userId = ResourceHelper.currentUidMap(context);
                    userId.put("loc", "ThemeDetailFragment");
                    DfgaManager.getInstance().reportEvent(context, "pressAvatar", userId);

                    String uid = DisplayUtil.findMatch("(?<=http://imageindex=)-?\\d+(?>=/)?", url);
                    Bundle data = new Bundle();
                    // An id that does not parse throws NumberFormatException, which the catch
                    // below turns into a log entry and a toast.
                    data.putLong("uid", Long.parseLong(uid));
                    startFragment(ForumInfoFragment.class, data);
                } catch (NumberFormatException ex) {
                    Logger2.error("ThemeDetailFragment", "error when try to jump to url:" + url + "\n, error:" + ex.getMessage());
                    Toast.makeText(context, getStringByName("ThemeDetailFragment_8"), Toast.LENGTH_SHORT).show();
                }
            }
            // 点击“更多回复”，继续加载下一页
            else if (url.contains("type=nextpage")) {
                // Requests the page after currentPage, using lastReply as the cursor; currentPage
                // only moves forward if the response adds posts.
                new ThemePageTask(currentPage + 1) {
                    @Override
                    public void goBack2() {
                    }

                    protected void onTaskEnd() {
                        throw new AbstractMethodError();
                    }
                }.execute();
            }
            // 点击预览图片
            else if(url.contains("http://imageurl=")){
                String imageUrl = url.substring(url.indexOf('=') + 1);
                if (imageUrl.startsWith("http//")) {
                    imageUrl = imageUrl.replaceFirst("http//", "http://");
                }
                Bundle m = ImagePreviewFragment.createArguments(ImagePreviewFragment.PhotoType.WEB);
                m.putString("BITMAP_PATH", imageUrl);
                startFragment(ImagePreviewFragment.class, m);
            } else if (url.contains("http://")) {
                // 其他链接，点击进入浏览器
                Uri content_url = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
                startActivity(intent);
            }
            return true;
        }

        /**
         * Each find adds two entries, groups 1 and 2, and matching ignores case; the callers
         * require the list to have exactly two entries.
         */
        private List<String> matchGroups(String regex, String input) {
            List<String> list = new ArrayList<String>();
            Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            while (matcher.find()) {
                list.add(matcher.group(1));
                list.add(matcher.group(2));
            }
            return list;
        }
    }

    @Override
    protected String getAuthCodeType() {
        throw new AbstractMethodError();
    }

    @Override
    protected BaseResult2 requestVerifyCode(String accountName, String verifyCode, String deviceInfoBase64String) {
        throw new AbstractMethodError();
    }

    @Override
    protected void onVerifyResult(BaseResult2 result, String op) {
        throw new AbstractMethodError();
    }

    @Override
    protected BaseResult2 requestResendCode(String accountName, String deviceInfoBase64String) {
        throw new AbstractMethodError();
    }
}
