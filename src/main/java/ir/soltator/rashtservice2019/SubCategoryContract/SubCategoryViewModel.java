/*
 * Queries the Parse class named "tbl_" followed by the category type, sorted by ascending
 * sub_type_int, and reports the rows through a callback once the background query completes. The
 * context passed in is used only for the error toast.
 */
package ir.soltator.rashtservice2019.SubCategoryContract;

import android.app.Application;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import ir.soltator.rashtservice2019.Data.OnParseObjectReceived;
import ir.soltator.rashtservice2019.Data.Repository;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryViewModel extends AndroidViewModel {
    private Repository repository;

    /**
     * AndroidViewModel needs this one-argument Application constructor so the default ViewModel
     * factory can create it.
     */
    public SubCategoryViewModel(@NonNull Application application) {
        super(application);
        repository = new Repository(application);
    }

    void getSubCats(String cat_type, Context context, OnParseObjectReceived parseObjectReceived) {
        // The class name is built from the category, so cat_type "carpet" queries "tbl_carpet",
        // and a null cat_type would give "tbl_null".
        ParseQuery<ParseObject> query = ParseQuery.getQuery("tbl_" + cat_type);
        // Sorting on the numeric sub_type_int column fixes the order in which the rows are listed.
        query.orderByAscending("sub_type_int");
        query.findInBackground(new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> objects, ParseException e) {
                // Results reach the callback on success; any error shows a connection-failure
                // toast and hands the callback an empty list, so the screen stops loading.
                if (e == null) {
                    parseObjectReceived.onReceived(objects);
                } else {
                    Toast.makeText(context, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    parseObjectReceived.onReceived(new ArrayList<ParseObject>());
                }
            }
        });
    }
}
