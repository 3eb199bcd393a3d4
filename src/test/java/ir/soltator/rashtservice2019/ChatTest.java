/*
 * Robolectric test of ChatActivity against the test backend. It covers loading one conversation,
 * sending with a push to the other side, receiving live, and the subscription ending once the
 * activity is destroyed. Messages are seeded and checked with master-key REST calls, and the
 * list's contents are read from its adapter by reflection.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import ir.soltator.rashtservice2019.ChatContract.ChatActivity;
import ir.soltator.rashtservice2019.Data.Message;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class ChatTest extends AppTestBase {

    /**
     * Yields an empty list while the adapter is unset, so waitFor can poll before loading ends.
     * Otherwise it reads the body of each of the getItemCount items from the reflected list.
     */
    private static List<String> bodies(RecyclerView list) {
        List<String> bodies = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            bodies.add(((Message) messages(list).get(i)).getString("body"));
        }
        return bodies;
    }

    /**
     * Reads the adapter's private field named objects. An adapter without that field fails the
     * test with an AssertionError.
     */
    private static List<?> messages(RecyclerView list) {
        try {
            java.lang.reflect.Field objects = list.getAdapter().getClass().getDeclaredField("objects");
            objects.setAccessible(true);
            return (List<?>) objects.get(list.getAdapter());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void conversationLoadsSendsWithAPushAndReceivesLive() throws Exception {
        String me = signUpUser("نادر", "12345").getUsername();
        String other = freshPhone();
        installDevice(other);
        // One message comes from the partner and one from a stranger. The wait for exactly one
        // body below therefore shows that the list keeps only this pair's messages.
        message(other, me, "سلام");
        message(freshPhone(), me, "از کس دیگر");

        // The partner's username travels in this extra; the signed-in user is the other side.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("ir.soltator.rashtservice2019.job_username_extra", other);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rv_messages);
        waitFor(() -> bodies(list).size() == 1);
        assertEquals("سلام", bodies(list).get(0));

        ((EditText) activity.findViewById(R.id.et_message)).setText("  خوبی؟ ");
        activity.findViewById(R.id.btn_send).performClick();
        // Exactly one saved message from me to the partner, so a click that saved twice would also
        // fail.
        waitFor(() -> {
            try {
                return find("Message", new JSONObject().put("msg_from", me).put("msg_to", other)).length() == 1;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // installDevice(other) above gave the partner a reachable device, which is what lets this
        // push reach the log.
        awaitPush(other, "شما یک پیام جدید دارید..");

        receiveLive(list, other, me, "زنده");
        // Index 0 means the newest message comes first in the list.
        assertEquals("زنده", bodies(list).get(0));

        // Leaving the chat ends its subscription: a chat opened later gets the next message, the
        // closed one doesn't.
        controller.pause().stop().destroy();
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        receiveLive(again.findViewById(R.id.rv_messages), other, me, "بعد");
        assertFalse(bodies(list).contains("بعد"));
    }

    /**
     * The other side writes while the chat is open; the subscription may still be starting, so it
     * writes again until one message arrives.
     */
    private static void receiveLive(RecyclerView list, String from, String to, String body) {
        // A one-element array so the lambda can move the next send time. Starting at 0 makes the
        // first poll send at once.
        long[] next = {0};
        waitFor(() -> {
            if (bodies(list).contains(body)) {
                return true;
            }
            // Resends every 2 s until the body shows up. For example, a subscription that is ready
            // after 3 s first sees the copy sent at about 4 s. The 20 s limit in waitFor caps the
            // sends at about ten.
            if (System.currentTimeMillis() > next[0]) {
                next[0] = System.currentTimeMillis() + 2000;
                try {
                    message(from, to, body);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
            return false;
        });
    }
}
