/*
 * Drives the order-confirmation screen under Robolectric. Each test builds the activity from an
 * intent that carries one service listing. It then fills the address, date and time, presses
 * confirm and checks the toast, the row saved for the provider, the push to the provider and the
 * order kept locally. listingIntent supplies the extras, open builds and sets up the activity, and
 * pick and fillAndConfirm replay the user's input. The other tests check refusal for a missing
 * starred field and for an object id already kept locally, then the guest dialog and the call and
 * map buttons.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import ir.soltator.rashtservice2019.ConfirmOrderContract.ConfirmOrderActivity;
import ir.soltator.rashtservice2019.Data.OrderInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ConfirmOrderTest extends AppTestBase {

    /**
     * The phone extra set here is what the call button later dials, as the guest test checks.
     * objectId is the key the local order store is searched by.
     */
    static Intent listingIntent(String provider, String exactCat, String objectId) {
        return new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("com.example.rashtservice2019.job_title_extra", "نظافت منزل")
                .putExtra("com.example.rashtservice2019.job_desc_extra", "نظافت کامل")
                .putExtra("com.example.rashtservice2019.job_addr_extra", "رشت، گلسار")
                .putExtra("com.example.rashtservice2019.job_phone_extra", "01333333333")
                .putExtra("com.example.rashtservice2019.job_username_extra", provider)
                .putExtra("com.example.rashtservice2019.object_id_extra", objectId)
                .putExtra("com.example.rashtservice2019.exact_cat_extra", exactCat);
    }

    private static ConfirmOrderActivity open(String provider, String objectId) {
        // Every order in this file targets the table name tbl_c_01. setup() takes the activity
        // through create, start and resume before it is returned.
        return Robolectric.buildActivity(ConfirmOrderActivity.class,
                listingIntent(provider, "tbl_c_01", objectId)).setup().get();
    }

    /** Opens a picker by its icon and presses its OK button. */
    private static void pick(ConfirmOrderActivity activity, int icon) {
        activity.findViewById(icon).performClick();
        // Idling after the click lets the picker dialog show before the latest alert dialog is
        // fetched. The idle after OK lets the work that OK posted run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fillAndConfirm(ConfirmOrderActivity activity) {
        ((EditText) activity.findViewById(R.id.et_address)).setText("رشت، خیابان سعدی");
        // Both date and time must be picked: the refusal test shows that an address with only a
        // date is rejected.
        pick(activity, R.id.iv_calander);
        pick(activity, R.id.iv_clock);
        activity.findViewById(R.id.btn_confirm).performClick();
    }

    private static List<OrderInfo> localOrders(String objectId) throws InterruptedException {
        // The order is kept in the local store some time after confirm, so callers poll this
        // lookup rather than read it once.
        return inOrderStore(dao -> dao.isOrdered(objectId));
    }

    @Test
    public void orderIsSavedForTheProviderPushedAndKeptLocally() throws Exception {
        // A signed-up current user is needed here. In the guest test, confirm opens the sign-up
        // dialog instead of saving.
        signUpUser("رضا", "12345");
        String provider = freshPhone();
        // awaitPush below checks for a push addressed to this same provider number.
        installDevice(provider);
        String objectId = fresh("o");
        ConfirmOrderActivity activity = open(provider, objectId);
        fillAndConfirm(activity);
        // The activity finishes after a successful save, so waiting for that makes the toast check
        // deterministic.
        waitFor(activity::isFinishing);
        assertEquals("سفارش خدمات شما با موفقیت ثبت شد", ShadowToast.getTextOfLatestToast());

        // The order is written to the provider's own table, tbl_ plus the provider's phone, with
        // is_order "1". The phone is fresh, so exactly one row must match.
        JSONArray rows = find("tbl_" + provider, new JSONObject().put("is_order", "1"));
        assertEquals(1, rows.length());
        JSONObject row = rows.getJSONObject(0);
        assertEquals("رشت، خیابان سعدی", row.getString("address"));
        // The customer's mobile number is the signed-in username, and full_name is the name given
        // at sign-up.
        assertEquals(G.currentUser.getUsername(), row.getString("mobile_number"));
        assertEquals("رضا", row.getString("full_name"));
        awaitPush(provider, "برای شما سفارش جدید ثبت شده است...");
        waitFor(() -> {
            try {
                return localOrders(objectId).size() == 1;
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        // The locally kept order holds the same date_time string as the server row.
        assertEquals(row.getString("date_time"), localOrders(objectId).get(0).getDate_time());
    }

    @Test
    public void orderIsRefusedWithoutTheStarredFieldsOrASecondTime() throws Exception {
        signUpUser("رضا", "12345");
        String objectId = fresh("o");
        ConfirmOrderActivity activity = open(freshPhone(), objectId);
        ((EditText) activity.findViewById(R.id.et_address)).setText("رشت");
        // Only the date is picked and the time is left empty, so confirm must be refused before
        // anything is saved.
        pick(activity, R.id.iv_calander);
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("لطفا همه موارد ستاره دار را تکمیل کنید", ShadowToast.getTextOfLatestToast());

        // Keeping an order with the same object id first makes the second, complete attempt hit
        // the duplicate check.
        keepOrder(new OrderInfo(objectId, "نظافت منزل", "1403/1/1--9:5", "رشت"));
        fillAndConfirm(activity);
        // The duplicate toast is polled because the check finishes after the click returns.
        waitFor(() -> "این سفارش قبلا ثبت شده است.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void guestIsAskedToSignUpAndContactButtonsWork() {
        ConfirmOrderActivity activity = open(freshPhone(), fresh("o"));
        // No user is signed up in this test, so confirm shows the order dialog instead of saving.
        activity.findViewById(R.id.btn_confirm).performClick();
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title);
        assertEquals(activity.getString(R.string.title_dialog_order), title.getText().toString());

        activity.findViewById(R.id.iv_call).performClick();
        // The call button starts ACTION_DIAL with the phone extra from listingIntent as a tel:
        // URI.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01333333333", dial.getDataString());
        activity.findViewById(R.id.map).performClick();
        assertEquals("به زودی در آپدیت جدید رشت سرویس..", ShadowToast.getTextOfLatestToast());
    }
}
