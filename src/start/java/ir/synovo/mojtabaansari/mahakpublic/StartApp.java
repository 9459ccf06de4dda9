/*
 * Runs the app's launch path end to end under Robolectric. It starts SoapBackend on a free port
 * and routes the JVM's plain HTTP through it as a proxy. It then builds SplashActivity, waits for
 * its version check, runs the splash's delayed work and follows the started intent into
 * MainActivity. Next it prints which screen MainActivity opened on top and the text of every
 * Button on the home screen, and draws the window into a PNG. The back end is stopped in the
 * finally block whether or not a step throws.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.SoapBackend;

/**
 * The start: the back end's stand-in, then the app as its host starts it, SplashActivity (the
 * launcher) under Robolectric through its splash to MainActivity, whose offer is printed and drawn
 * into target/home-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back through backend.port()
        // for the proxy setting.
        SoapBackend backend = SoapBackend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            SharedPref sharedPref = new SharedPref(splash);
            // Polls at most 500 times 10 ms, about five seconds, until either the version answer
            // is stored or SplashActivity has set a status text; either one ends the wait.
            for (int i = 0; i < 500 && sharedPref.readSharedPreferences("WebService_Static_Variable__get_versionControl").equals("")
                    && SplashActivity.nowStep_StatusText.equals(""); i++) {
                Thread.sleep(10);
            }
            System.out.println("Version check: " + sharedPref.readSharedPreferences("WebService_Static_Variable__get_versionControl")
                    + SplashActivity.nowStep_StatusText);
            // Advances the main looper's clock by eight seconds, so work the splash posted with a
            // delay runs now and starts the next activity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("After the splash: " + next.getComponent().getShortClassName());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            Intent intro = shadowOf(main).getNextStartedActivity();
            // A null result means the stored "Intro_ShowInStartup" was already "0".
            if (intro != null) {
                System.out.println("MainActivity opens " + intro.getComponent().getShortClassName() + " (the tour was not finished yet)");
            }
            System.out.println("The home screen offers:");
            printButtons(main.findViewById(android.R.id.content));

            View window = main.getWindow().getDecorView();
            // The native graphics mode declared on the class is what makes draw produce real
            // pixels here.
            Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
            window.draw(new Canvas(picture));
            // The target directory must already exist, or FileOutputStream throws.
            try (FileOutputStream out = new FileOutputStream("target/home-screen.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Drawn into target/home-screen.png");
        } finally {
            backend.stop();
        }
    }

    /**
     * Walks the view tree depth first and prints buttons in layout order; any other leaf view is
     * ignored.
     */
    private static void printButtons(View view) {
        if (view instanceof Button) {
            System.out.println("  - " + ((Button) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printButtons(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
