/*
 * Drives ActivationActivity against the local SoapBackend by typing into its fields, clicking its
 * buttons and waiting for the toasts and preferences its calls leave. The traced flow shows
 * "Account_Verify" at "0" after a wrong code, "1" after the right one and "2" once the profile is
 * saved. A click on b2 sets it back to "0" and empties "Account_Phone".
 */
package ir.synovo.mojtabaansari.mahakpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ActivationActivityTest extends BackendTestSupport {
    private static final String NEW_MOBILE = "09121112233";

    /**
     * setup() runs create, start and resume, so any call the activity makes on opening is already
     * under way when this returns.
     */
    private static ActivationActivity open() {
        return Robolectric.buildActivity(ActivationActivity.class).setup().get();
    }

    @Test
    public void registerVerifyAndSaveTheProfile() {
        ActivationActivity activation = open();
        // A seven-digit number is refused with a toast that the test reads without waiting, so
        // this check happens on the click itself.
        activation.ed1.setText("0912111");
        activation.b1.performClick();
        assertEquals("شماره تلفن باید 11 کاراکتر باشد", ShadowToast.getTextOfLatestToast());

        activation.ed1.setText(NEW_MOBILE);
        activation.b1.performClick();
        waitUntil(() -> activation.ed2.getVisibility() == View.VISIBLE);
        assertEquals("کد فعال سازی برای شما ارسال شد", ShadowToast.getTextOfLatestToast());
        assertEquals(NEW_MOBILE, sharedPref().readSharedPreferences("Account_Phone"));
        // The back end records each code it sends, so the test uses the real code rather than a
        // guess.
        String code = backend.lastCodeSentTo(NEW_MOBILE);
        assertNotNull(code);

        // Prefixing "0" yields a code that cannot match; b1 being enabled again marks the end of
        // that call.
        activation.ed2.setText("0" + code);
        activation.b1.performClick();
        waitUntil(() -> activation.b1.isEnabled());
        assertEquals("کد فعال سازی اشتباه است", ShadowToast.getTextOfLatestToast());
        assertEquals("0", sharedPref().readSharedPreferences("Account_Verify"));

        activation.ed2.setText(code);
        activation.b1.performClick();
        waitUntil(activation::isFinishing);
        assertEquals("1", sharedPref().readSharedPreferences("Account_Verify"));

        // Opening again with "Account_Verify" at "1" goes to the profile step, whose progress
        // dialog must close before typing.
        ActivationActivity profile = open();
        waitForProgressDialog();
        profile.ed3.setText("زهرا کاظمی");
        profile.ed4.setText("zahra@example.com");
        profile.b1.performClick();
        waitUntil(profile::isFinishing);
        assertEquals("2", sharedPref().readSharedPreferences("Account_Verify"));
        assertEquals("زهرا کاظمی", sharedPref().readSharedPreferences("Account_Fullname"));
        assertEquals("zahra@example.com", sharedPref().readSharedPreferences("Account_Email"));
    }

    @Test
    public void theCodeIsSentAgainOnlyAfterAMinute() {
        sharedPref().writeSharedPreferences("Account_Phone", "09120000002");
        ActivationActivity activation = open();
        activation.b4.performClick();
        waitUntil(() -> ShadowToast.showedToast("کد فعال سازی مجددا برای شما ارسال شد"));
        String firstCode = backend.lastCodeSentTo("09120000002");
        assertNotNull(firstCode);

        activation.b4.performClick();
        // A second click right after the first is refused at once, with a toast built from
        // R.string.try_later1.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activation.getString(R.string.try_later1)));

        // Backdating the stored send time by 120000 ms (two minutes), in the same yyyy-MM-dd
        // HH:mm:ss form and the Asia/Tehran default zone, lets the next click through; the stored
        // time changing proves the code was sent.
        String twoMinutesAgo = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 120000));
        sharedPref().writeSharedPreferences("Account_ActivationCodeLastSent", twoMinutesAgo);
        activation.b4.performClick();
        waitUntil(() -> !twoMinutesAgo.equals(sharedPref().readSharedPreferences("Account_ActivationCodeLastSent")));
        assertEquals("کد فعال سازی مجددا برای شما ارسال شد", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void afterANetworkErrorTheUserCanSendAgain() throws Exception {
        // From here on, every connection is reset after its request is read, so the activity meets
        // a failure while it waits for the reply.
        resetEveryConnection();
        ActivationActivity register = open();
        register.ed1.setText(NEW_MOBILE);
        register.b1.performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(register.getString(R.string.no_internetAndRecommend)));
        assertTrue(register.ed1.isEnabled());
        assertTrue(register.b1.isEnabled());

        sharedPref().writeSharedPreferences("Account_Phone", "09120000002");
        ActivationActivity verify = open();
        // Both the registering and the verifying step must leave their inputs enabled and the
        // typed text unchanged after a failed call.
        verify.ed2.setText("24680");
        verify.b1.performClick();
        waitUntil(verify.b1::isEnabled);
        assertTrue(verify.ed2.isEnabled());
        assertEquals("24680", verify.ed2.getText().toString());
    }

    @Test
    public void anActivatedAccountGetsItsProfileAndCanLogOut() {
        // A stored phone with "Account_Verify" at "2" makes the activity fetch the profile on
        // opening; text appearing in ed3 is the signal to go on.
        sharedPref().writeSharedPreferences("Account_Phone", "09120000001");
        sharedPref().writeSharedPreferences("Account_Verify", "2");
        ActivationActivity activation = open();
        waitUntil(() -> activation.ed3.getText().length() > 0);
        assertEquals("علی رضایی", activation.ed3.getText().toString());
        assertEquals("ali@example.com", activation.ed4.getText().toString());

        activation.ed3.setText("");
        activation.b1.performClick();
        waitUntil(() -> ShadowToast.showedToast("نام کاربری خالی است"));
        assertEquals("2", sharedPref().readSharedPreferences("Account_Verify"));

        activation.b2.performClick();
        assertEquals("0", sharedPref().readSharedPreferences("Account_Verify"));
        assertEquals("", sharedPref().readSharedPreferences("Account_Phone"));
        assertTrue(activation.isFinishing());
    }
}
