package com.evdavan.sdk.ui.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.evdavan.sdk.ui.view.CustomAsyncImageView;
import com.tortatix.zhuxian.start.AppHost;
import com.tortatix.zhuxian.start.Logins;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The float menu's Messages opens the session list, where a message delivered at the
 * stand-in shows with its new mark; the chat refuses an empty send, sends a message that shows as
 * the user's own row and stays there, before the reply polled in, and the list read back from the
 * user's chat database then holds the last message; a system message comes in with a pull of the
 * list and opens in its session.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SessionTest {

    @Test
    public void messages() throws Exception {
        StartScript start = StartScript.boot();
        Logins.phone(start);
        start.line("server deliverMessage friend1 13800000000 'hello there'");

        start.line("tap evdavan");
        String out = start.line("tap Messages") + start.line("wait 1000") + start.line("screen target/session/list.png");
        assertTrue(out, out.contains("lib_message_author android.widget.TextView \"friend1\"")
                && out.contains("lib_message_new android.widget.ImageView") && out.contains("\"hello there\""));

        // a head of two avatars: each a circle in its own half, the background above them
        CustomAsyncImageView head = (CustomAsyncImageView) start.find("lib_message_head");
        head.setUrl("https://img.example/a.png,https://img.example/b.png", false);
        int w = head.getWidth();
        int h = head.getHeight();
        Bitmap drawn = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        head.draw(new Canvas(drawn));
        head.draw(new Canvas(drawn)); // the first draw only switches to the group background
        int background = drawn.getPixel(1, 1);
        assertEquals(background, drawn.getPixel(w / 2, h / 10));
        int placeholder = drawn.getPixel(w * 13 / 20, h * 9 / 20);
        assertNotEquals(background, placeholder);
        // one picture not cached yet for both avatars: each shows it once it has come
        String same = AppHost.platformServer.getBaseUrl() + "/img/same_" + System.nanoTime() + ".png";
        head.setUrl(same + "," + same, true);
        start.line("wait 1000");
        head.draw(new Canvas(drawn));
        assertNotEquals(placeholder, drawn.getPixel(w * 7 / 20, h * 9 / 20));
        assertEquals(drawn.getPixel(w * 7 / 20, h * 9 / 20), drawn.getPixel(w * 13 / 20, h * 9 / 20));

        out = start.line("tap friend1") + start.line("wait 1000") + start.line("screen target/session/chat.png");
        assertTrue(out, out.contains("lib_middle android.widget.TextView \"friend1\"") && out.contains("lib_message_send"));
        out = start.line("tap lib_message_send");
        assertTrue(out, out.contains("toast The message is empty"));
        start.line("type lib_reply_edit 'hi friend'");
        out = start.line("tap lib_message_send") + start.line("wait 500");
        assertTrue(out, out.contains("toast Sent"));
        out = start.line("screen target/session/sent.png");
        assertTrue(out, out.contains("lib_message_content android.widget.TextView \"hi friend\""));

        start.line("server deliverMessage friend1 13800000000 'reply one'");
        out = start.line("wait 3500") + start.line("screen target/session/reply.png");
        // the own row stays after the poll, in the order sent
        int own = out.indexOf("lib_message_content android.widget.TextView \"hi friend\"");
        assertTrue(out, own > 0 && out.indexOf("lib_message_content android.widget.TextView \"reply one\"") > own);

        out = start.line("back") + start.line("wait 500") + start.line("screen");
        assertTrue(out, out.contains("\"hi friend\""));
        assertFalse(out, out.contains("lib_message_new"));

        // a system message: pulling the list down fetches it, its session opens with it
        start.line("server deliverSystemMessage 13800000000 2 'Maintenance' 'Servers restart at 6'");
        out = start.line("drag lib_session_listview 0 300") + start.line("wait 1000") + start.line("screen");
        assertTrue(out, out.contains("lib_message_author android.widget.TextView \"notices 2\"") && out.contains("lib_message_new"));
        out = start.line("tap 'notices 2'") + start.line("wait 1000") + start.line("screen target/session/system.png");
        assertTrue(out, out.contains("lib_system_message_content android.widget.TextView \"Servers restart at 6\""));
        assertEquals(0, start.errors());
    }
}
