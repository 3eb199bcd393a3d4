/*
 * Shows one row per sender among the current user's incoming messages, plus a switch that stores a
 * chat_notific flag on the Parse installation. onCreate gets the ChatsViewModel and wires the
 * views. On each onStart, when G.currentUser is set, it requests the messages, resets
 * previous_from and messages, and runs AsyncTaskFindDuplicate over the result. That task fills the
 * activity's messages list with one message per sender. Its callback then posts to the main thread
 * to hand the list to the adapter and attach the adapter to the RecyclerView.
 */
package ir.soltator.rashtservice2019.MyChatsContract;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseInstallation;

import ir.soltator.rashtservice2019.Base.BaseActivity;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.Data.Message;
import ir.soltator.rashtservice2019.Data.OnChatObjectReceived;
import ir.soltator.rashtservice2019.G;
import ir.soltator.rashtservice2019.R;

import java.util.ArrayList;
import java.util.List;

public class MyChatsActivity extends BaseActivity implements BaseView {
    private static final String TAG = "MyChatsActivity";
    private ChatsViewModel chatsViewModel;
    private MyChatsAdapter myChatsAdapter;
    private RecyclerView rv_vertical;

    /**
     * Sender of the last message kept by the first deduplication pass; reset in onStart before
     * each run, then read and written by AsyncTaskFindDuplicate.
     */
    private String previous_from = "";
    /**
     * Output list of AsyncTaskFindDuplicate; each run assigns a new list instead of clearing it,
     * so the list the adapter received last time is not altered.
     */
    private List<Message> messages;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_chats);
        chatsViewModel = ViewModelProviders.of(this).get(ChatsViewModel.class);
        setupViews();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Without G.currentUser no query is started; the view model's query also reads
        // G.currentUser's username.
        if (G.currentUser != null) {
            chatsViewModel.getMyChats(getViewContext(), new OnChatObjectReceived() {
                @Override
                public void onReceived(List<Message> parseObjects) {



                    previous_from = "";
                    messages = new ArrayList<>();
                    AsyncTaskFindDuplicate asyncTaskFindDuplicate = new AsyncTaskFindDuplicate(parseObjects, new OnChatObjectReceived() {
                        @Override
                        public void onReceived(final List<Message> parseObjects) {
                            // This callback is invoked from AsyncTaskFindDuplicate's
                            // doInBackground on a worker thread, so the adapter update is posted
                            // to the main looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // setAdapter runs on every load; setMyChats also calls
                                    // notifyDataSetChanged, so the rows refresh either way.
                                    myChatsAdapter.setMyChats(getViewContext(), parseObjects);
                                    rv_vertical.setAdapter(myChatsAdapter);
                                }
                            });
                        }
                    });
                    asyncTaskFindDuplicate.execute();


                }
            });

        }
    }

    @Override
    public void setupViews() {
        rv_vertical = findViewById(R.id.rv_my_chats);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getViewContext());
        rv_vertical.setLayoutManager(layoutManager);
        myChatsAdapter = new MyChatsAdapter();


        Switch notificationSwitch = findViewById(R.id.switch_button);
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        notificationSwitch.setChecked(installation.getBoolean("chat_notific"));
        notificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag is saved only when G.currentUser is set; otherwise the switch moves but
                // nothing is stored. Each toggle also writes device_id with the username and saves
                // it together with the flag.
                if(G.currentUser != null) {
                    ParseInstallation installation1 = ParseInstallation.getCurrentInstallation();
                    installation1.put("device_id", G.currentUser.getUsername());
                    if (isChecked) {
                        installation1.put("chat_notific", true);
                    } else {
                        installation1.put("chat_notific", false);
                    }
                    installation1.saveInBackground();
                }
            }
        });

        ImageView imageView = findViewById(R.id.iv_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    /**
     * Inner class: it writes the activity's messages and previous_from fields, so it must run
     * after onStart has reset them.
     */
    public class AsyncTaskFindDuplicate extends AsyncTask<Void, Void, Void> {
        private List<Message> messageList;
        private OnChatObjectReceived chatObjectReceived;

        public AsyncTaskFindDuplicate(List<Message> messageList, OnChatObjectReceived chatObjectReceived) {
            this.messageList = messageList;
            this.chatObjectReceived = chatObjectReceived;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // Skip consecutive messages from the same sender
            for (int i = 0; i < messageList.size(); i++) {
                String objectFrom = messageList.get(i).getString("msg_from");
                // Example: senders A, A, B, A become A, B, A after this pass, and the second pass
                // then leaves A, B.
                if (!objectFrom.equals(previous_from)) {
                    messages.add(messageList.get(i));
                    previous_from = objectFrom;
                }
            }

            // Keep only the first (latest) message of each sender
            for (int i = 0; i < messages.size(); i++) {
                // Removing an entry shifts later items left, so i1 is decremented to check the
                // same index again. The earliest entry for each sender stays, and it is the newest
                // because the query sorts by createdAt descending.
                for (int i1 = i + 1; i1 < messages.size(); i1++) {
                    String objectFrom_1 = messages.get(i).getString("msg_from");
                    String objectFrom_2 = messages.get(i1).getString("msg_from");
                    if (objectFrom_1.equals(objectFrom_2)) {
                        messages.remove(messages.get(i1));
                        i1--;
                    }

                }
            }

            // The activity-owned messages list itself is passed on, not a copy.
            chatObjectReceived.onReceived(messages);

            return null;
        }
    }
}
