/*
 * Robolectric tests of the sub-category screen for a category. open builds the launch intent with
 * the category and a fixed title and runs the activity through setup. The first test writes two
 * rows to the category's table, named tbl_ plus the category. It expects them listed in sub_type
 * order, and a row click must start JobsActivity carrying the category, sub_type and title. The
 * second test makes the table's query fail and expects an error toast with the loading dialog
 * closed.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import ir.soltator.rashtservice2019.JobsContract.JobsActivity;
import ir.soltator.rashtservice2019.OrdersContract.OrdersAdapter;
import ir.soltator.rashtservice2019.SubCategoryContract.SubCategoryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SubCategoryTest extends AppTestBase {

    private static SubCategoryActivity open(String cat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubCategoryActivity.class)
                .putExtra(OrdersAdapter.CATEGORY_EXTRA, cat)
                .putExtra(OrdersAdapter.TITLE_EXTRA, "تعمیرات");
        return Robolectric.buildActivity(SubCategoryActivity.class, intent).setup().get();
    }

    @Test
    public void subCategoriesAreListedInTheirOrderAndOpenTheProviders() throws Exception {
        String cat = fresh("c");
        // Rows are created in the reverse of their sub_type order (02 before 01), so finding the
        // second row at position 0 shows the list is not in insertion order.
        create("tbl_" + cat, new JSONObject().put("title", "لوله کشی").put("desc", "آب").put("sub_type", "02").put("sub_type_int", 2));
        create("tbl_" + cat, new JSONObject().put("title", "برق کاری").put("desc", "برق").put("sub_type", "01").put("sub_type_int", 1));

        SubCategoryActivity activity = open(cat);
        assertEquals("تعمیرات", text(activity.getWindow().getDecorView(), R.id.title_subcat));
        RecyclerView list = activity.findViewById(R.id.rv_subcat);
        // The rows come from a query, so the list is awaited before its count is read.
        awaitAdapter(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("برق کاری", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_subcat_title));

        // After sorting, position 1 is the 02 row, so the extras must carry 02 and its title.
        clickRow(list, 1);
        Intent jobs = shadowOf(activity).getNextStartedActivity();
        assertEquals(JobsActivity.class.getName(), jobs.getComponent().getClassName());
        // The keys are literal strings, so they must match exactly what the screen puts into the
        // intent.
        assertEquals(cat, jobs.getStringExtra("ir.soltator.rashtservice2019.CAT_EXTRA"));
        assertEquals("02", jobs.getStringExtra("ir.soltator.rashtservice2019.sub_cat_extra"));
        assertEquals("لوله کشی", jobs.getStringExtra("ir.soltator.rashtservice2019.sub_cat_title_extra"));
    }

    @Test
    public void aFailedQueryClosesTheLoadingDialogWithAMessage() throws Exception {
        String cat = fresh("c");
        closedClass("tbl_" + cat);
        open(cat);
        // Taken right after open, while the query is pending, so this is the loading dialog;
        // isShowing is then checked on this same reference once the toast appears.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> "خطا در برقراری ارتباط با سرور".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(loading.isShowing());
    }
}
