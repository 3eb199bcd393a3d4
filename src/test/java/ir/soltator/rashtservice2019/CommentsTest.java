/*
 * Robolectric tests of a listing's reviews, reached from ConfirmOrderActivity. The comments list
 * shows only confirmed reviews for the listing's exact_cat. A new rating updates the listing's
 * average and count, saves an unconfirmed review and pushes the admin, and a failed save closes
 * the progress dialog. Reviews live in a class named tbl_ plus the provider's phone, and listings
 * in a freshly named tbl_ class, so each test's rows are its own.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import ir.soltator.rashtservice2019.CommentsContract.CommentsActivity;
import ir.soltator.rashtservice2019.ConfirmOrderContract.ConfirmOrderActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CommentsTest extends AppTestBase {

    /**
     * Builds a review row as the app stores it. is_confirmed "1" marks a review for display, and
     * rate 4 is what the list shows as 4.0.
     */
    private static JSONObject review(String exactCat, String comment, String confirmed) throws Exception {
        return new JSONObject().put("is_order", "0").put("is_confirmed", confirmed).put("exact_cat", exactCat)
                .put("comment", comment).put("comment_from", "سارا").put("rate", 4);
    }

    @Test
    public void onlyConfirmedReviewsOfTheListingAreShown() throws Exception {
        String provider = freshPhone();
        String exactCat = "tbl_" + fresh("c") + "_01";
        // Three reviews from one provider. Only the first is both confirmed and for this
        // exact_cat, so the list must hold it alone.
        create("tbl_" + provider, review(exactCat, "عالی بود", "1"));
        create("tbl_" + provider, review(exactCat, "هنوز تایید نشده", "0"));
        create("tbl_" + provider, review("tbl_other_01", "برای خدمت دیگر", "1"));

        Intent listing = ConfirmOrderTest.listingIntent(provider, exactCat, fresh("o"));
        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class, listing).setup().get();
        order.findViewById(R.id.tv_comment).performClick();
        // Opens the comments screen from the intent the order screen starts, so the extras it
        // passes are tested too.
        Intent comments = shadowOf(order).getNextStartedActivity();
        CommentsActivity activity = Robolectric.buildActivity(CommentsActivity.class, comments).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_comments);
        awaitAdapter(list);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("عالی بود", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_comment));
        // The stored integer rate 4 is shown as the float text 4.0.
        assertEquals("4.0", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_rate));
    }

    /** Opens the listing's order screen and taps "add a comment". */
    private static Dialog ratingDialog(String provider, String exactCat, String listingId) {
        ConfirmOrderActivity order = Robolectric.buildActivity(ConfirmOrderActivity.class,
                ConfirmOrderTest.listingIntent(provider, exactCat, listingId)).setup().get();
        order.findViewById(R.id.tv_add_comment).performClick();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void ratingAveragesOverAllCommentsSavesTheReviewAndNotifiesTheAdmin() throws Exception {
        signUpUser("امیر", "12345");
        String provider = freshPhone();
        String exactCat = "tbl_" + fresh("c") + "_01";
        // The listing starts at rate 4 over 3 comments. A 2-star rating gives (4*3+2)/4 = 3.5 and
        // a count of 4, as asserted below.
        String listingId = create(exactCat, new JSONObject().put("user_name", provider).put("rate", 4).put("comments", 3));
        // Gives the admin's device id a reachable device, so the admin push can be seen in the
        // log.
        installDevice("09000000000");
        Dialog dialog = ratingDialog(provider, exactCat, listingId);
        // Submitting with no rating and no text is refused with a toast. It saves nothing, as the
        // count of one review below shows.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("لطفا تمامی فیلد ها را پر کنید.", ShadowToast.getTextOfLatestToast());

        ((RatingBar) dialog.findViewById(R.id.framework_normal_ratingbar)).setRating(2);
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("خوب بود");
        dialog.findViewById(R.id.btn_ok).performClick();
        // The thank-you toast follows the save, so waiting on it puts the REST checks after the
        // app's writes.
        waitFor(() -> "با تشکر..نظر شما بعد از بررس نمایش داده خواهد شد.".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject listing = master("GET", "classes/" + exactCat + "/" + listingId, null);
        assertEquals(3.5, listing.getDouble("rate"), 0.001);
        assertEquals(4, listing.getInt("comments"));
        JSONArray reviews = find("tbl_" + provider, new JSONObject().put("exact_cat", exactCat));
        assertEquals(1, reviews.length());
        // The new review starts unconfirmed, so the comments list would not show it yet.
        assertEquals("0", reviews.getJSONObject(0).getString("is_confirmed"));
        assertEquals("امیر", reviews.getJSONObject(0).getString("comment_from"));
        // The admin push names the provider's review class.
        awaitPush("09000000000", "نظر برای : tbl_" + provider);
    }

    @Test
    public void aReviewThatCannotBeSavedClosesTheProgressDialog() throws Exception {
        signUpUser("امیر", "12345");
        String provider = freshPhone();
        // Only the provider's review class is closed, so the save fails while the listing class
        // still works.
        closedClass("tbl_" + provider);
        String exactCat = "tbl_" + fresh("c") + "_01";
        String listingId = create(exactCat, new JSONObject().put("user_name", provider).put("rate", 1).put("comments", 0));
        Dialog dialog = ratingDialog(provider, exactCat, listingId);
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("خوب بود");
        dialog.findViewById(R.id.btn_ok).performClick();
        // Taken right after the click, so this is the progress dialog the save opened, not the
        // rating dialog.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> "خطا در برقراری ارتباط با سرور".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the progress dialog is dismissed and the rating dialog stays open.
        assertFalse(progress.isShowing());
        assertTrue(dialog.isShowing());
    }
}
