/*
 * Tests the multimedia list and detail screens. MultimediaActivity loads the active items of the
 * doc_type from its intent, "film" or "ganon", and keeps the loaded list so that a failed reload
 * still shows it. A click starts MultimediaDetailActivity, which plays a film in a VideoView,
 * shows a law's PDF through the online document viewer, counts a visit on each load and links to
 * the item's comments. With the offline switch off, refresh downloads the file to the public
 * Downloads folder and opens it, and downloads it again only when the stored update date differs.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MultimediaActivityTest extends BackendTestSupport {

    /**
     * Waits for the adapter because the list is filled after an asynchronous load.
     */
    private static MultimediaActivity openList(String doc_type) {
        MultimediaActivity list = Robolectric.buildActivity(MultimediaActivity.class,
                new Intent().putExtra("doc_type", doc_type)).setup().get();
        waitUntil(() -> ((ListView) list.findViewById(R.id.listview)).getAdapter() != null);
        return list;
    }

    /** Opens the item at that position of the list, as its click does. */
    private static MultimediaDetailActivity openItem(MultimediaActivity list, int position) {
        ((ListView) list.findViewById(R.id.listview)).performItemClick(null, position, position);
        Intent item = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(MultimediaDetailActivity.class, item).setup().get();
    }

    @Test
    public void eachListShowsTheActiveItemsOfItsType() {
        MultimediaActivity films = openList("film");
        ListAdapter adapter = ((ListView) films.findViewById(R.id.listview)).getAdapter();
        assertEquals(3, adapter.getCount());
        HashMap<?, ?> first = (HashMap<?, ?>) adapter.getItem(0);
        assertEquals("آموزش اعلام خسارت", first.get("title"));
        assertEquals("پیوست: " + films.getString(R.string.hint_DocType_film) + "؛ تاریخ: 1396-11-21؛ شماره کاربر: 1؛ بازدید: 12",
                first.get("other"));
        // A row view is inflated with a throwaway parent to reach its thumbnail, which starts as
        // the an_empty placeholder and is replaced once the picture has loaded.
        ImageView picture = adapter.getView(0, null, new FrameLayout(films)).findViewById(R.id.thumbImage);
        waitUntil(() -> shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.an_empty);

        ListAdapter laws = ((ListView) openList("ganon").findViewById(R.id.listview)).getAdapter();
        assertEquals(2, laws.getCount());
        assertEquals("قانون بیمه شخص ثالث", ((HashMap<?, ?>) laws.getItem(0)).get("title"));
    }

    @Test
    public void onlineAFilmPlaysAndALawOpensInTheViewerAndEachLoadCountsAVisit() {
        MultimediaDetailActivity film = openItem(openList("film"), 0);
        assertEquals("آموزش اعلام خسارت", film.titleView.getText().toString());
        assertEquals(View.VISIBLE, film.videoView.getVisibility());
        assertEquals("http://cms-host.example/Images/cms/1.mp4", shadowOf(film.videoView).getVideoURIString());

        MultimediaDetailActivity law = openItem(openList("ganon"), 0);
        // The web view's URL is checked only after the load's progress dialog has gone.
        waitForProgressDialog();
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://cms-host.example/Images/cms/3.pdf",
                shadowOf(law.webView).getLastLoadedUrl());

        law.button_comments.performClick();
        Intent comments = shadowOf(law).getNextStartedActivity();
        assertEquals(CommentsActivity.class.getName(), comments.getComponent().getClassName());
        // The comments screen receives the item's id, here "3" for the first law.
        assertEquals("3", comments.getStringExtra("app_cms_Id"));

        ListAdapter films = ((ListView) openList("film").findViewById(R.id.listview)).getAdapter();
        // Opening the first film above counted one visit, which raises its count from 12 to 13.
        assertTrue(((HashMap<?, ?>) films.getItem(0)).get("other").toString().endsWith("بازدید: 13"));
    }

    @Test
    public void offlineTheFileIsDownloadedOnceForEachUpdate() throws Exception {
        MultimediaActivity list = openList("ganon");
        MultimediaDetailActivity law = openItem(list, 0);
        // With the switch off, the refresh button saves the file instead of showing it online,
        // here as ganon/3.pdf under Downloads.
        law.switch_offline.setChecked(false);
        law.button_refresh_title.performClick();
        File pdf = new File(android.os.Environment.getExternalStoragePublicDirectory(
                android.os.Environment.DIRECTORY_DOWNLOADS), "MahakPublic/Multimedia/ganon/3.pdf");
        // peekNextStartedActivity waits without consuming the intent; the get below removes it, so
        // the next wait sees only a newly started one.
        waitUntil(() -> shadowOf(law).peekNextStartedActivity() != null);
        Intent open = shadowOf(law).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        assertEquals(pdf.getAbsolutePath(), open.getData().getPath());
        // ISO-8859-1 maps each byte to one char, so the header check works on the raw bytes.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));

        // the same dateUpdate keeps the file, another one downloads it again
        Files.write(pdf.toPath(), "kept".getBytes(StandardCharsets.ISO_8859_1));
        law.button_refresh_title.performClick();
        waitUntil(() -> shadowOf(law).peekNextStartedActivity() != null);
        shadowOf(law).getNextStartedActivity();
        assertEquals("kept", new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1));

        // Storing a different update date under this item's key makes the next refresh download
        // the file again and overwrite it.
        sharedPref().writeSharedPreferences("MultimediaDetailActivity_3_otherVariable__date_cms", "/Date(1)/");
        law.button_refresh_title.performClick();
        waitUntil(() -> shadowOf(law).peekNextStartedActivity() != null);
        assertNotEquals("kept", new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1));
    }

    @Test
    public void aFailedLoadKeepsTheStoredList() {
        openList("film");
        // The first open has stored the list, so with the backend stopped the second open still
        // shows its three items.
        backend.stop();
        MultimediaActivity films = openList("film");
        assertEquals(3, ((ListView) films.findViewById(R.id.listview)).getAdapter().getCount());
        // showedToast searches every toast shown, not only the latest; the details part carries
        // the connection error text.
        assertTrue(ShadowToast.showedToast(films.getString(R.string.title_operation_fails) + "\n\n"
                + films.getString(R.string.details) + ": Connection refused"));
    }

    @Test
    public void anItemWithoutAFileSaysSo() {
        // The third film has no attachment, so the same message appears in the waiting text and as
        // a toast.
        MultimediaDetailActivity film = openItem(openList("film"), 2);
        assertEquals(film.getString(R.string.title_lable_noAttachment), film.textView_waitingOrError.getText().toString());
        assertEquals(film.getString(R.string.title_lable_noAttachment), ShadowToast.getTextOfLatestToast());
    }
}
