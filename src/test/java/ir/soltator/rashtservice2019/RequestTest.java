/*
 * Checks a provider's incoming orders screen. Orders are rows with is_order "1" in tbl_ plus the
 * provider's phone. The screen is opened from item 3 of the main activity's more list and must
 * list only those rows, newest first, with labelled name and mobile fields.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseUser;

import ir.soltator.rashtservice2019.RequestContract.RequestActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class RequestTest extends AppTestBase {

    /**
     * Builds the fields of one order row; phone_number and desc are left empty.
     */
    private static JSONObject order(String name) throws Exception {
        return new JSONObject().put("is_order", "1").put("full_name", name).put("address", "رشت")
                .put("mobile_number", "09122222222").put("phone_number", "").put("date_time", "1403/2/3--10:0")
                .put("desc", "");
    }

    @Test
    public void providerSeesTheIncomingOrdersNewestFirst() throws Exception {
        ParseUser provider = signUpUser("حسن", "12345");
        // Marks the user as cooperating before the main activity is built.
        provider.put("is_cooprate", true);
        create("tbl_" + provider.getUsername(), order("مشتری اول"));
        // A row with is_order "0" must be skipped, so two rows are expected.
        create("tbl_" + provider.getUsername(), new JSONObject().put("is_order", "0").put("comment", "نظر"));
        create("tbl_" + provider.getUsername(), order("مشتری دوم"));

        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        clickRow(main.findViewById(R.id.rv_more), 3);
        Intent requests = shadowOf(main).getNextStartedActivity();
        RequestActivity activity = Robolectric.buildActivity(RequestActivity.class, requests).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_request);
        awaitAdapter(list);
        assertEquals(2, list.getAdapter().getItemCount());
        // The second order was created last, so it is at position 0.
        assertEquals("نام : مشتری دوم", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_name));
        assertEquals("شماره همراه : 09122222222", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_mobile));
    }
}
