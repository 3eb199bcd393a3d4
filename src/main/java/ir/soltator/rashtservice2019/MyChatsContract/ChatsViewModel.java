/*
 * Fetches the Message objects whose msg_to equals G.currentUser's username from Parse, newest
 * first, and hands them to a caller-supplied callback. getMyChats creates an AsyncTaskGetMyChats,
 * fills it through GetMyChats with the context, a new DialogGenerator and a relaying callback, and
 * only then executes it. The background step builds the query, posts showDialog to the main thread
 * and starts the query. Its result callback dismisses the dialog and then either passes the list
 * on or shows a short toast on error.
 */
package ir.soltator.rashtservice2019.MyChatsContract;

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
import ir.soltator.rashtservice2019.G;

import java.util.List;

public class ChatsViewModel extends AndroidViewModel {

    private Repository repository;

    public ChatsViewModel(@NonNull Application application) {
        super(application);
        repository = new Repository(application);
    }

    /**
     * The wrapper callback only forwards the list, so onMyChatsReceived gets exactly the query
     * results in descending createdAt order.
     */
    void getMyChats(Context context, OnChatObjectReceived onMyChatsReceived) {
        AsyncTaskGetMyChats asyncTaskGetMyChats = new AsyncTaskGetMyChats();
        asyncTaskGetMyChats.GetMyChats(context, new DialogGenerator(), new OnChatObjectReceived() {
            @Override
            public void onReceived(List<Message> parseObjects) {
                onMyChatsReceived.onReceived(parseObjects);
            }
        });
        asyncTaskGetMyChats.execute();
    }

    /**
     * Static nested class, so it keeps no reference to the enclosing view model; everything it
     * uses arrives through GetMyChats.
     */
    private static class AsyncTaskGetMyChats extends AsyncTask<Void, Void, Void> {
        private Context context;
        private DialogGenerator dialogGenerator;
        private OnChatObjectReceived onChatObjectReceived;


        /**
         * Must be called before execute(), because doInBackground reads all three fields.
         */
        private void GetMyChats(Context context, DialogGenerator dialogGenerator, final OnChatObjectReceived onChatObjectReceived) {
            this.context = context;
            this.dialogGenerator = dialogGenerator;
            this.onChatObjectReceived = onChatObjectReceived;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            ParseQuery<Message> messageParseQuery = ParseQuery.getQuery(Message.class);
            messageParseQuery.whereEqualTo("msg_to", G.currentUser.getUsername());
            messageParseQuery.orderByDescending("createdAt");


            // doInBackground runs on a worker thread, so setting up and showing the dialog is
            // posted to the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    dialogGenerator.setContext(context);
                    dialogGenerator.showDialog();
                }
            });

            // findInBackground runs the query asynchronously, so doInBackground returns right
            // after starting it and the task ends before any result arrives.
            messageParseQuery.findInBackground(new FindCallback<Message>() {
                @Override
                public void done(List<Message> objects, ParseException e) {
                    dialogGenerator.dismissDialog();
                    if (e == null) {
                        onChatObjectReceived.onReceived(objects);
                    } else {
                        Toast.makeText(context, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            return null;
        }
    }
}
