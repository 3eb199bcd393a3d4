/*
 * Robolectric tests of the eight account rows on MainActivity, first as a guest and then as a
 * signed-up user. Each test clicks rows by adapter position and checks the result: the next
 * started intent, the latest dialog or the latest toast. The user test signs up against the test
 * backend before the activity is built, so the rows are built for that user.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseUser;

import ir.soltator.rashtservice2019.ChatContract.ChatActivity;
import ir.soltator.rashtservice2019.CooperationContract.CooperationActivity;
import ir.soltator.rashtservice2019.ForgetContract.ForgetActivity;
import ir.soltator.rashtservice2019.MyChatsContract.MyChatsActivity;
import ir.soltator.rashtservice2019.SignUpContract.SignUpActivity;
import ir.soltator.rashtservice2019.StartContract.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends AppTestBase {

    /**
     * Scrolls first so that an off-screen row has a view holder to read the title from.
     */
    private static String title(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_more)).getText().toString();
    }

    @Test
    public void guestRowsOfferSignUpAndLogin() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView rows = activity.findViewById(R.id.rv_more);
        // A guest also gets eight rows, but most positions mean something different from the
        // user's rows.
        assertEquals(8, rows.getAdapter().getItemCount());

        clickRow(rows, 0);
        assertEquals(SignUpActivity.class.getName(), startedClass(activity));
        clickRow(rows, 2);
        Dialog signUp = ShadowDialog.getLatestDialog();
        TextView dialogTitle = signUp.findViewById(R.id.tv_dialog_title);
        assertEquals(activity.getString(R.string.title_dialog_signup), dialogTitle.getText().toString());
        // The dialog's ok button leads to sign-up and its login button leads to ForgetActivity.
        // Each one also dismisses the dialog.
        signUp.findViewById(R.id.btn_ok).performClick();
        assertEquals(SignUpActivity.class.getName(), startedClass(activity));
        assertFalse(signUp.isShowing());
        clickRow(rows, 2);
        signUp.findViewById(R.id.btn_login).performClick();
        assertEquals(ForgetActivity.class.getName(), startedClass(activity));
        assertFalse(signUp.isShowing());
        // Rows 3 and 5 only toast for a guest; nothing is started.
        clickRow(rows, 3);
        assertEquals("هنوز ثبت نام نکرده اید.", ShadowToast.getTextOfLatestToast());
        clickRow(rows, 5);
        assertEquals("برای ارتباط با پشتیبانی لطفا ثبت نام نمایید..", ShadowToast.getTextOfLatestToast());
        // The last guest row is the login row. It opens ForgetActivity, the same screen the
        // dialog's login button opens.
        assertEquals("ورود", title(rows, 7));
        clickRow(rows, 7);
        assertEquals(ForgetActivity.class.getName(), startedClass(activity));
    }

    @Test
    public void userRowsOpenTheMemberScreensAndLogOut() throws Exception {
        // Signed up before setupActivity, so row 0 shows this full name instead of the guest
        // sign-up row.
        ParseUser user = signUpUser("زهرا کریمی", "12345");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        RecyclerView rows = activity.findViewById(R.id.rv_more);
        assertEquals("زهرا کریمی", title(rows, 0));

        clickRow(rows, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_bank).performClick();
        Intent pay = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pay.getAction());
        // The payment link is the pay_path string with amount 70000 and the username that
        // signUpUser set to a fresh phone number. It opens as an ACTION_VIEW intent rather than by
        // activity class.
        assertEquals(activity.getString(R.string.pay_path) + "?amount=70000&phone=" + user.getUsername(), pay.getDataString());

        clickRow(rows, 2);
        assertEquals(CooperationActivity.class.getName(), startedClass(activity));
        clickRow(rows, 3);
        assertEquals("شما کسب و کار خود را ثبت نکرده اید.", ShadowToast.getTextOfLatestToast());
        clickRow(rows, 4);
        assertEquals(MyChatsActivity.class.getName(), startedClass(activity));
        clickRow(rows, 5);
        Intent support = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), support.getComponent().getClassName());
        // The support chat is the admin's, which ChatActivity titles as such.
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, support).setup().get();
        assertEquals(chat.getString(R.string.admin_chat_title), ((TextView) chat.findViewById(R.id.title_chat)).getText().toString());
        clickRow(rows, 6);
        // Row 6 opens the company site as a view intent, so only its data string is compared.
        assertEquals("http://www.company.example", shadowOf(activity).getNextStartedActivity().getDataString());

        clickRow(rows, 7);
        Dialog logout = ShadowDialog.getLatestDialog();
        // Confirming logout returns to StartActivity and clears both the app's static user and
        // Parse's cached current user.
        logout.findViewById(R.id.btn_yes).performClick();
        assertEquals(StartActivity.class.getName(), startedClass(activity));
        assertNull(G.currentUser);
        assertTrue(ParseUser.getCurrentUser() == null);
    }
}
