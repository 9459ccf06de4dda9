/*
 * Tests SplashActivity's start-up. It fetches the version check and stores it in shared
 * preferences, then after about eight seconds on screen it starts MainActivity once and finishes.
 * While paused it opens nothing, and after resuming it opens the home screen once. When the
 * backend is down, the error is kept in the static nowStep_StatusText and shown as a toast by the
 * home screen opened next.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class SplashActivityTest extends BackendTestSupport {

    @Test
    public void versionCheckIsStoredAndMainActivityOpensAfterTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The stored version response stays empty until the request completes.
        waitUntil(() -> !sharedPref().readSharedPreferences("WebService_Static_Variable__get_versionControl").equals(""));
        assertTrue(sharedPref().readSharedPreferences("WebService_Static_Variable__get_versionControl").contains("\"appVersion\""));

        // Nothing starts after 7.9 s of looper time, while another 0.2 s does start the home
        // screen, so the delay falls in that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // A successful start leaves the status text empty.
        assertEquals("", SplashActivity.nowStep_StatusText);
    }

    @Test
    public void aSplashLeftAndShownAgainOpensTheHomeScreenOnce() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        controller.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        // Paused for eight seconds on top of the four already spent, the splash starts nothing.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());

        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(MainActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // A second read returning null shows that only one start was made.
        assertEquals(null, shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void withTheBackendDownTheStatusTextIsShownOnTheHomeScreen() {
        backend.stop();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> !SplashActivity.nowStep_StatusText.equals(""));
        assertEquals(splash.getString(R.string.hint_UnknownError), SplashActivity.nowStep_StatusText);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        Intent next = shadowOf(splash).getNextStartedActivity();

        // The home screen built from the splash's intent shows the same error as its toast.
        Robolectric.buildActivity(MainActivity.class, next).setup();
        assertEquals(splash.getString(R.string.hint_UnknownError), ShadowToast.getTextOfLatestToast());
    }
}
