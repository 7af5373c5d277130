package com.brimemex.android.common;

public final class R {
  private R() {
  }

  public static final class attr {

    public static final int overlapAnchor = 0x7f020002;

    public static final int popupWindowStyle = 0x7f020006;

    public static final int state_above_anchor = 0x7f02000a;

    private attr() {
    }
  }

  public static final class styleable {

    public static final int PopupWindowBackgroundState_state_above_anchor = 0;

    public static final int[] PopupWindowBackgroundState = {0x7f02000a};

    private styleable() {
    }
  }
}
