/*
 * Checks the chat list and its notification switch. The first test sends messages between two
 * fresh phones and the signed-in user. It expects one row per sender of incoming messages, showing
 * that sender's newest message, with the most recent sender first, and a tap starts the chat with
 * that sender. The second test toggles the switch and polls the server until the installation row
 * holds chat_notific false and the user's phone as device_id.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseInstallation;

import ir.soltator.rashtservice2019.ChatContract.ChatActivity;
import ir.soltator.rashtservice2019.MyChatsContract.MyChatsActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class MyChatsTest extends AppTestBase {

    @Test
    public void newestIncomingMessageOfEachSenderIsListedAndOpensTheChat() throws Exception {
        String me = signUpUser("لیلا", "12345").getUsername();
        String first = freshPhone();
        String second = freshPhone();
        // first sends both before and after second, so first's newest message is "سوم" and first's
        // row leads. The reply from me to first is outgoing and adds no row.
        message(first, me, "اول");
        message(second, me, "دوم");
        message(first, me, "سوم");
        message(me, first, "پاسخ من");

        MyChatsActivity activity = Robolectric.setupActivity(MyChatsActivity.class);
        RecyclerView list = activity.findViewById(R.id.rv_my_chats);
        awaitAdapter(list);
        // Two senders give two rows, though first sent two messages.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(first, text(row, R.id.tv_name));
        assertEquals("سوم", text(row, R.id.tv_message));
        assertEquals("دوم", text(list.findViewHolderForAdapterPosition(1).itemView, R.id.tv_message));

        // Row 1 belongs to second, so the chat opens with second's username.
        clickRow(list, 1);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(second, chat.getStringExtra("ir.soltator.rashtservice2019.job_username_extra"));
    }

    @Test
    public void notificationSwitchIsSavedOnTheInstallation() throws Exception {
        String me = signUpUser("لیلا", "12345").getUsername();
        MyChatsActivity activity = Robolectric.setupActivity(MyChatsActivity.class);
        ((Switch) activity.findViewById(R.id.switch_button)).setChecked(true);
        ((Switch) activity.findViewById(R.id.switch_button)).setChecked(false);
        // On then off leaves false, the value the server row must end up with.
        String installationId = ParseInstallation.getCurrentInstallation().getInstallationId();
        waitFor(() -> {
            try {
                JSONArray rows = find("_Installation", new JSONObject().put("installationId", installationId));
                // The default of true makes a missing chat_notific field fail the check.
                return rows.length() == 1 && !rows.getJSONObject(0).optBoolean("chat_notific", true)
                        && me.equals(rows.getJSONObject(0).optString("device_id"));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
