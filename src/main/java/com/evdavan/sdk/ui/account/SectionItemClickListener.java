/*
 * Handles a pick in the section drop-down list: it switches the theme list to the chosen section
 * and then closes the drop-down.
 */
package com.evdavan.sdk.ui.account;

import android.view.View;
import android.widget.AdapterView;

import com.evdavan.sdk.bean.Section;
import com.evdavan.sdk.util.NetworkUtil;

final class SectionItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ThemeListFragment fragment;
  
  SectionItemClickListener(ThemeListFragment paramThemeListFragment)
  {
    this.fragment = paramThemeListFragment;
  }
  
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    if (NetworkUtil.getInstance(fragment.context).checkNetwork())
    {
      // The name is compared rather than the object, so picking the section already shown does not
      // start a reload.
      String str = ((Section)fragment.sections.get(paramInt)).getForumName();
      fragment.selectedIndex = paramInt;
      if ((str != null) && (!str.equals(fragment.currentSection.getForumName()))) {
        fragment.loadThemes((Section)fragment.sections.get(paramInt));
      }
    }
    // 8 is View.GONE; the panel closes even when the network check fails.
    fragment.typeFrame.setVisibility(8);
  }
}
