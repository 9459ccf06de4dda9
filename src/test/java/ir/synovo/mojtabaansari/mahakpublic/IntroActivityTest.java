/*
 * Exercises IntroActivity's slide tour. The finish button stores "0" under Intro_ShowInStartup and
 * closes the screen. The skip button and the last slide's button each start a view intent for the
 * help PDF, wrapped in the online document viewer prefix, and leave the tour open.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class IntroActivityTest extends BackendTestSupport {
    /**
     * Prefix that the help file's address is appended to when the help file is opened.
     */
    private static final String HELP_FILE_VIEWER = "https://docs.google.com/gview?embedded=true&url=";

    @Test
    public void doneStoresTheFlagAndCloses() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View root = intro.findViewById(android.R.id.content);
        // The pager is reached by position, as the first child of the first child of the content
        // view, so a change to that nesting breaks this lookup.
        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(0);
        assertEquals(5, pager.getAdapter().getCount());

        viewWithText(root, "پایان آموزش").performClick();
        assertEquals("0", sharedPref().readSharedPreferences("Intro_ShowInStartup"));
        assertTrue(intro.isFinishing());
    }

    @Test
    public void skipAndTheLastSlideOpenTheHelpFile() {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        View root = intro.findViewById(android.R.id.content);
        viewWithText(root, "فایل راهنما").performClick();
        // The skip button starts its intent through the application context, so the intent is read
        // from the application's shadow rather than the activity's.
        Intent skip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, skip.getAction());
        assertTrue(skip.getDataString().startsWith(HELP_FILE_VIEWER + "http://"));
        assertTrue(skip.getDataString().endsWith("app_c_am.pdf"));

        ViewPager pager = (ViewPager) ((ViewGroup) ((ViewGroup) root).getChildAt(0)).getChildAt(0);
        // Index 4 is the last of the five slides. Jumping without animation and then idling the
        // main looper lets the page and its button be created before the lookup.
        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        intro.findViewById(R.id.button_openHelpFile).performClick();
        Intent custom = shadowOf(intro).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, custom.getAction());
        assertTrue(custom.getDataString().startsWith(HELP_FILE_VIEWER + "http://"));
        assertFalse(intro.isFinishing());
    }
}
