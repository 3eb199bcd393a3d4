/*
 * Loads one page of jobs from Parse for JobsActivity. getJobsByFilter creates an AsyncTask whose
 * doInBackground builds a query on table "tbl_" + cat + "_" + sub. The query keeps only confirmed
 * rows, sets the sort order and covers the requested page. A progress dialog is shown on the main
 * thread while the query runs. On success the rows reach the caller's OnParseObjectReceived, and
 * on error a toast is shown and the callback is not called.
 */
package ir.soltator.rashtservice2019.JobsContract;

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
import com.parse.ParseObject;
import com.parse.ParseQuery;

import ir.soltator.rashtservice2019.Data.DialogGenerator;
import ir.soltator.rashtservice2019.Data.OnParseObjectReceived;
import ir.soltator.rashtservice2019.Data.Repository;

import java.util.List;

public class JobsViewModel extends AndroidViewModel {

    private Repository repository;

    /**
     * These values are both what the activity passes in and the switch labels; any other value
     * leaves the query unsorted.
     */
    public static final String RATE_FILTER = "rate";
    public static final String NEWEST_FILTER = "newest";

    public JobsViewModel(@NonNull Application application) {
        super(application);
        repository = new Repository(application);
    }


    void getJobsByFilter(final String cat_type, final String sub_cat_type,
                         final String filter_type, final Context context,
                         final int page_number, final int display_limit,
                         final OnParseObjectReceived objectReceived) {

        // A new task is made for each call because an AsyncTask instance can be executed only
        // once.
        AsyncTaskGetJobs asyncTaskGetJobs = new AsyncTaskGetJobs();

        asyncTaskGetJobs.GetJobs(cat_type, sub_cat_type, filter_type, context, page_number, display_limit, new DialogGenerator(), new OnParseObjectReceived() {
            @Override
            public void onReceived(List<ParseObject> parseObjects) {
                objectReceived.onReceived(parseObjects);
            }
        });

        // GetJobs must run before execute, since doInBackground reads the fields it sets.
        asyncTaskGetJobs.execute();

    }


    private static class AsyncTaskGetJobs extends AsyncTask<Void, Void, Void> {

        private String cat_type, sub_cat_type, filter_type;
        private Context context;
        private int page_number, display_limit;
        private OnParseObjectReceived objectReceived;
        private DialogGenerator dialogGenerator;

        private void GetJobs(
                String cat_type, String sub_cat_type, String filter_type,
                Context context, int page_number, int display_limit,
                DialogGenerator dialogGenerator, OnParseObjectReceived objectReceived) {

            this.cat_type = cat_type;
            this.sub_cat_type = sub_cat_type;
            this.filter_type = filter_type;
            this.context = context;
            this.page_number = page_number;
            this.display_limit = display_limit;
            this.objectReceived = objectReceived;
            this.dialogGenerator = dialogGenerator;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ParseQuery<ParseObject> query =
                    ParseQuery.getQuery("tbl_" + cat_type + "_" + sub_cat_type);

            // Switching on a null filter_type would throw, so callers must pass a value.
            switch (filter_type) {
                case RATE_FILTER:
                    query.orderByDescending("rate");
                    break;
                case NEWEST_FILTER:
                    query.orderByDescending("createdAt");
                    break;
            }
            // isConfirmed is matched as the string "1", not as a number or a boolean.
            query.whereEqualTo("isConfirmed", "1");
            query.setLimit(display_limit);
            // The skip is page × limit; for example, page 2 with limit 10 skips 20 rows and
            // returns rows 21 to 30.
            query.setSkip(page_number * display_limit);

            // doInBackground runs on a worker thread, so the dialog is posted to the main looper
            // to be shown.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dialogGenerator.setContext(context);
                    dialogGenerator.showDialog();
                }
            });
            query.findInBackground(new FindCallback<ParseObject>() {
                @Override
                public void done(List<ParseObject> objects, ParseException e) {
                    // The dialog is dismissed before the error check, so it closes on both success
                    // and failure.
                    dialogGenerator.dismissDialog();
                    if (e == null) {
                        objectReceived.onReceived(objects);
                    } else {
                        Toast.makeText(context, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    }
                }
            });


            // Returns at once; the rows are delivered through the query callback, not through
            // onPostExecute.
            return null;
        }
    }

}
