/*
 * Walks through the forum with StartScript lines against the platform server: it turns on the
 * server's forum switch, signs in by phone, then lists, publishes, replies, saves to favourites
 * and searches. Each step's printed output (taps, toasts, screen listings with id names and texts,
 * and PNG files under target/forum) is what the assertions search. replies() reads the server's
 * request log to check that two quick taps on reply send one request. The profile reached from the
 * avatar on a sent chat message then checks the saved login account and the "my threads" and
 * favourites lists.
 */
package com.evdavan.sdk.ui.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.db.AccountDBManager;
import com.evdavan.stub.PlatformServer;
import com.tortatix.zhuxian.start.AppHost;
import com.tortatix.zhuxian.start.Logins;
import com.tortatix.zhuxian.start.StartScript;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

/**
 * The float menu's Community opens the forum's thread list; a thread whose content
 * is too short is refused, a real one is published and listed; its page takes a reply and is saved
 * to favourites; search finds it by its title; the user's profile lists it under "my threads" and
 * favourites.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ForumTest {

    @Test
    public void forum() throws Exception {
        StartScript start = StartScript.boot();
        // A `server` line calls the named PlatformServer method. This one runs before signing in.
        start.line("server setBbsSwitch 1");
        Logins.phone(start);

        start.line("tap evdavan");
        // Joining the outputs lets one assertion see the tap, whatever the wait let run, and the
        // listing that the screen line prints.
        String out = start.line("tap Community") + start.line("wait 1000") + start.line("screen target/forum/list.png");
        assertTrue(out, out.contains("lib_theme_name android.widget.TextView \"forum 1\"") && out.contains("No threads yet"));

        out = start.line("tap lib_post_theme_ibtn") + start.line("wait 500");
        start.line("type lib_theme_title_edit 'Game night'");
        start.line("type lib_content_edit 'abc'");
        // The three-character content must be refused with a toast. The field is filled again
        // below with enough text.
        out = start.line("tap Publish");
        assertTrue(out, out.contains("toast The content needs at least 10 characters"));
        start.line("type lib_content_edit 'Who plays on Friday evening?'");
        out = start.line("tap Publish") + start.line("wait 1000") + start.line("screen target/forum/published.png");
        assertTrue(out, out.contains("toast Published") && out.contains("lib_theme_title android.widget.TextView \"Game night\""));

        out = start.line("tap 'Game night'") + start.line("wait 1500") + start.line("screen target/forum/thread.png");
        assertTrue(out, out.contains("lib_comment_webview") && out.contains("lib_reply_button"));
        start.line("type lib_reply_edit 'Count me in for Friday'");
        out = start.line("tap lib_reply_button") + start.line("wait 800");
        assertTrue(out, out.contains("toast Replied"));
        // a second tap while the reply is still on its way sends nothing more
        start.line("type lib_reply_edit 'See you there'");
        // Counted from the server's request log before the taps, so earlier replies are left out
        // of the difference.
        int before = replies();
        View reply = start.find("lib_reply_button");
        // performClick is called twice inside one Java step, so no settle or wait runs between the
        // taps and the first reply is still under way when the second tap comes.
        reply.performClick();
        reply.performClick();
        out = start.line("wait 800");
        assertTrue(out, out.contains("toast Replied"));
        // Exactly one more `sendreply` request: for example 1 before and 2 after.
        assertEquals(1, replies() - before);
        // The thread page's more menu holds the favourites action tapped next.
        start.line("tap lib_top_more_layout");
        out = start.line("tap lib_theme_detail_collect") + start.line("wait 500");
        assertTrue(out, out.contains("toast Saved to favourites"));
        start.line("back");
        start.line("wait 500");

        start.line("tap lib_search_button");
        start.line("wait 500");
        start.line("type lib_search_key night");
        out = start.line("tap lib_search_button") + start.line("wait 1000") + start.line("screen target/forum/search.png");
        assertTrue(out, out.contains("lib_search_result_list") && out.contains("\"Game night\""));

        // the user's own profile (the avatar of a message the user sent) leads to "my threads" and favourites
        start.line("server deliverMessage friend1 13800000000 'hello there'");
        start.line("back");
        start.line("back");
        start.line("tap evdavan");
        start.line("tap Messages");
        start.line("wait 1000");
        start.line("tap friend1");
        start.line("wait 1000");
        start.line("type lib_reply_edit 'hi'");
        start.line("tap lib_message_send");
        start.line("wait 500");
        out = start.line("tap lib_message_account_avatar") + start.line("wait 1000") + start.line("screen target/forum/profile.png");
        assertTrue(out, out.contains("lib_my_theme") && out.contains("lib_my_collection"));
        // the profile's lookup of the user saves the account with its games; the user stays signed in
        Account saved = AccountDBManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentLoginAccount();
        assertTrue(out, saved != null && !saved.getToken().isEmpty());
        out = start.line("tap lib_my_theme") + start.line("wait 1000") + start.line("screen target/forum/mine.png");
        assertTrue(out, out.contains("lib_middle android.widget.TextView \"My threads\"")
                && out.contains("lib_theme_title android.widget.TextView \"Game night\""));
        start.line("back");
        out = start.line("tap lib_my_collection") + start.line("wait 1000") + start.line("screen target/forum/favourites.png");
        // The favourites title must appear first and the thread title after it, so a thread title
        // printed earlier in the output cannot satisfy the check.
        int favourites = out.indexOf("lib_middle android.widget.TextView \"My favourites\"");
        assertTrue(out, favourites > 0 && out.indexOf("lib_theme_title android.widget.TextView \"Game night\"", favourites) > 0);
        assertEquals(0, start.errors());
    }

    /**
     * Counts the requests in the server's log whose `module` parameter is `sendreply`. The test
     * compares two counts, so only the difference matters.
     */
    private static int replies() {
        int sent = 0;
        for (PlatformServer.Received request : AppHost.platformServer.requests()) {
            sent += "sendreply".equals(request.params.get("module")) ? 1 : 0;
        }
        return sent;
    }
}
