/*
 * Loads the latest chat history between two users for ChatActivity. getChats builds an AsyncTask
 * that makes an OR query over both message directions, limited to the 50 newest by createdAt. The
 * task shows a progress dialog on the main thread and starts the Parse query in the background.
 * The result, newest first, goes to the caller's callback; on failure the dialog is dismissed and
 * a toast appears instead.
 */
package ir.soltator.rashtservice2019.ChatContract;

import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;

import ir.soltator.rashtservice2019.Data.DialogGenerator;
import ir.soltator.rashtservice2019.Data.Message;
import ir.soltator.rashtservice2019.Data.OnChatObjectReceived;
import ir.soltator.rashtservice2019.Data.Repository;

import java.util.ArrayList;
import java.util.List;

public class ChatViewModel extends AndroidViewModel {

    private Repository repository;

    public ChatViewModel(@NonNull Application application) {
        super(application);

        repository = new Repository(application);
    }

    /**
     * The anonymous wrapper only forwards the list to objectReceived; a fresh DialogGenerator is
     * made for each call.
     */
    void getChats(String from, String to, Context context, OnChatObjectReceived objectReceived) {

        AsyncTaskGetChats asyncTaskGetChats = new AsyncTaskGetChats();
        asyncTaskGetChats.GetChatsTask(from, to, context, new DialogGenerator(), new OnChatObjectReceived() {
            @Override
            public void onReceived(List<Message> messageList) {
                objectReceived.onReceived(messageList);
            }
        });

        // execute must follow GetChatsTask, because doInBackground reads the fields that method
        // fills.
        asyncTaskGetChats.execute();

    }

    /**
     * Static, so it holds no reference to the ViewModel; its state comes only through
     * GetChatsTask.
     */
    private static class AsyncTaskGetChats extends AsyncTask<Void, Void, Void> {

        private String from;
        private String to;
        private Context context;
        private DialogGenerator dialogGenerator;
        private OnChatObjectReceived objectReceived;

        private void GetChatsTask(String from, String to, Context context,
                                  DialogGenerator dialogGenerator, OnChatObjectReceived objectReceived) {
            this.from = from;
            this.to = to;
            this.context = context;
            this.dialogGenerator = dialogGenerator;
            this.objectReceived = objectReceived;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            //regular query
            ParseQuery<Message> query1 = ParseQuery.getQuery(Message.class);
            query1.whereEqualTo("msg_from", from)
                    .whereEqualTo("msg_to", to);

            //inverse query
            ParseQuery<Message> query2 = ParseQuery.getQuery(Message.class);
            query2.whereEqualTo("msg_to", from)
                    .whereEqualTo("msg_from", to);

            List<ParseQuery<Message>> list = new ArrayList<>();
            list.add(query1);
            list.add(query2);

            ParseQuery<Message> mainConversation = ParseQuery.or(list);
            // At most 50 messages, newest first: with 120 stored, only the latest 50 load and the
            // older ones are not fetched here.
            mainConversation.setLimit(50);
            mainConversation.orderByDescending("createdAt");

            // doInBackground runs on a worker thread, so showing the dialog is posted to the main
            // looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialogGenerator.setContext(context);
                    dialogGenerator.showDialog();
                }
            });
            // findInBackground returns at once, so doInBackground finishes before the results
            // arrive and the callback does the rest.
            mainConversation.findInBackground(new FindCallback<Message>() {
                @Override
                public void done(List<Message> messages, ParseException e) {
                    // Dismissed before either branch, so the dialog closes on both success and
                    // failure.
                    dialogGenerator.dismissDialog();
                    if (e == null) {
                        objectReceived.onReceived(messages);
                    } else {
                        Toast.makeText(context, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return null;
        }
    }

}
