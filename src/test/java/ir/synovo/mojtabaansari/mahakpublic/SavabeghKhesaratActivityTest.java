/*
 * Tests the claim history screen and its detail screen. SavabeghKhesaratActivity loads the claims
 * of the user in Account_Phone and shows each one with a title, description, dates and a state
 * colour. It filters them with one tab per state, reloads every minute and keeps the stored claims
 * when a reload fails. Tapping a row opens ScrollingActivity with the claim's type and id; that
 * screen lists the claim's details and, for a claim in process, the assessor and their position on
 * a map.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SavabeghKhesaratActivityTest extends BackendTestSupport {

    /**
     * Stores the phone first, since the user is looked up while the activity starts, then waits
     * for the first asynchronous load.
     */
    private static SavabeghKhesaratActivity openFor(String mobile) {
        sharedPref().writeSharedPreferences("Account_Phone", mobile);
        SavabeghKhesaratActivity savabegh = Robolectric.buildActivity(SavabeghKhesaratActivity.class).setup().get();
        waitUntil(() -> savabegh.listView.getAdapter() != null);
        return savabegh;
    }

    /**
     * Runs the action and waits for a new adapter, compared by identity, so every tab or reload
     * must install a fresh adapter for this to return. The titles are then read in list order.
     */
    private static List<String> titlesAfter(SavabeghKhesaratActivity savabegh, Runnable action) {
        ListAdapter before = savabegh.listView.getAdapter();
        action.run();
        waitUntil(() -> savabegh.listView.getAdapter() != before);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < savabegh.listView.getAdapter().getCount(); i++) {
            titles.add(((HashMap<?, ?>) savabegh.listView.getAdapter().getItem(i)).get("title").toString());
        }
        return titles;
    }

    @Test
    public void claimsShowWithTheirStateTabsAndRefreshEveryMinute() {
        SavabeghKhesaratActivity savabegh = openFor("09120000001");
        HashMap<?, ?> first = (HashMap<?, ?>) savabegh.listView.getAdapter().getItem(0);
        assertEquals("خسارت 1: " + savabegh.getString(R.string.button_SavabeghState_4end), first.get("title"));
        assertEquals("شناسه: 127293؛ شماره بیمه: 1397-2-123456", first.get("description"));
        assertEquals("تاریخ ثبت: 1396/12/10؛ تاریخ وقوع: 1396/12/09", first.get("other"));
        // The ended claim is tinted with this colour.
        assertEquals("#ccffcc", first.get("backgroundColor"));

        assertEquals(List.of("خسارت 2: در حال بررسی"),
                titlesAfter(savabegh, savabegh.button_SavabeghState_2inprosess::performClick));
        assertEquals(List.of("خسارت 1: پایان یافته"),
                titlesAfter(savabegh, savabegh.button_SavabeghState_4end::performClick));
        // None of this user's claims is in the reported state, so that tab shows an empty list.
        assertEquals(List.of(), titlesAfter(savabegh, savabegh.button_SavabeghState_1eelam::performClick));
        assertEquals(2, titlesAfter(savabegh, savabegh.button_SavabeghState_0all::performClick).size());

        // Sixty seconds of main looper time trigger the periodic reload, which again installs an
        // adapter holding both claims.
        assertEquals(2, titlesAfter(savabegh, () -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))).size());

        savabegh.listView.performItemClick(null, 1, 1);
        Intent detail = shadowOf(savabegh).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("SavabeghKhesaratActivity", detail.getStringExtra("dialogue_Type"));
        // Row 1 is the second claim, so its id 127294 is passed along with the screen type.
        assertEquals("127294", detail.getStringExtra("dialogue_Id"));
    }

    @Test
    public void eachStateTabListsTheClaimsOfThatState() {
        SavabeghKhesaratActivity savabegh = openFor("09120000003");
        assertEquals(List.of("خسارت 2: ارجاع به بیمه گر"),
                titlesAfter(savabegh, savabegh.button_SavabeghState_3insurer::performClick));
        assertEquals(List.of("خسارت 3: حذف شده"),
                titlesAfter(savabegh, savabegh.button_SavabeghState_5deleted::performClick));

        Intent intent = new Intent()
                .putExtra("dialogue_Type", "SavabeghKhesaratActivity")
                .putExtra("dialogue_Id", "127296");
        ScrollingActivity detail = Robolectric.buildActivity(ScrollingActivity.class, intent).setup().get();
        assertTrue(detail.textView_Detail.getText().toString().contains("وضعیت: ارجاع به بیمه گر"));
    }

    @Test
    public void aFailedRefreshKeepsTheStoredClaims() {
        SavabeghKhesaratActivity savabegh = openFor("09120000001");
        backend.stop();
        // The tab still lists both claims after the request fails, and the stored list remains
        // text that starts as an array.
        assertEquals(2, titlesAfter(savabegh, savabegh.button_SavabeghState_0all::performClick).size());
        assertTrue(sharedPref().readSharedPreferences("Account_Get_ElameKhesarat").startsWith("["));
    }

    @Test
    public void leavingDuringAFetchClosesItsDialog() {
        sharedPref().writeSharedPreferences("Account_Phone", "09120000001");
        ActivityController<SavabeghKhesaratActivity> controller = Robolectric.buildActivity(SavabeghKhesaratActivity.class).setup();
        SavabeghKhesaratActivity savabegh = controller.get();
        waitUntil(() -> savabegh.listView.getAdapter() != null);
        savabegh.button_SavabeghState_0all.performClick();
        // The tab click shows a progress dialog while the fetch runs.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().destroy();
        // Destroying the activity in the middle of the fetch dismisses that dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Waiting for the task flag to drop keeps the background fetch from running on into the
        // next test.
        waitUntil(() -> !savabegh.isRunning_AsyncTask_WebService_Runner);
    }

    @Test
    public void aDetailOpenedWithoutItsTypeShowsNothing() {
        ScrollingActivity detail = Robolectric.buildActivity(ScrollingActivity.class).setup().get();
        // Without dialogue_Type the detail text stays empty.
        assertEquals("", detail.textView_Detail.getText().toString());
    }

    @Test
    public void aClaimInProcessShowsTheAssessorOnTheMap() {
        openFor("09120000001");
        Intent intent = new Intent()
                .putExtra("dialogue_Type", "SavabeghKhesaratActivity")
                .putExtra("dialogue_Id", "127294");
        ScrollingActivity detail = Robolectric.buildActivity(ScrollingActivity.class, intent).setup().get();
        String text = detail.textView_Detail.getText().toString();
        assertTrue(text, text.contains("شناسه خسارت: 127294\nشماره بیمه: 1397-2-123456"));
        assertTrue(text, text.contains("مشخصات کارشناس: حسین کریمی"));
        assertEquals(View.VISIBLE, detail.linearLayout_Map.getVisibility());
        // The image starts as the elamekhesarat placeholder and changes once the claim's picture
        // arrives.
        waitUntil(() -> shadowOf(detail.imageView_General.getDrawable()).getCreatedFromResId() != R.drawable.elamekhesarat);
        waitForProgressDialog();

        // A minute of looper time lets the assessor's position be placed on the map.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        List<Marker> markers = new ArrayList<>();
        ((SupportMapFragment) detail.getSupportFragmentManager().findFragmentById(R.id.mapDetails))
                .getMapAsync((GoogleMap map) -> markers.addAll(map.getMarkers()));
        assertEquals(1, markers.size());
        assertEquals(35.7219, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(51.3347, markers.get(0).getPosition().longitude, 1e-9);
        // The same coordinates are also printed in the text under the map.
        assertTrue(detail.textView_mapDetails.getText().toString().contains("latitude: 35.7219, longitude: 51.3347"));
    }
}
