package ir.synovo.mojtabaansari.mahakpublic;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.SoapBackend;

/**
 * Starts the back end's stand-in for each test and points the app's HTTP at it through the JVM's
 * proxy setting, as the URLs in the code stay as written.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTestSupport {
    private static final TimeZone MACHINE_TIME_ZONE = TimeZone.getDefault();

    protected SoapBackend backend;
    private ServerSocket dropping;

    @Before
    public void startBackend() throws Exception {
        // the app's users are in Iran
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tehran"));
        backend = SoapBackend.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(backend.port()));
        SplashActivity.nowStep_StatusText = "";
    }

    @After
    public void stopBackend() throws IOException {
        backend.stop();
        if (dropping != null) {
            dropping.close();
        }
        TimeZone.setDefault(MACHINE_TIME_ZONE);
    }

    /** From now on each connection to the back end is reset, as a dropped mobile network does. */
    protected void resetEveryConnection() throws IOException {
        backend.stop();
        dropping = new ServerSocket(0);
        System.setProperty("http.proxyPort", String.valueOf(dropping.getLocalPort()));
        Thread resetter = new Thread(() -> {
            try {
                while (true) {
                    Socket connection = dropping.accept();
                    // reset once the request is in, so the app meets it while it waits for the reply
                    readRequest(connection.getInputStream());
                    connection.setSoLinger(true, 0);
                    connection.close();
                }
            } catch (IOException closed) {
                // the test is over
            }
        });
        resetter.setDaemon(true);
        resetter.start();
    }

    private static void readRequest(InputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        for (int c; !head.toString().endsWith("\r\n\r\n") && (c = in.read()) != -1; ) {
            head.append((char) c);
        }
        Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
        in.readNBytes(length.find() ? Integer.parseInt(length.group(1)) : 0);
    }

    protected static SharedPref sharedPref() {
        return new SharedPref(RuntimeEnvironment.getApplication());
    }

    /** The view under root that shows this text (views built in code have no ids). */
    protected static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Focuses a date field, sets the Persian date picker's wheels and presses OK. */
    protected static void pickPersianDate(EditText dateField, int year, int month, int day) {
        dateField.requestFocus();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = new ArrayList<>();
        collectNumberPickers(picker.getWindow().getDecorView(), wheels);
        wheels.get(2).setValue(year);
        wheels.get(1).setValue(month);
        wheels.get(0).setValue(day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collectNumberPickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectNumberPickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Waits until the screen's progress dialog of its last web service call has closed. */
    protected static void waitForProgressDialog() {
        waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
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
