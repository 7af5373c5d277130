/*
 * Swaps the header arrow icon and turns the display of pinned themes on or off when the list
 * header is tapped.
 */
package com.evdavan.sdk.ui.account;

import com.evdavan.sdk.c.ResourceHelper;
import android.view.View;
import android.widget.ImageView;

import com.evdavan.sdk.util.NetworkUtil;

final class SectionArrowClickListener
  implements View.OnClickListener
{
  final ThemeListFragment fragment;
  
  SectionArrowClickListener(ThemeListFragment paramThemeListFragment)
  {
    this.fragment = paramThemeListFragment;
  }
  
  // Toggles the pinned themes in the list and flips the header arrow
  public final void onClick(View paramView)
  {
    if (fragment.currentSection != null)
    {
      boolean bool = fragment.themeAdapter.isPinnedEnabled();
      ImageView localImageView = (ImageView)fragment.headerView.findViewById(ResourceHelper.getResourceId(fragment.context, "lib_icon_arrow", "id"));
      // If pinned themes are shown now, they are about to be hidden, so the icon becomes the
      // down-style arrow; otherwise it becomes the up arrow.
      if (bool) {
        localImageView.setImageResource(ResourceHelper.getDrawableId(fragment.context, "lib_select_account_arrow"));
      } else {
        localImageView.setImageResource(ResourceHelper.getDrawableId(fragment.context, "lib_forum_up_arrow"));
      }
      // The flag is flipped after the icon is chosen from its old value, and notifyDataSetChanged
      // makes the list redraw with or without the pinned rows.
      fragment.themeAdapter.setPinnedEnabled(!bool);
      fragment.themeAdapter.notifyDataSetChanged();
    }
    else
    {
      // With no section loaded there is nothing to toggle, so only the network check runs, and its
      // result is ignored.
      NetworkUtil.getInstance(fragment.context).checkNetwork();
    }
  }
}
