/*
 * Exercises the cooperation sign-up screen. A signed-in user picks a category and a sub-category
 * from two spinners, fills four text fields and presses accept. The form should become an
 * unconfirmed row in tbl_<category>_<sub-type>, send a push naming that table to the admin number,
 * and set is_cooprate on the user. Rows the tests create are removed in finally blocks through
 * deleteAll, so reruns start from the same data. The first test also clears leftovers of an
 * interrupted run before it begins.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.parse.ParseUser;

import ir.soltator.rashtservice2019.CooperationContract.CooperationActivity;

import org.angmarch.views.NiceSpinner;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CooperationTest extends AppTestBase {

    /** Picks an item of a spinner as the user does: tap it, then tap the item. */
    private static void pick(CooperationActivity activity, int spinner, int position) {
        // The tap opens the item list, which the test reaches as the latest alert dialog. Idling
        // after the item click lets the selection listener run.
        activity.findViewById(spinner).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void fillAndAccept(CooperationActivity activity) {
        ((EditText) activity.findViewById(R.id.et_job_title)).setText("باغ سبز");
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText("01333333333");
        ((EditText) activity.findViewById(R.id.et_address)).setText("رشت، منظریه");
        ((EditText) activity.findViewById(R.id.et_desc)).setText("هرس درختان");
        activity.findViewById(R.id.btn_accept).performClick();
    }

    /**
     * Deletes matching rows one at a time by objectId through the master request. An empty match
     * deletes nothing.
     */
    private static void deleteAll(String className, JSONObject where) throws Exception {
        JSONArray rows = find(className, where);
        for (int i = 0; i < rows.length(); i++) {
            master("DELETE", "classes/" + className + "/" + rows.getJSONObject(i).getString("objectId"), null);
        }
    }

    @Test
    public void userRegistersInTheChosenSubCategoryAndTheAdminIsNotified() throws Exception {
        ParseUser user = signUpUser("کیوان", "12345");
        installDevice("09000000000");
        // Sub-categories this test made in a run that was stopped before its clean-up.
        JSONObject testRows = new JSONObject().put("title", new JSONObject().put("$regex", "^s[0-9a-z]+ "));
        deleteAll("tbl_05", testRows);
        String marker = fresh("s");
        // sub_type 02 is created before 01, yet the spinner is expected to show the 01 title
        // first. So the sub-category list follows sub_type_int, not creation order.
        create("tbl_05", new JSONObject().put("title", marker + " دوم").put("sub_type", "02").put("sub_type_int", 2));
        create("tbl_05", new JSONObject().put("title", marker + " اول").put("sub_type", "01").put("sub_type_int", 1));
        JSONObject mine = new JSONObject().put("user_name", user.getUsername());
        try {
            CooperationActivity activity = Robolectric.setupActivity(CooperationActivity.class);
            // The default category's sub-categories load first.
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Position 4 of the category spinner is the category whose tables start with tbl_05,
            // as the table names checked below show.
            pick(activity, R.id.nice_spinner, 4);
            NiceSpinner subCategories = activity.findViewById(R.id.spinner_subcat);
            waitFor(() -> subCategories.getText().toString().equals(marker + " اول"));
            // Position 1 is the second sub-category, sub_type 02, which gives the target table
            // tbl_05_02.
            pick(activity, R.id.spinner_subcat, 1);
            fillAndAccept(activity);
            waitFor(activity::isFinishing);

            JSONArray rows = find("tbl_05_02", mine);
            assertEquals(1, rows.length());
            assertEquals("باغ سبز", rows.getJSONObject(0).getString("job_title"));
            // A new registration starts unconfirmed, with isConfirmed "0".
            assertEquals("0", rows.getJSONObject(0).getString("isConfirmed"));
            // The push goes to the number installed at the start of the test, and its text carries
            // the target table name.
            awaitPush("09000000000", "درخواست همکاری برای : tbl_05_02");
            waitFor(() -> {
                try {
                    // Polls the user record through the master request until is_cooprate reads
                    // true. optBoolean gives false while the field is still missing.
                    return master("GET", "users/" + user.getObjectId(), null).optBoolean("is_cooprate");
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            deleteAll("tbl_05", testRows);
            deleteAll("tbl_05_02", mine);
        }
    }

    @Test
    public void emptyFieldsAndASecondRegistrationInTheSameGroupAreRefused() throws Exception {
        ParseUser user = signUpUser("کیوان", "12345");
        JSONObject mine = new JSONObject().put("user_name", user.getUsername());
        // The copy is made through mine's JSON text, so adding isConfirmed leaves mine unchanged
        // for the lookup and the clean-up.
        create("tbl_07_01", new JSONObject(mine.toString()).put("isConfirmed", "0"));
        try {
            CooperationActivity activity = Robolectric.setupActivity(CooperationActivity.class);
            // With every field empty, accept is refused before any save.
            activity.findViewById(R.id.btn_accept).performClick();
            assertEquals("لطفا تمامی فیلد ها را پر کنید", ShadowToast.getTextOfLatestToast());

            // Gardening has no sub-categories: its one table is tbl_07_01.
            pick(activity, R.id.nice_spinner, 6);
            assertEquals("بدون زیر گروه", ((NiceSpinner) activity.findViewById(R.id.spinner_subcat)).getText().toString());
            fillAndAccept(activity);
            waitFor(() -> "شما قبلا در این گروه ثبت نام کرده اید..".equals(ShadowToast.getTextOfLatestToast()));
            // Still one row: the second registration in the same group was not written.
            assertEquals(1, find("tbl_07_01", mine).length());
        } finally {
            deleteAll("tbl_07_01", mine);
        }
    }
}
