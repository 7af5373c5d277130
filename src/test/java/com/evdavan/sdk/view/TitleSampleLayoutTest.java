/*
 * Builds a TitleSampleLayout on a plain Application with no SDK boot, and checks that its title
 * view carries the lib_middle id and that hideSolidLine hides solidLine.
 */
package com.evdavan.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Context;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TitleSampleLayoutTest {

    @Test
    public void viewInjectorBindsTheTitleViewsByResourceName() {
        Context context = RuntimeEnvironment.getApplication();
        TitleSampleLayout layout = new TitleSampleLayout(context);

        assertNotNull(layout.getTitleView());
        // getIdentifier looks lib_middle up by name in the app's package; equal ids show that the
        // title view was bound to that resource.
        assertEquals(context.getResources().getIdentifier("lib_middle", "id", context.getPackageName()),
                layout.getTitleView().getId());
        layout.hideSolidLine();
        // GONE rather than INVISIBLE, so the line takes no room in the layout.
        assertEquals(View.GONE, layout.solidLine.getVisibility());
    }
}
