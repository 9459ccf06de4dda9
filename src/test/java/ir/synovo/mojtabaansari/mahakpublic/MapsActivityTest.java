/*
 * Walks MapsActivity's claim report flow against the test backend. Opening reads Account_Phone and
 * loads that user's policies into a spinner; a user without one is told to add a policy and the
 * screen closes. A long click on the map sets a marker, and accepting it fills the coordinates and
 * shows the form with a notice dialog. Picking a policy loads its insurer's branches, and the date
 * field works in Persian dates. Submitting yields a tracking code, and the dialog's button hands
 * over to SavabeghKhesaratActivity, where the stored claim is found by that code.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MapsActivityTest extends BackendTestSupport {

    /**
     * Stores the phone before building, since the activity looks the user up while it starts, then
     * waits for the asynchronously filled policy spinner.
     */
    private static MapsActivity openFor(String mobile) {
        sharedPref().writeSharedPreferences("Account_Phone", mobile);
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        waitUntil(() -> maps.spinner_shomareBimeName.getAdapter() != null);
        return maps;
    }

    @Test
    public void aMarkedPlaceAndTheFormReportTheClaim() {
        MapsActivity maps = openFor("09120000001");
        waitForProgressDialog();
        assertEquals(1, maps.spinner_shomareBimeName.getAdapter().getCount());
        maps.linearLayout_button_marker_accept.performClick();
        // Accepting before any marker is placed only shows a toast and keeps the form hidden.
        assertEquals(maps.getString(R.string.message_no_marker), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, maps.linearLayout_moreNew.getVisibility());

        // A long click on the map fragment's view places the marker here, and accepting copies its
        // latitude into the field.
        maps.getSupportFragmentManager().findFragmentById(R.id.map).getView().performLongClick();
        maps.linearLayout_button_marker_accept.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("35.6968141", maps.editText_latitude.getText().toString());
        assertEquals(View.VISIBLE, maps.linearLayout_moreNew.getVisibility());
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("نکته ای در مورد ثبت اعلام خسارت", ((TextView) notice.findViewById(R.id.alertTitle)).getText().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // the policy's insurer (2) brings its active branches
        assertEquals("1397-2-123456", maps.editText_shomareBimeName.getText().toString());
        assertEquals(2, maps.spinner_ShobeBimegarId.getAdapter().getCount());
        maps.spinner_ShobeBimegarId.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Selecting index 1 writes that branch's id into the text field.
        assertEquals("2121", maps.editText_ShobeBimegarId.getText().toString());

        calendarRoozh today = new calendarRoozh();
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Calendar.MONTH counts from zero, so one is added before today is converted to the
        // Persian date that the field shows by default.
        today.GregorianToPersian(now.get(java.util.Calendar.YEAR), now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH));
        assertEquals(today.getYear() + "/" + today.getMonth() + "/" + today.getDay(), maps.editText_date_vogoee_Khesarat.getText().toString());
        pickPersianDate(maps.editText_date_vogoee_Khesarat, 1405, 9, 20);
        // The field shows the picked date without zero padding, while the history row below shows
        // the month padded, as 1405/09/20.
        assertEquals("1405/9/20", maps.editText_date_vogoee_Khesarat.getText().toString());
        maps.editText_NameRanande.setText("رضا رضایی");

        maps.linearLayout_moreNew_button_accept.performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("کد پیگیری صادر شد: "));
        // Whatever follows the toast's prefix is the claim's id, used below to find its row in the
        // history.
        String fid = ShadowToast.getTextOfLatestToast().substring("کد پیگیری صادر شد: ".length());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent history = shadowOf(maps).getNextStartedActivity();
        assertEquals(SavabeghKhesaratActivity.class.getName(), history.getComponent().getClassName());
        assertTrue(maps.isFinishing());

        // the claim was stored with the accident date sent as Gregorian 2026-12-11
        SavabeghKhesaratActivity savabegh = Robolectric.buildActivity(SavabeghKhesaratActivity.class, history).setup().get();
        waitUntil(() -> savabegh.listView.getAdapter() != null);
        HashMap<?, ?> claim = null;
        // If several rows match the id, the last one is kept.
        for (int i = 0; i < savabegh.listView.getAdapter().getCount(); i++) {
            HashMap<?, ?> row = (HashMap<?, ?>) savabegh.listView.getAdapter().getItem(i);
            if (row.get("description").toString().startsWith("شناسه: " + fid + "؛ ")) {
                claim = row;
            }
        }
        assertTrue(claim.get("description").toString().endsWith("شماره بیمه: 1397-2-123456"));
        assertTrue(claim.get("other").toString().endsWith("تاریخ وقوع: 1405/09/20"));
    }

    @Test
    public void expiredPoliciesAreLeftOut() {
        MapsActivity maps = openFor("09120000003");
        // Two policies remain in the spinner and, unlike the next user, the screen stays open.
        assertEquals(2, maps.spinner_shomareBimeName.getAdapter().getCount());
        assertFalse(maps.isFinishing());
    }

    @Test
    public void aUserWithoutAValidPolicyIsSentToAddOne() {
        MapsActivity maps = openFor("09120000002");
        // With no usable policy the toast ends with the add-policy label and the activity
        // finishes.
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(maps.getString(R.string.title_lable_bimeNew)));
        assertTrue(maps.isFinishing());
    }
}
