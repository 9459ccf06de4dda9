/*
 * Drives CommentsActivity against the test backend inherited from BackendTestSupport. It opens one
 * item's comment list, checks the loaded row, then tries to post. The post is refused with the
 * activation message until a phone and verify state are written to shared preferences. It is
 * refused again with a required-field message while the text is empty, and is then added as the
 * list's second row.
 */
package ir.synovo.mojtabaansari.mahakpublic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Html;
import android.widget.ListAdapter;

import java.util.HashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CommentsActivityTest extends BackendTestSupport {

    /**
     * Builds the activity from an intent carrying the item id, title and thumbnail address, then
     * waits for the adapter because the comments arrive asynchronously.
     */
    private static CommentsActivity openForItem(String app_cms_Id) {
        Intent intent = new Intent().putExtra("app_cms_Id", app_cms_Id).putExtra("title", "آموزش اعلام خسارت")
                .putExtra("thumbImage", "http://cms-host.example/Images/cms/" + app_cms_Id + ".png");
        CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class, intent).setup().get();
        waitUntil(() -> comments.listView.getAdapter() != null);
        return comments;
    }

    @Test
    public void theItemsShownCommentsLoadAndAnActivatedAccountAddsOne() {
        CommentsActivity comments = openForItem("1");
        ListAdapter adapter = comments.listView.getAdapter();
        assertEquals(1, adapter.getCount());
        // Each row is a HashMap whose "description" holds the comment text and whose "other" holds
        // the user number and date.
        assertEquals("ویدیوی بسیار مفیدی بود", ((HashMap<?, ?>) adapter.getItem(0)).get("description"));
        assertEquals("شماره کاربر: 101؛ تاریخ: 1396/11/26", ((HashMap<?, ?>) adapter.getItem(0)).get("other"));

        comments.button_more.performClick();
        comments.linearLayout_moreNew_editText.setText("خیلی خوب بود");
        comments.linearLayout_moreNew_button_accept.performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(comments.getString(R.string.activity_activation_message)));

        // A phone together with verify state "2" is what the next post attempt is accepted under;
        // the activity is reopened so it reads them at start.
        sharedPref().writeSharedPreferences("Account_Phone", "09120000001");
        sharedPref().writeSharedPreferences("Account_Verify", "2");
        comments = openForItem("1");
        comments.button_more.performClick();
        comments.linearLayout_moreNew_button_accept.performClick();
        // The expected message is rebuilt the same way: required label, two newlines, field label
        // and hint, passed through Html.fromHtml and compared as plain text.
        assertEquals(Html.fromHtml(comments.getString(R.string.title_lable_require) + "\n\n"
                        + comments.getString(R.string.title_lable_field) + ": " + comments.getString(R.string.hint_input_commentText)).toString(),
                ShadowToast.getTextOfLatestToast());

        comments.linearLayout_moreNew_editText.setText("خیلی خوب بود");
        comments.linearLayout_moreNew_button_accept.performClick();
        // A final copy is needed because the lambda below cannot capture comments, which was
        // reassigned above.
        CommentsActivity stored = comments;
        waitUntil(() -> stored.listView.getAdapter().getCount() == 2);
        // The new comment is appended after the loaded one, and the input is cleared once it is
        // stored.
        assertEquals("خیلی خوب بود", ((HashMap<?, ?>) stored.listView.getAdapter().getItem(1)).get("description"));
        assertEquals("", stored.linearLayout_moreNew_editText.getText().toString());
    }
}
