/*
 * Opens the detail screen for a tapped theme. It first reports a "pressPost" event with type "2",
 * then starts ThemeDetailFragment through ActivityContainer, with the current section and the
 * tapped theme packed into a bundle.
 */
package com.evdavan.sdk.ui.account;

import android.os.Bundle;
import com.evdavan.sdk.ui.forum.ThemeDetailFragment;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.evdavan.pay.util.DfgaManager;
import com.evdavan.sdk.bean.Theme;
import com.evdavan.sdk.c.ResourceHelper;
import com.evdavan.sdk.ui.ActivityContainer;

import java.util.HashMap;

final class ThemeItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ThemeListFragment fragment;
  
  ThemeItemClickListener(ThemeListFragment paramThemeListFragment)
  {
    this.fragment = paramThemeListFragment;
  }
  
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    HashMap localHashMap = ResourceHelper.getEventParams(fragment.context);
    localHashMap.put("type", "2");
    DfgaManager.getInstance().reportEvent(fragment.context, "pressPost", localHashMap);
    // The row view carries its Theme as a keyed tag, looked up by the "lib_tag_key" id resource.
    Theme localTheme = (Theme)paramView.getTag(ResourceHelper.getResourceId(fragment.context, "lib_tag_key", "id"));
    Intent localIntent = ActivityContainer.createFragmentIntent(fragment.context, ThemeDetailFragment.class);
    Bundle localBundle = new Bundle();
    // The detail screen reads both parcelables from the bundle stored under "KEY_BUNDLE", not from
    // top-level intent extras.
    localBundle.putParcelable("subject", fragment.currentSection);
    localBundle.putParcelable("theme", localTheme);
    localIntent.putExtra("KEY_BUNDLE", localBundle);
    fragment.startActivity(localIntent);
  }
}
