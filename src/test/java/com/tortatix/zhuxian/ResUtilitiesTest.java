/*
 * Checks that ResUtilities.GetResStringByName finds a string by its resource name and returns an
 * empty string for a name with no resource. It also checks that getServerListPath's generated id
 * equals the id looked up by name. It runs on a plain Application, so neither the game's
 * Application nor the boot is involved.
 */
package com.tortatix.zhuxian;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResUtilitiesTest {

    @Test
    public void stringsResolveByNameToTheirPinnedIds() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(context.getString(R.string.exit_title), ResUtilities.GetResStringByName(context, "exit_title"));
        assertEquals(R.string.getServerListPath, context.getResources().getIdentifier("getServerListPath", "string", context.getPackageName()));
        assertEquals("", ResUtilities.GetResStringByName(context, "no_such_string"));
    }
}
