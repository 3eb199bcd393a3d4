/*
 * Fetches the subcategory titles of one category from the Parse table "tbl_<catId>", ordered by
 * sub_type_int, and passes them as strings to an OnSubcatReceived callback. A progress dialog is
 * posted to the main thread while the query runs and is dismissed when it completes. On failure,
 * only a toast appears and the callback is not invoked.
 */
package ir.soltator.rashtservice2019.CooperationContract;

import android.app.Application;
import android.content.Context;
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
import ir.soltator.rashtservice2019.Data.OnSubcatReceived;
import ir.soltator.rashtservice2019.Data.Repository;

import java.util.ArrayList;
import java.util.List;

public class CooperationViewModel extends AndroidViewModel {

    private Repository repository ;

    public CooperationViewModel(@NonNull Application application) {
        super(application);

        repository = new Repository(application) ;

    }


    /**
     * catId is a two-digit code, so "01" queries tbl_01. The list order follows ascending
     * sub_type_int, and the activity turns a list position into the code, so position 0 becomes
     * "01".
     */
    void getSubCat(String catId, Context context, OnSubcatReceived onSubcatReceived){

        ParseQuery<ParseObject> query = ParseQuery.getQuery("tbl_" + catId);
        query.orderByAscending("sub_type_int");
        // One dialog per call, so the view model keeps no activity once the query is done.
        final DialogGenerator dialogGenerator = new DialogGenerator() ;

        // The dialog must be created and shown on the UI thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {

                // The dialog is built with the caller's context, which must be able to host a
                // dialog.
                dialogGenerator.setContext(context);

                dialogGenerator.showDialog();


            }
        });


        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {

                // The dismissal comes before the error check, so the dialog closes on both
                // outcomes.
                dialogGenerator.dismissDialog();

                if (e == null){
                    List<String> subCat = new ArrayList<>() ;

                    for (int i = 0 ; i < objects.size() ; i++){
                        subCat.add(objects.get(i).getString("title")) ;



                    }

                    onSubcatReceived.onReceived(subCat);

                }else {

                    // Because the callback is skipped on error, the subcategory spinner keeps
                    // whatever list it showed before.
                    Toast.makeText(context, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();

                }


            }
        });

    }



}
