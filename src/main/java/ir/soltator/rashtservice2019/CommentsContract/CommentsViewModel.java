/*
 * Fetches comments for a provider from the Parse server. getComments queries the provider's own
 * table for confirmed, non-order rows in one exact category and shows a progress dialog while the
 * query runs in the background. It hands the rows to the caller's OnParseObjectReceived; on
 * failure it shows a toast and the callback is not called.
 */
package ir.soltator.rashtservice2019.CommentsContract;

import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import ir.soltator.rashtservice2019.Data.DialogGenerator;
import ir.soltator.rashtservice2019.Data.OnParseObjectReceived;
import ir.soltator.rashtservice2019.Data.Repository;

import java.util.List;

public class CommentsViewModel extends AndroidViewModel {
    private static final String TAG = "CommentsViewModel";

    private Repository repository;

    public CommentsViewModel(@NonNull Application application) {
        super(application);
        repository = new Repository(application);
    }


    void getComments(final Context context,String username,
                     String exactCat,final OnParseObjectReceived objectReceived) {
        // One dialog per call, so the view model keeps no activity. It has to be built with the
        // context before showDialog or dismissDialog is called.
        final DialogGenerator dialogGenerator = new DialogGenerator();
        dialogGenerator.setContext(context);
        Log.d(TAG, "getComments: " + username);
        // each provider has its own table; comments are confirmed rows that are not orders
        ParseQuery<ParseObject> query = ParseQuery.getQuery("tbl_" + username);
        // is_order and is_confirmed are stored as the strings "0" and "1", so these filters
        // compare strings; ConfirmOrderActivity writes orders into the same table with is_order
        // "1", which keeps them out of this result.
        query.whereEqualTo("is_order", "0");
        query.whereEqualTo("is_confirmed", "1");
        query.whereEqualTo("exact_cat", exactCat);

        dialogGenerator.showDialog();
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // The dialog is dismissed first, on both success and failure.
                dialogGenerator.dismissDialog();

                if (e == null) {
                    Log.d(TAG, "done: " + objects.size());
                    // An empty result still reaches the callback, as an empty list.
                    objectReceived.onReceived(objects);
                }else{
                    Toast.makeText(context, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


}
