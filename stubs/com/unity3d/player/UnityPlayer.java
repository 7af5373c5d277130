package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Unity engine's player view (unity-classes.jar of a Unity export, not served by
 * any registry). It draws nothing; UnitySendMessage prints each message and keeps it so the start
 * and the tests can read what the game side was told.
 */
public class UnityPlayer extends FrameLayout {

    /**
     * Every message sent, in order, as {gameObject, method, message}.
     */
    public static final List<String[]> sentMessages = Collections.synchronizedList(new ArrayList<String[]>());

    private boolean windowFocused;

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        sentMessages.add(new String[]{gameObject, method, message});
        System.out.println("UnitySendMessage " + gameObject + "." + method + " " + message);
    }

    /**
     * Only stores the flag, while Unity's player passes focus changes on to the engine.
     */
    public void windowFocusChanged(boolean hasFocus) {
        windowFocused = hasFocus;
    }
}
