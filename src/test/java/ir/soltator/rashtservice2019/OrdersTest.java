/*
 * Checks the main order tab. An ad row created through the master request must appear in the
 * slider, and the category grid must hold 14 items. The first item must start the sub-category
 * screen, and three items must start the provider list directly. The ad row is deleted in finally
 * whatever the outcome.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;

import ir.soltator.rashtservice2019.JobsContract.JobsActivity;
import ir.soltator.rashtservice2019.OrdersContract.OrdersAdapter;
import ir.soltator.rashtservice2019.SubCategoryContract.SubCategoryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

public class OrdersTest extends AppTestBase {

    /**
     * Reads the slider's private mSliderAdapter field by reflection and scans each slide's
     * description. A reflection failure is reported as an assertion failure.
     */
    private static boolean sliderShows(SliderLayout slider, String description) {
        try {
            Field field = SliderLayout.class.getDeclaredField("mSliderAdapter");
            field.setAccessible(true);
            SliderAdapter adapter = (SliderAdapter) field.get(slider);
            for (int i = 0; i < adapter.getCount(); i++) {
                if (description.equals(adapter.getSliderView(i).getDescription())) {
                    return true;
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void categoryGridAndAdSliderLeadToSubCategoriesOrProviders() throws Exception {
        String description = fresh("ad");
        // The description is fresh, so only this run's ad can match.
        String ad = master("POST", "classes/tbl_ads",
                new JSONObject().put("desc", description).put("image_url", "ad.png")).getString("objectId");
        try {
            MainActivity activity = Robolectric.setupActivity(MainActivity.class);
            SliderLayout slider = activity.findViewById(R.id.slider);
            waitFor(() -> sliderShows(slider, description));

            RecyclerView grid = activity.findViewById(R.id.rv_orders);
            assertEquals(14, grid.getAdapter().getItemCount());
            clickRow(grid, 0);
            Intent sub = shadowOf(activity).getNextStartedActivity();
            assertEquals(SubCategoryActivity.class.getName(), sub.getComponent().getClassName());
            assertEquals("01", sub.getStringExtra(OrdersAdapter.CATEGORY_EXTRA));
            assertEquals("نظافت", sub.getStringExtra(OrdersAdapter.TITLE_EXTRA));

            // Gardening, rent and furniture have no sub-categories.
            String[] direct = {"07", "10", "11"};
            for (int i = 0; i < direct.length; i++) {
                // Grid positions 8, 9 and 10 hold codes 07, 10 and 11. For example, i = 1 clicks
                // position 9 and expects category 10.
                clickRow(grid, 8 + i);
                Intent jobs = shadowOf(activity).getNextStartedActivity();
                assertEquals(JobsActivity.class.getName(), jobs.getComponent().getClassName());
                assertEquals(direct[i], jobs.getStringExtra("ir.soltator.rashtservice2019.CAT_EXTRA"));
                // These categories are passed sub-category 01 straight away.
                assertEquals("01", jobs.getStringExtra("ir.soltator.rashtservice2019.sub_cat_extra"));
            }
        } finally {
            master("DELETE", "classes/tbl_ads/" + ad, null);
        }
    }
}
