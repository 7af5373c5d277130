/*
 * Shows the themes of one forum section as a pull-to-refresh list, with a drop-down for switching
 * sections. loadThemes takes the section list from cached forum info, or fetches it with
 * SectionLoadTask, and then runs ThemeLoadTask. ThemeLoadTask fetches pinned themes (type 1) and
 * one page of normal themes (type 2) starting at a cursor. The fragment and the listener classes
 * share its package-private fields: currentSection, themes, cachedThemes, topCount, hasMore and
 * lastTime. initData must run before createContentView, because the view binds the adapter that
 * initData creates.
 */
package com.evdavan.sdk.ui.account;

import com.evdavan.sdk.ui.ProgressTask;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.annotation.InjectView;
import com.evdavan.sdk.bean.BaseResult2;
import com.evdavan.sdk.bean.BaseResult;
import com.evdavan.sdk.bean.Section;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.bean.ThemeList;
import com.evdavan.sdk.bean.TokenResponse;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.manager.ActivitySdkManager;
import com.evdavan.sdk.request.ApiClient;
import com.evdavan.sdk.ui.ActivityContainer;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.BaseWebViewCertainFragment2;
import com.evdavan.sdk.ui.forum.PublishThemeFragment;
import com.evdavan.sdk.ui.forum.SearchThemeFragment;
import com.evdavan.sdk.ui.forum.ThemeListAdapter;
import com.evdavan.sdk.ui.view.RefreshListView;
import com.evdavan.sdk.util.DensityUtil;
import com.evdavan.sdk.util.Logger2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ViewInjector2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ThemeListFragment
  extends BaseAuthCodeFragment
  implements View.OnClickListener
{
  /**
   * Last reply time, in seconds, of the last theme loaded; ThemeRefreshListener.more passes it as
   * the paging cursor. For example, 1234567 ms becomes 1234.
   */
  long lastTime = 0L;
  /**
   * Stays null until a section list has been applied; many branches use null to mean that nothing
   * is loaded yet.
   */
  Section currentSection;
  View headerView;
  /**
   * True while the server's total count is larger than the number of themes held.
   */
  private boolean hasMore;
  /**
   * Sticky count from the last theme response; it drives the header text and the empty-view rule.
   */
  private int topCount;
  /**
   * Position last picked in the drop-down, restored as its selection each time the drop-down
   * opens.
   */
  int selectedIndex;
  private int savedPosition;
  ThemeListAdapter themeAdapter;
  List<Section> sections;
  /**
   * Either "forum_show_normal" or "forum_show_customer"; it decides the rule pickSection uses.
   */
  private String sortType = "forum_show_normal";
  /**
   * Pinned themes, refilled on the UI thread when every load finishes and handed to the
   * adapter alongside the themes list.
   */
  private List<Theme> cachedThemes = new ArrayList();
  @InjectView(name="lib_theme_name", type="id")
  private TextView titleText;
  @InjectView(name="lib_theme_type_relativelayout", type="id")
  private RelativeLayout typeLayout;
  @InjectView(name="lib_theme_type_listview", type="id")
  private ListView typeListView;
  @InjectView(name="lib_theme_type_framelayout", type="id")
  FrameLayout typeFrame;
  @InjectView(name="lib_no_content_layout", type="id")
  private View emptyLayout;
  @InjectView(name="lib_theme_listview", type="id")
  private RefreshListView themeListView;
  /**
   * The same list object is handed to the adapter in initData and only changed in place: cleared
   * on refresh, appended on paging.
   */
  private ArrayList<Theme> themes = new ArrayList();
  @InjectView(name="lib_post_theme_ibtn", type="id")
  private ImageButton postButton;
  @InjectView(name="lib_refresh_theme_ibtn", type="id")
  private ImageButton refreshButton;
  @InjectView(name="lib_search_button", type="id")
  private ImageButton searchButton;
  @InjectView(name="lib_delete_main_layout", type="id")
  private View backLayout;
  
  /**
   * The first visible row is saved for restoreInputs, and the header reference is dropped because
   * createContentView inflates a new one.
   */
  protected void saveInputs()
  {
    super.saveInputs();
    this.savedPosition = this.themeListView.getFirstVisiblePosition();
    this.headerView = null;
  }
  
  protected void restoreInputs()
  {
    super.restoreInputs();
    this.themeListView.setSelection(this.savedPosition);
  }
  
  protected String getAuthCodeType()
  {
    throw new AbstractMethodError();
  }
  
  /**
   * A missing or empty "forum_show_type" argument falls back to the normal display type.
   */
  protected void initData()
  {
    setViewCreated(false);
    if (getArguments() != null)
    {
      this.sortType = getArguments().getString("forum_show_type");
      if (TextUtils.isEmpty(this.sortType)) {
        this.sortType = "forum_show_normal";
      }
    }
    this.themeAdapter = new ThemeListAdapter(this.context, this.themes, this.cachedThemes);
  }
  
  /**
   * Builds the view in order: views are injected before they are touched, and the header is added
   * before setAdapter, which older ListView versions require. updateHeader comes last because it
   * reads from headerView.
   */
  protected View createContentView(View paramView)
  {
    Logger2.debug("ThemeListFragment", "onInitView");
    setTransparentBackground();
    View localView = this.activity.getLayoutInflater().inflate(ResourceHelper.getResourceId(this.context, "lib_fragment_theme_list", "layout"), null);
    ViewInjector2.inject(this, localView);
    this.typeFrame.setVisibility(8);
    refreshTitle();
    this.titleText.setOnClickListener(this);
    this.postButton.setOnClickListener(this);
    // The refresh button may be absent from the layout, hence the null check.
    if (this.refreshButton != null) {
      this.refreshButton.setOnClickListener(this);
    }
    this.backLayout.setOnClickListener(this);
    this.searchButton.setOnClickListener(this);
    this.typeFrame.setOnClickListener(this);
    this.headerView = LayoutInflater.from(this.context).inflate(getResourceId("lib_list_header", "layout"), null);
    this.themeListView.addHeaderView(this.headerView, null, true);
    this.headerView.setOnClickListener(new SectionArrowClickListener(this));
    this.themeListView.setAdapter(this.themeAdapter);
    this.themeListView.setHasMore(this.hasMore);
    this.themeListView.setOnItemClickListener(new ThemeItemClickListener(this));
    this.themeListView.setOnRefreshListener(new ThemeRefreshListener(this));
    updateHeader(this.topCount);
    
    return localView;
  }
  
  /**
   * Orientation 1 is portrait, where the title is held to 160dp; elsewhere -2 (WRAP_CONTENT) lets
   * it grow. Nothing changes until a section exists.
   */
  protected void refreshTitle()
  {
    if (this.currentSection != null)
    {
      ViewGroup.LayoutParams localLayoutParams = this.titleText.getLayoutParams();
      if (this.context.getResources().getConfiguration().orientation == 1)
      {
        localLayoutParams.width = DensityUtil.dip2px(this.context, 160);
        this.titleText.setLayoutParams(localLayoutParams);
      }
      else
      {
        localLayoutParams.width = -2;
        this.titleText.setLayoutParams(localLayoutParams);
      }
      this.titleText.setText(this.currentSection.getForumName());
    }
  }
  
  /**
   * The first resume with no section runs the full load. Later resumes rebind the held themes, and
   * reload only when the manager's refresh flag is set. The flag is cleared before loading so one
   * flag gives one request.
   */
  public void onResume()
  {
    super.onResume();
    Logger2.debug("ThemeListFragment", "onResume");
    if (this.currentSection == null) {
      loadThemes(null);
      return;
    }
    refreshTitle();
    this.themeAdapter.setItems(this.themes);
    this.themeListView.setHasMore(this.hasMore);
    if (ActivitySdkManager.getInstance().isNeedRefresh())
    {
      ActivitySdkManager.getInstance().setNeedRefresh(false);
      loadThemes(this.currentSection);
    }
  }
  
  public void onClick(View paramView)
  {
    // A post needs a forum id, so without a section only a network check runs.
    if (paramView.getId() == getResourceId("lib_post_theme_ibtn", "id"))
    {
      DfgaManager.getInstance().reportEvent(this.context, "postNew", ResourceHelper.getEventParams(this.context));
      if (this.currentSection != null)
      {
        Intent localIntent2 = ActivityContainer.createFragmentIntent(this.context, PublishThemeFragment.class);
        localIntent2.putExtra("fid", this.currentSection.getForumId());
        startActivity(localIntent2);
      }
      else
      {
        NetworkUtil.getInstance(this.context).checkNetwork();
      }
    }
    else if (paramView.getId() == getResourceId("lib_theme_name", "id"))
    {
      // Type 1 is RELATIVE_TO_SELF: Y moves from -1 to 0, sliding the panel down from one panel
      // height above. The second animation reverses it.
      TranslateAnimation localTranslateAnimation1 = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, -1.0F, 1, 0.0F);
      localTranslateAnimation1.setDuration(300L);
      TranslateAnimation localTranslateAnimation2 = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -1.0F);
      localTranslateAnimation2.setDuration(300L);
      // 8 is GONE and 0 is VISIBLE; the same tap opens or closes the panel.
      if (this.typeFrame.getVisibility() == 8)
      {
        this.typeFrame.setVisibility(0);
        this.typeLayout.startAnimation(localTranslateAnimation1);
      }
      else
      {
        this.typeFrame.setVisibility(8);
        this.typeLayout.startAnimation(localTranslateAnimation2);
      }
      // A new adapter is built on each toggle, so it always reads the current sections field.
      SectionTypeAdapter localListAdapter = new SectionTypeAdapter();
      this.typeListView.setAdapter(localListAdapter);
      this.typeListView.setSelection(this.selectedIndex);
      this.typeListView.setOnItemClickListener(new SectionItemClickListener(this));
    }
    else if (paramView.getId() == getResourceId("lib_refresh_theme_ibtn", "id"))
    {
      loadThemes(this.currentSection);
    }
    else if (paramView.getId() == getIdResId("lib_delete_main_layout"))
    {
      goBack2();
    }
    else if (paramView.getId() == getResourceId("lib_search_button", "id"))
    {
      DfgaManager.getInstance().reportEvent(this.context, "pressSearch", ResourceHelper.getEventParams(this.context));
      Intent localIntent1 = ActivityContainer.createFragmentIntent(this.context, SearchThemeFragment.class);
      startActivity(localIntent1);
    }
    else if (paramView.getId() == getResourceId("lib_theme_type_framelayout", "id"))
    {
      this.typeFrame.setVisibility(8);
    }
  }
  
  // Without a section, the section list is taken from the cache or loaded first
  void loadThemes(Section paramSection)
  {
    if (paramSection != null)
    {
      fetchThemes(paramSection);
    }
    else
    {
      // Cached forum info lets the section list be applied at once; otherwise SectionLoadTask
      // fetches it and its onSuccess runs the same three steps.
      TokenResponse localTokenResponse = ActivitySdkManager.getInstance().getForumInfo(this.context);
      if (localTokenResponse != null)
      {
        applySectionList(localTokenResponse);
        fetchThemes(this.currentSection);
        refreshTitle();
      }
      else
      {
        new SectionLoadTask().execute(new Object[0]);
      }
    }
  }
  
  private void fetchThemes(Section paramSection)
  {
    if (paramSection != null)
    {
      // Always a refresh starting at cursor 0, so the list restarts at the first page; a null
      // section is ignored.
      new ThemeLoadTask(paramSection, 0L, true).execute(new Object[0]);
    }
  }
  
  private void updateHeader(int paramInt)
  {
    View localView = this.headerView.findViewById(getResourceId("header_layout", "id"));
    // A positive count shows the header with the formatted text, e.g. 3 goes into the
    // "listisTop_num_info" string; zero or less hides it.
    if (paramInt > 0)
    {
      localView.setVisibility(0);
      TextView localTextView = (TextView)this.headerView.findViewById(getResourceId("lib_theme_title", "id"));
      localTextView.setText(String.format(getStringByName("listisTop_num_info"), new Object[] { Integer.valueOf(paramInt) }));
    }
    else
    {
      localView.setVisibility(8);
    }
  }
  
  private void applySectionList(TokenResponse paramTokenResponse)
  {
    this.sections = paramTokenResponse.getSections();
    this.currentSection = pickSection(this.sections);
  }
  
  // Picks the section to show according to the display type passed in the arguments
  private Section pickSection(List<Section> paramList)
  {
    // A null or empty list, or a display type other than the two handled, gives null.
    if ((paramList != null) && (!paramList.isEmpty()))
    {
      if ("forum_show_normal".equals(this.sortType)) {
        return (Section)paramList.get(0);
      }
      if ("forum_show_customer".equals(this.sortType))
      {
        // In customer mode the section whose forum id equals that of the cached forum info wins;
        // if none matches, the first section is used.
        Iterator localIterator = this.sections.iterator();
        while (localIterator.hasNext())
        {
          Section localSection = (Section)localIterator.next();
          if (localSection.getForumId() == ActivitySdkManager.getInstance().getForumInfo(this.context).getForumId()) {
            return localSection;
          }
        }
        return (Section)paramList.get(0);
      }
    }
    return null;
  }
  
  protected void onVerifyResult(BaseResult2 paramBaseResult2, String paramString)
  {
    throw new AbstractMethodError();
  }
  
  protected BaseResult2 requestVerifyCode(String paramString1, String paramString2, String paramString3)
  {
    throw new AbstractMethodError();
  }
  
  protected BaseResult2 requestResendCode(String paramString1, String paramString2)
  {
    throw new AbstractMethodError();
  }
  
  private final class SectionTypeAdapter
    extends BaseAdapter
  {
    private SectionTypeAdapter() {}
    
    public final int getCount()
    {
      // A null list counts as zero rows, so the drop-down can be shown before sections load.
      if ((sections == null) || (sections.size() == 0)) {
        return 0;
      }
      return sections.size();
    }
    
    public final Object getItem(int paramInt)
    {
      return sections.get(paramInt);
    }
    
    public final long getItemId(int paramInt)
    {
      return paramInt;
    }
    
    public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
    {
      if (paramView == null)
      {
        paramView = activity.getLayoutInflater().inflate(getLayoutResId("lib_item_theme_type"), null);
        // The name TextView is stored as the row's tag so recycled rows skip findViewById.
        paramView.setTag((TextView)paramView.findViewById(getIdResId("lib_category_name")));
      }
      TextView localTextView = (TextView)paramView.getTag();
      String str = ((Section)sections.get(paramInt)).getForumName();
      localTextView.setText(String.valueOf(str));
      // The row for the section now shown is marked selected, matched by forum name.
      if ((currentSection != null) && (currentSection.getForumName().equals(str))) {
        localTextView.setSelected(true);
      } else {
        localTextView.setSelected(false);
      }
      return paramView;
    }
  }
  
  private final class SectionLoadTask
    extends ProgressTask
  {
    protected final void onPostExecute(Object paramObject)
    {
      super.onPostExecute(paramObject);
    }
    
    private SectionLoadTask()
    {
      super(ThemeListFragment.this.context, ThemeListFragment.this.getStringByName("ThemeListFragment_6"));
    }
    

    /**
     * When the activity is gone or finishing, the task cancels itself and returns true without
     * touching views. Otherwise, when the parent check passes, the list and empty view are
     * rebound.
     */
    protected final boolean checkNetwork()
    {
      if ((getActivity() == null) || (getActivity().isFinishing()))
      {
        cancel(true);
        return true;
      }
      boolean bool = super.checkNetwork();
      if (bool)
      {
        themeAdapter.setItems(themes);
        themeListView.setHasMore(hasMore);
        themeListView.onRefreshComplete();
        themeListView.setSelection(0);
        // The empty view is hidden only when a section exists and there are sticky or normal
        // themes. For example, topCount 0 with no themes shows it.
        if ((currentSection != null) && ((topCount != 0) || (!themes.isEmpty()))) {
          emptyLayout.setVisibility(8);
        } else {
          emptyLayout.setVisibility(0);
        }
      }
      return bool;
    }
    
    protected final void onProgressShow()
    {
      themeAdapter.setItems(themes);
      themeListView.setHasMore(hasMore);
      themeListView.onRefreshComplete();
      themeListView.setSelection(0);
      if ((currentSection != null) && ((topCount != 0) || (!themes.isEmpty()))) {
        emptyLayout.setVisibility(8);
      } else {
        emptyLayout.setVisibility(0);
      }
    }
    

    protected final void onSuccess(BaseResult paramResult)
    {
      // The result of requestForumInfo is expected to be a TokenResponse carrying the section
      // list.
      TokenResponse localTokenResponse = (TokenResponse)paramResult.getResult();

      ThemeListFragment.this.applySectionList(localTokenResponse);
      ThemeListFragment.this.refreshTitle();
      // Applying, titling and fetching run in this order because fetchThemes needs the
      // currentSection that applySectionList picks.
      ThemeListFragment.this.fetchThemes(currentSection);
    }
    
    protected final void handleResult(BaseResult paramResult)
    {
      super.handleResult(paramResult);
      themeAdapter.setItems(themes);
      themeListView.setHasMore(hasMore);
      themeListView.onRefreshComplete();
      themeListView.setSelection(0);
      if ((currentSection != null) && ((topCount != 0) || (!themes.isEmpty()))) {
        emptyLayout.setVisibility(8);
      } else {
        emptyLayout.setVisibility(0);
      }
    }
    
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
      return ActivitySdkManager.getInstance().requestForumInfo(ThemeListFragment.this.context);
    }
    
    protected void onFinish()
    {
      AbstractMethodError localAbstractMethodError = new AbstractMethodError();
      throw localAbstractMethodError;
    }
  }
  
  final class ThemeLoadTask
    extends ProgressTask
  {
    private boolean refresh;
    private long cursor;
    private Section section;
    private List<Theme> pinned;
    
    protected final void onPostExecute(Object paramObject)
    {
      // pinned stays null when the type-1 request gave no list, so the earlier cache is kept in
      // that case.
      if (pinned != null)
      {
        cachedThemes.clear();
        cachedThemes.addAll(pinned);
      }
      super.onPostExecute(paramObject);
    }
    
    public ThemeLoadTask(Section paramSection, long paramLong, boolean paramBoolean)
    {
      super(ThemeListFragment.this.context, ThemeListFragment.this.getStringByName("ThemeListFragment_6"));
      this.section = paramSection;
      this.refresh = paramBoolean;
      this.cursor = paramLong;
      // 4 is INVISIBLE: the empty view hides during loading but keeps its layout space.
      emptyLayout.setVisibility(4);
    }
    

    protected final boolean checkNetwork()
    {
      boolean bool = true;
      // False is returned only when the parent check fails for a real section; in every other case
      // the list is rebound.
      if ((!super.checkNetwork()) && (section != null))
      {
        bool = false;
      }
      else
      {
        bool = true;
        themeAdapter.setItems(themes);
        themeListView.setHasMore(hasMore);
        // A refresh ends the pull state and scrolls to the top; a page load ends the load-more
        // footer instead.
        if (refresh)
        {
          themeListView.onRefreshComplete();
          themeListView.setSelection(0);
        }
        else
        {
          themeListView.onGetMoreComplete();
        }
        if ((currentSection != null) && ((topCount != 0) || (!themes.isEmpty()))) {
          emptyLayout.setVisibility(8);
        } else {
          emptyLayout.setVisibility(0);
        }
      }
      return bool;
    }
    
    protected final void onProgressShow()
    {
      themeAdapter.setItems(themes);
      themeListView.setHasMore(hasMore);
      if (refresh)
      {
        themeListView.onRefreshComplete();
        themeListView.setSelection(0);
      }
      else
      {
        themeListView.onGetMoreComplete();
      }
      if ((currentSection != null) && ((topCount != 0) || (!themes.isEmpty()))) {
        emptyLayout.setVisibility(8);
      } else {
        emptyLayout.setVisibility(0);
      }
    }
    
    // Loads the pinned themes for the cache, then the requested page of normal themes
    protected final Object doInBackground(Object[] paramArrayOfObject)
    {
      ApiClient localApiClient = new ApiClient(ThemeListFragment.this.context);
      // Type 1 is loaded only to fill the pinned cache; the result of type 2 from cursor is what
      // onSuccess receives.
      ThemeList localThemeList = (ThemeList)localApiClient.getForumThreadList(section.getForumId(),1,0L).getResult();
      if ((localThemeList != null) && (localThemeList.getThemeList() != null))
      {
        pinned = new ArrayList<Theme>(localThemeList.getThemeList());
      }
      return localApiClient.getForumThreadList(section.getForumId(),2,cursor);
    }
    

    protected final void onSuccess(BaseResult paramResult)
    {
      // On refresh, the old themes are cleared so the first page replaces them; a page load
      // appends.
      if (refresh) {
        themes.clear();
      }
      // currentSection changes to the loaded section only on refresh, so a section switch happens
      // through fetchThemes.
      if ((refresh) && (currentSection != section)) {
        currentSection = section;
      }
      ThemeList localThemeList = (ThemeList)paramResult.getResult();

      if (localThemeList != null)
      {
        // The counts from the response are written onto the current section object itself.
        currentSection.setThreadCount(localThemeList.getThreadCount());
        currentSection.setTotalPosts(localThemeList.getTotalPosts());
        currentSection.setTodayPostsCount(localThemeList.getTodayPostCount());
        topCount = localThemeList.getStickCount();
        List localList = localThemeList.getThemeList();
        if ((localList != null) && (!localList.isEmpty()))
        {
          themes.addAll(localList);
          // Milliseconds are cut to seconds for the next cursor, e.g. 98765 ms becomes 98.
          lastTime = (((Theme)localList.get(localList.size() - 1)).getLastReplyTime() / 1000L);
        }
        // For example, a total of 45 with 20 held gives true; once all 45 are held it gives false.
        hasMore = (localThemeList.getTotalCount() > themes.size());
      }
      ThemeListFragment.this.refreshTitle();
      updateHeader(topCount);
    }
    
    protected final void handleResult(BaseResult paramResult)
    {
      super.handleResult(paramResult);
      themeAdapter.setItems(themes);
      themeListView.setHasMore(hasMore);
      if (refresh)
      {
        themeListView.onRefreshComplete();
        themeListView.setSelection(0);
      }
      else
      {
        themeListView.onGetMoreComplete();
      }
      if ((currentSection != null) && ((topCount != 0) || (!themes.isEmpty()))) {
        emptyLayout.setVisibility(8);
      } else {
        emptyLayout.setVisibility(0);
      }
    }
    
    protected void onFinish()
    {
      AbstractMethodError localAbstractMethodError = new AbstractMethodError();
      throw localAbstractMethodError;
    }
  }
}
