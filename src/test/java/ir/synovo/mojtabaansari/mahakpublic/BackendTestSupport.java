package ir.synovo.mojtabaansari.mahakpublic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.SoapBackend;

/**
 * Starts the back end's stand-in for each test and points the app's HTTP at it through the JVM's
 * proxy setting, as the URLs in the code stay as written.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestSupport {
    protected SoapBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = SoapBackend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        SplashActivity.nowStep_StatusText = "";
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static SharedPref sharedPref() {
        return new SharedPref(RuntimeEnvironment.getApplication());
    }

    /** The app's AsyncTasks work on real threads: run the main looper until the condition holds. */
    protected static void waitUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
