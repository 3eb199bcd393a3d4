/*
 * Runs one user's orders query against the Parse server and hands the rows back through a
 * callback. getRequests shows a progress dialog, queries the class named "tbl_" plus the username
 * for rows whose is_order is the string "1", newest first, and on completion either passes the
 * list to the caller or shows a short connection-error toast.
 */
package ir.soltator.rashtservice2019.RequestContract;

import android.app.Application;
import android.content.Context;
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

public class RequestViewModel extends AndroidViewModel {

    private Repository repository;

    public RequestViewModel(@NonNull Application application) {
        super(application);
        repository = new Repository(application);
    }

    void getRequests(final Context context, String username, final OnParseObjectReceived onParseObjectReceived){
        // One dialog per call, built with the caller's context before it is shown, so the view
        // model keeps no activity. done dismisses it whether the query succeeds or fails.
        final DialogGenerator dialogGenerator = new DialogGenerator();
        dialogGenerator.setContext(context);
        // For username u the class queried is "tbl_u", so each user's rows live in their own
        // table.
        ParseQuery<ParseObject> parseQuery = ParseQuery.getQuery("tbl_"+username);
        // The match is on the string "1", so rows storing the number 1 are not returned.
        parseQuery.whereEqualTo("is_order","1");
        parseQuery.orderByDescending("createdAt");
        dialogGenerator.showDialog();
        parseQuery.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                dialogGenerator.dismissDialog();
                // On failure the callback is not invoked, so the caller never attaches its adapter
                // and only the toast appears.
                if(e==null)
                {
                    onParseObjectReceived.onReceived(objects);
                }else{
                    Toast.makeText(context,"خطا در برقراری ارتباط با سرور",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
