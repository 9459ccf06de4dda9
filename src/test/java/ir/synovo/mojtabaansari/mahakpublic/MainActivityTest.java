/*
 * Checks MainActivity's start-up and its menu. The intro tour is started unless
 * Intro_ShowInStartup holds "0". Each menu button starts its own screen, and the two multimedia
 * buttons tell MultimediaActivity which list to show through the doc_type extra.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MainActivityTest extends BackendTestSupport {

    @Test
    public void theIntroTourOpensAtStartUntilItWasFinished() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Nothing has been written to Intro_ShowInStartup yet, so a fresh start opens the tour.
        assertEquals(IntroActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        sharedPref().writeSharedPreferences("Intro_ShowInStartup", "0");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        sharedPref().writeSharedPreferences("Intro_ShowInStartup", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Each row holds a button id, the expected activity class and the expected doc_type extra,
        // which is null where the button passes none.
        Object[][] entries = {
                {R.id.button_activation, ActivationActivity.class, null},
                {R.id.button_bime, BimeActivity.class, null},
                {R.id.button_maps, MapsActivity.class, null},
                {R.id.button_savabegh, SavabeghKhesaratActivity.class, null},
                {R.id.button_film, MultimediaActivity.class, "film"},
                {R.id.button_ganon, MultimediaActivity.class, "ganon"},
                {R.id.button_intro, IntroActivity.class, null}};
        for (Object[] entry : entries) {
            main.findViewById((Integer) entry[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against only the intent that click started.
            Intent started = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) entry[1]).getName(), started.getComponent().getClassName());
            assertEquals(entry[2], started.getStringExtra("doc_type"));
        }
    }
}
