/*
 * Checks that an order kept in the local store appears in the main activity's my-orders tab, with
 * its title, its address and its date string after a fixed label.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.soltator.rashtservice2019.Data.OrderInfo;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MyOrdersTest extends AppTestBase {

    @Test
    public void myOrdersTabListsTheLocallyKeptOrders() throws Exception {
        keepOrder(new OrderInfo("abc", "نظافت منزل", "1403/5/2--10:30", "خیابان امام"));

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_my_orders);
        // The list fills after the store is read, so the test polls for one row and then idles so
        // the row binds.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("نظافت منزل", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("خیابان امام", ((TextView) row.findViewById(R.id.tv_message)).getText().toString());
        assertEquals("برای تاریخ : 1403/5/2--10:30", ((TextView) row.findViewById(R.id.tv_date)).getText().toString());
    }
}
