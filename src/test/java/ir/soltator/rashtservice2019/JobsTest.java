/*
 * Checks the provider list for one category. open builds the list screen with a category code,
 * sub-category 01 and a title. listing creates rows in tbl_<cat>_01, and awaitRows polls until the
 * adapter holds a given count. The tests assert that only confirmed rows appear, newest first, and
 * that tapping a row starts the order screen with that row's data. They also check that scrolling
 * loads the next page and that the best filter orders by rate.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import ir.soltator.rashtservice2019.ConfirmOrderContract.ConfirmOrderActivity;
import ir.soltator.rashtservice2019.JobsContract.JobsActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class JobsTest extends AppTestBase {

    /**
     * Each test passes a fresh category code, so the screen reads only the rows that test created.
     */
    private static JobsActivity open(String cat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobsActivity.class)
                .putExtra("ir.soltator.rashtservice2019.CAT_EXTRA", cat)
                .putExtra("ir.soltator.rashtservice2019.sub_cat_extra", "01")
                .putExtra("ir.soltator.rashtservice2019.sub_cat_title_extra", "باغبانی");
        return Robolectric.buildActivity(JobsActivity.class, intent).setup().get();
    }

    private static void awaitRows(RecyclerView list, int count) {
        // The adapter may still be null right after setup, so both null and count are checked. The
        // idle afterwards lets view holders bind before they are read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String firstTitle(RecyclerView list) {
        return text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_job_title);
    }

    /**
     * Every row uses sub-category 01, matching the extra that open sets.
     */
    private static void listing(String cat, String title, String confirmed, int rate) throws Exception {
        create("tbl_" + cat + "_01", new JSONObject().put("job_title", title).put("desc", "توضیح " + title)
                .put("address", "رشت").put("phone_number", "01333333333").put("user_name", "09111111111")
                .put("isConfirmed", confirmed).put("rate", rate).put("comments", 0));
    }

    @Test
    public void confirmedProvidersAreListedNewestFirstAndOpenTheOrderScreen() throws Exception {
        String cat = fresh("c");
        listing(cat, "قدیمی", "1", 3);
        listing(cat, "جدید", "1", 2);
        // Unconfirmed, though it has the highest rate, so it must not be listed: only two rows are
        // expected.
        listing(cat, "تایید نشده", "0", 5);
        JobsActivity activity = open(cat);
        assertEquals("باغبانی", text(activity.getWindow().getDecorView(), R.id.title_jobs));
        RecyclerView list = activity.findViewById(R.id.rv_jobs);
        awaitRows(list, 2);
        // "جدید" was created last, so newest-first order puts it at position 0.
        assertEquals("جدید", firstTitle(list));

        clickRow(list, 0);
        Intent order = shadowOf(activity).getNextStartedActivity();
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup().get();
        assertEquals("جدید", text(confirm.getWindow().getDecorView(), R.id.title_jobs));
        assertEquals("توضیح جدید", text(confirm.getWindow().getDecorView(), R.id.tv_item_description));
        // The exact table name reaches the order screen as an extra.
        assertEquals("tbl_" + cat + "_01", order.getStringExtra("com.example.rashtservice2019.exact_cat_extra"));
    }

    @Test
    public void bestOrdersByRateAndScrollingLoadsTheNextPage() throws Exception {
        String cat = fresh("c");
        for (int i = 1; i <= 12; i++) {
            // Twelve confirmed rows, each with rate 1 except row 5, which has rate 5.
            listing(cat, "خدمت " + i, "1", i == 5 ? 5 : 1);
        }
        JobsActivity activity = open(cat);
        RecyclerView list = activity.findViewById(R.id.rv_jobs);
        // Only ten rows arrive at first, so a page holds ten. Row 12, the newest, leads.
        awaitRows(list, 10);
        assertEquals("خدمت 12", firstTitle(list));
        // Scrolling far past the end loads the next page, which brings the two remaining rows.
        list.scrollBy(0, 5000);
        awaitRows(list, 12);

        shadowOf(activity).clickMenuItem(R.id.best);
        assertEquals(activity.getString(R.string.best), text(activity.getWindow().getDecorView(), R.id.tv_filter));
        // The looper is idled inside the poll because the reload must both reset the list to one
        // page of ten and rebind row 0, now the rate-5 row.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.getAdapter().getItemCount() == 10 && "خدمت 5".equals(firstTitle(list));
        });
    }
}
