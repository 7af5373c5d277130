/*
 * Plain mutable holder with public fields and no behaviour; callers fill and read them directly.
 */
package com.evdavan.sdk.ui.setting;

/**
 * One entry of the personal home menu: the type picks the action on click, the badge shows the
 * red point.
 */
public class MenuItem {
    public int type;
    public int iconId;
    public String title;
    public boolean showBadge;
}
