/*
 * Bridges the list's pull-to-refresh and load-more callbacks to the fragment's loading code.
 */
package com.evdavan.sdk.ui.account;

import com.evdavan.sdk.ui.view.RefreshListView;

final class ThemeRefreshListener
  implements RefreshListView.RefreshListener
{
  final ThemeListFragment fragment;
  
  ThemeRefreshListener(ThemeListFragment paramThemeListFragment)
  {
    this.fragment = paramThemeListFragment;
  }
  
  public final void onRefresh()
  {
    // Goes through loadThemes, so with no section yet the section list is loaded first.
    fragment.loadThemes(fragment.currentSection);
  }
  
  public final void more()
  {
    // Passes lastTime as the cursor with refresh false, so the next page is appended to the held
    // themes.
    fragment.new ThemeLoadTask(fragment.currentSection, fragment.lastTime, false).execute(new Object[0]);
  }
}
