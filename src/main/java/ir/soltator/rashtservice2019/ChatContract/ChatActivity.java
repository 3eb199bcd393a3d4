/*
 * Shows a two-person chat between the logged-in user and the username passed in the intent, and
 * sends new messages. onCreate first runs setupViews, which reads both usernames and builds the
 * list and send button. It then subscribes a live query for new messages in either direction, then
 * asks ChatViewModel for the recent history. History and live messages share the messages list,
 * newest first at index 0, which the reversed RecyclerView draws at the bottom. Sending saves a
 * Message object and, on success, calls a cloud function to notify the partner.
 */
package ir.soltator.rashtservice2019.ChatContract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;
import com.parse.livequery.ParseLiveQueryClient;
import com.parse.livequery.SubscriptionHandling;

import ir.soltator.rashtservice2019.Base.BaseActivity;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.Data.DialogGenerator;
import ir.soltator.rashtservice2019.Data.Message;
import ir.soltator.rashtservice2019.Data.OnChatObjectReceived;
import ir.soltator.rashtservice2019.G;
import ir.soltator.rashtservice2019.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChatActivity extends BaseActivity implements BaseView {

    private static final String TAG = "ChatActivity";
    private RecyclerView rv_public_chat;
    private ChatAdapter chatAdapter;
    /**
     * Shared by the history load and live events; index 0 holds the newest message.
     */
    private ArrayList<Message> messages;
    private EditText et_message;
    private ImageView btn_send;
    /**
     * Usernames of the current user and the chat partner; both queries and every sent message use
     * them.
     */
    String from, msg_to;
    private ChatViewModel chatViewModel;
    private DialogGenerator dialogGenerator;
    private ParseLiveQueryClient parseLiveQueryClient;
    private ParseQuery<Message> parseQuery;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The live subscription holds this screen, so it ends with it.
        parseLiveQueryClient.unsubscribe(parseQuery);
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Must run before getLiveData and getChats, since it sets from and msg_to and creates
        // messages and chatAdapter, which their callbacks use.
        setupViews();

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        chatViewModel = ViewModelProviders.of(this).get(ChatViewModel.class);

        getLiveData();

        chatViewModel.getChats(from, msg_to, getViewContext(), new OnChatObjectReceived() {
            @Override
            public void onReceived(List<Message> messageList) {
                Log.d(TAG, "onReceived: " + messageList.size());
                // History is appended with addAll, so it lands after any live messages already
                // inserted at index 0.
                messages.addAll(messageList);
                chatAdapter.setChats(messages, getViewContext());

                // Attached only after setChats has given the adapter its list, because
                // getItemCount reads that list.
                rv_public_chat.setAdapter(chatAdapter);
                // Position 0 is the newest message, which the reversed layout shows at the bottom.
                rv_public_chat.scrollToPosition(0);
            }
        });
    }

    @Override
    public void setupViews() {

        messages = new ArrayList<Message>();

        Intent intent = getIntent();
        from = G.currentUser.getUsername();
        // The partner's username comes from this intent extra.
        msg_to = intent.getStringExtra("ir.soltator.rashtservice2019.job_username_extra");

        TextView title_chat = findViewById(R.id.title_chat);

        // One fixed partner username selects the admin chat title; any other partner gets the
        // general chat title.
        if (msg_to.equals("09000000000")) {
            title_chat.setText(getString(R.string.admin_chat_title));
        } else {
            title_chat.setText(R.string.chatt_title);
        }

        dialogGenerator = new DialogGenerator();
        dialogGenerator.setContext(getViewContext());

        btn_send = findViewById(R.id.btn_send);
        et_message = findViewById(R.id.et_message);
        rv_public_chat = findViewById(R.id.rv_messages);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getViewContext());
        rv_public_chat.setHasFixedSize(true);
        rv_public_chat.setLayoutManager(layoutManager);
        // Reverse layout draws position 0 at the bottom, so newest-first data reads oldest at the
        // top and newest at the bottom.
        layoutManager.setReverseLayout(true);

        chatAdapter = new ChatAdapter();

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that whitespace-only input counts as empty and nothing is sent.
                String msg = et_message.getText().toString().trim();

                if (!msg.isEmpty()) {
                    // Nothing is added to messages here; the list grows only through the history
                    // load and live CREATE events.
                    ParseObject messageObject = ParseObject.create("Message");
                    messageObject.put("msg_from", from);
                    messageObject.put("msg_to", msg_to);
                    messageObject.put("body", msg);

                    // Cleared right away, before the save result is known.
                    et_message.setText("");

                    messageObject.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(ParseException e) {
                            // Only a successful save triggers the notification, addressed by the
                            // partner's username.
                            if (e == null) {
                                sendPush(msg_to);
                            } else {
                                Toast.makeText(getViewContext(), "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Subscribes to Message creations between the two users; the OR of a sent query and a received
     * query covers both directions.
     */
    private void getLiveData() {
        parseLiveQueryClient = ParseLiveQueryClient.Factory.getClient();
        ParseQuery<Message> sentQuery = ParseQuery.getQuery(Message.class);
        sentQuery.whereEqualTo("msg_from", from)
                .whereEqualTo("msg_to", msg_to);

        ParseQuery<Message> receivedQuery = ParseQuery.getQuery(Message.class);
        receivedQuery.whereEqualTo("msg_from", msg_to)
                .whereEqualTo("msg_to", from);

        List<ParseQuery<Message>> conversationQueries = new ArrayList<>();
        conversationQueries.add(sentQuery);
        conversationQueries.add(receivedQuery);

        // Stored in the field because onDestroy must unsubscribe with this same query object.
        parseQuery = ParseQuery.or(conversationQueries);

        SubscriptionHandling<Message> subscriptionHandling = parseLiveQueryClient.subscribe(parseQuery);

        subscriptionHandling.handleEvent(SubscriptionHandling.Event.CREATE, new SubscriptionHandling.HandleEventCallback<Message>() {
            @Override
            public void onEvent(ParseQuery<Message> query, final Message object) {
                Log.d(TAG, "onEvent1: " + object);

                // Read before posting, so the Runnable captures plain strings.
                final String object_from = object.getString("msg_from");
                final String object_to = object.getString("msg_to");

                // This callback may run off the main thread, so list, adapter and RecyclerView work
                // goes through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Re-checks the pair on the main thread; only a match is inserted, while
                        // setChats and the scroll run for every event.
                        if ((object_from.equals(from) && object_to.equals(msg_to))
                                || (object_from.equals(msg_to) && object_to.equals(from))) {

                            // Example: with from a and msg_to b, an event a to b or b to a is
                            // inserted at index 0, but a to c is not.
                            messages.add(0, object);
                        }

                        // setChats hands over the same list and calls notifyDataSetChanged,
                        // redrawing all rows.
                        chatAdapter.setChats(messages, getViewContext());
                        rv_public_chat.scrollToPosition(0);
                    }
                });

            }
        });
    }

    /**
     * Asks the sendChatPush cloud function to notify the partner, passing their username as
     * device_id with a fixed message text; the call's result is not checked.
     */
    private void sendPush(String msgTo) {

        HashMap<String, String> map = new HashMap<>();
        map.put("device_id", msgTo);
        map.put("message", "شما یک پیام جدید دارید..");

        ParseCloud.callFunctionInBackground("sendChatPush", map);
    }

    /**
     * Returns the activity itself, used for the dialog, toasts, the layout manager and the
     * adapter's colour lookups.
     */
    @Override
    public Context getViewContext() {
        return this;
    }
}
