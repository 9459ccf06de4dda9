/*
 * Opens BimeActivity for phone numbers whose policies the local SoapBackend returns. It checks the
 * list, its state tabs, the warning dialog, the add form and the detail screen. Rows are read back
 * as the HashMap items of the list's adapter through their "title", "description", "other" and
 * "thumbImage" values. Two tests stop the back end: one shows what still works from the data
 * stored in preferences, the other that a save then fails with the form left open.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BimeActivityTest extends BackendTestSupport {

    /**
     * The phone is stored before the activity is built so that its loading uses it; a non-null
     * adapter marks the first list as shown.
     */
    private static BimeActivity openFor(String mobile) {
        sharedPref().writeSharedPreferences("Account_Phone", mobile);
        BimeActivity bime = Robolectric.buildActivity(BimeActivity.class).setup().get();
        waitUntil(() -> bime.listView.getAdapter() != null);
        return bime;
    }

    private static List<String> titles(BimeActivity bime) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = bime.listView.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The cast holds because the items are the maps the rows were built from; a row
            // without "title" would throw a NullPointerException here.
            titles.add(((HashMap<?, ?>) adapter.getItem(i)).get("title").toString());
        }
        return titles;
    }

    /**
     * Compares adapter identity, not content: each tab click is expected to install a new adapter,
     * and if one kept the old adapter the wait would time out after 15 seconds.
     */
    private static List<String> showTab(BimeActivity bime, View tab) {
        ListAdapter before = bime.listView.getAdapter();
        tab.performClick();
        waitUntil(() -> bime.listView.getAdapter() != before);
        return titles(bime);
    }

    @Test
    public void policiesLoadWithTheirTabsAndTheExpiryWarning() {
        BimeActivity bime = openFor("09120000003");
        assertEquals(28, bime.s2.getAdapter().getCount());
        assertEquals(14, bime.s3.getAdapter().getCount());

        // the active tab first: the policy valid for 200 days and the one ending in 5
        List<String> active = titles(bime);
        // Of this account's three policies, two are active; the warning dialog's message quotes
        // the second active title and also carries the text the expired row shows.
        assertEquals(2, active.size());
        assertTrue(active.get(1), active.get(1).contains("تا انقضا"));
        AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) warning.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.contains(active.get(1)));
        assertTrue(message.contains("منقضی شده]"));
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertEquals(3, showTab(bime, bime.button_BimeState_0all).size());
        List<String> expired = showTab(bime, bime.button_BimeState_2expired);
        assertEquals(1, expired.size());
        assertTrue(expired.get(0).contains("منقضی شده"));
        List<String> alert = showTab(bime, bime.button_BimeState_3alert);
        assertEquals(2, alert.size());
        // The alert tab repeats the single expired row as its second entry.
        assertEquals(expired.get(0), alert.get(1));
    }

    @Test
    public void theAddFormChecksItsFieldsAndStoresThePolicy() {
        BimeActivity bime = openFor("09120000001");
        // This account starts with one policy, so after the save the all tab shows two and the new
        // one sits at index 1.
        assertEquals(1, titles(bime).size());
        bime.button_showAddNew.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bime.linearLayout_moreNew.getVisibility());

        bime.linearLayout_moreNew_button_accept.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().contains(bime.getString(R.string.hint_input_shomareBimeName)));

        bime.editText_shomareBimeName.setText("1405-16-777");
        bime.s3.setSelection(9); // motorcycle
        // Index 15 is the sixteenth entry; it comes back as "npid":16 in the stored JSON and as
        // R.drawable.bime_16 for the thumbnail.
        bime.s2.setSelection(15); // insurer 16
        bime.s1.setSelection(1);
        bime.s5.setSelection(13); // plate type 16
        shadowOf(Looper.getMainLooper()).idle();
        // Selection 13 of s5 shows linearLayout_Pelak_Motor; its top number is then refused at two
        // characters and accepted at three.
        assertEquals(View.VISIBLE, bime.linearLayout_Pelak_Motor.getVisibility());
        bime.editText_Pelak_TopNo.setText("12");
        bime.linearLayout_moreNew_button_accept.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(bime.getString(R.string.title_lable_lengthNotCorrcet)));
        bime.editText_Pelak_TopNo.setText("123");
        bime.editText_Pelak_DownNo.setText("45678");

        // pickPersianDate sets the day, month and year wheels of the picker dialog and presses OK;
        // the field then shows the date without zero padding, as "1405/7/1".
        pickPersianDate(bime.editText_dateStart, 1405, 7, 1);
        bime.editText_shomareBimeName.requestFocus();
        assertEquals("1405/7/1", bime.editText_dateStart.getText().toString());
        // Day 31 is valid for month 6, because the first six Persian months have 31 days.
        pickPersianDate(bime.editText_dateEnd, 1406, 6, 31);
        bime.linearLayout_moreNew_button_accept.performClick();
        waitUntil(() -> ShadowToast.showedToast(bime.getString(R.string.title_operation_successUploading)));

        List<String> all = showTab(bime, bime.button_BimeState_0all);
        assertEquals(2, all.size());
        HashMap<?, ?> added = (HashMap<?, ?>) bime.listView.getAdapter().getItem(1);
        // sent as Gregorian dates (2026-09-23 and 2027-09-22), shown again in the Persian calendar
        assertTrue(added.get("description").toString().contains("شروع: ۱۴۰۵/۰۷/۰۱؛ پایان: ۱۴۰۶/۰۶/۳۱"));
        // The numbers typed as 123 and 45678 come back in the row's "other" text in Persian
        // digits, separated by a space.
        assertTrue(added.get("other").toString().contains("۱۲۳ ۴۵۶۷۸"));
        assertEquals(String.valueOf(R.drawable.bime_16), added.get("thumbImage"));
        assertTrue(sharedPref().readSharedPreferences("Account_App_userBime").contains("\"npid\":16,"));
    }

    @Test
    public void aPolicyWithoutAnEndDateIsListedWithoutAWarning() {
        BimeActivity bime = openFor("09120000004");
        List<String> active = titles(bime);
        // The policy without an end date is still listed as active, but only the second active row
        // is quoted in the warning.
        assertEquals(2, active.size());
        String message = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.contains(active.get(1)));
        assertFalse(message.contains(active.get(0)));
    }

    @Test
    public void aFirstOpenWithTheBackEndDownStillBindsTheSpinners() {
        // Stopping the back end before the activity is built makes its first calls fail, yet s2
        // still gets an adapter.
        backend.stop();
        sharedPref().writeSharedPreferences("Account_Phone", "09120000003");
        BimeActivity bime = Robolectric.buildActivity(BimeActivity.class).setup().get();
        waitForProgressDialog();
        assertNotNull(bime.s2.getAdapter());
    }

    @Test
    public void withTheBackEndDownTheStoredListsStayAndASaveFails() {
        BimeActivity bime = openFor("09120000003");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Stopping after a successful open leaves the stored data: the all tab and s2 are rebuilt
        // from it, and "Account_App_userBime" still holds a JSON array.
        backend.stop();
        assertEquals(3, showTab(bime, bime.button_BimeState_0all).size());
        assertEquals(28, bime.s2.getAdapter().getCount());
        assertTrue(sharedPref().readSharedPreferences("Account_App_userBime").startsWith("["));

        bime.button_showAddNew.performClick();
        bime.editText_shomareBimeName.setText("1405-16-778");
        pickPersianDate(bime.editText_dateStart, 1405, 7, 1);
        pickPersianDate(bime.editText_dateEnd, 1406, 6, 31);
        // The save needs the back end, so it fails with a toast built from
        // R.string.title_operation_fails, and the form stays visible for another try.
        bime.linearLayout_moreNew_button_accept.performClick();
        waitForProgressDialog();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(bime.getString(R.string.title_operation_fails)));
        assertEquals(View.VISIBLE, bime.linearLayout_moreNew.getVisibility());
    }

    @Test
    public void aClickOpensThePolicyDetail() {
        BimeActivity bime = openFor("09120000003");
        // A click on row 0 with a null view is enough; the started intent carries the policy's id
        // in the "dialogue_Id" extra.
        bime.listView.performItemClick(null, 0, 0);
        Intent detail = shadowOf(bime).getNextStartedActivity();
        assertEquals(ScrollingActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("dialogue_Id"));

        ScrollingActivity scrolling = Robolectric.buildActivity(ScrollingActivity.class, detail).setup().get();
        String text = scrolling.textView_Detail.getText().toString();
        assertTrue(text, text.contains("شماره بیمه: 1397-16-555001"));
        // The end date is matched only by its 14xx/xx/xx pattern, not by a fixed value.
        assertTrue(text, text.matches("(?s).*تاریخ پایان: 14\\d\\d/\\d\\d/\\d\\d.*"));
        assertTrue(text, text.contains("معتبر تا 199 روز دیگر"));
        assertEquals(View.GONE, scrolling.linearLayout_Map.getVisibility());
        assertEquals(R.drawable.bime_16, shadowOf(scrolling.imageView_General.getDrawable()).getCreatedFromResId());
    }
}
