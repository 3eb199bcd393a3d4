/*
 * Collects a cooperation request (job title, description, phone number, address) with a category
 * and a subcategory picked from two spinners, and saves it as a Parse object. The category list
 * comes from a string array resource. Subcategories come from CooperationViewModel.getSubCat,
 * which fills the second spinner through a callback. Both selections become two-digit codes in
 * cat_type and sub_cat_type, which together name the target table "tbl_<cat>_<sub>". On accept,
 * the fields are checked, the table is searched for the current username, and only a not-found
 * result leads to saveRequest, which writes the record, notifies the admin and closes the screen.
 */
package ir.soltator.rashtservice2019.CooperationContract;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.SaveCallback;

import ir.soltator.rashtservice2019.Base.BaseActivity;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.Data.DialogGenerator;
import ir.soltator.rashtservice2019.Data.OnSubcatReceived;
import ir.soltator.rashtservice2019.Data.SendPushAdmin;
import ir.soltator.rashtservice2019.G;
import ir.soltator.rashtservice2019.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.angmarch.views.NiceSpinner;

public class CooperationActivity extends BaseActivity implements BaseView {

    private static final String TAG = "CooperationActivity";
    private CooperationViewModel cooperationViewModel;
    EditText et_desc ;
    EditText et_address ;
    EditText et_job_title ;
    EditText et_phone_number ;
    private DialogGenerator dialogGenerator;

    /**
     * Form text is copied into these fields at accept time so that saveRequest, which runs later
     * inside a query callback, reads the same values that were checked.
     */
    String desc ;
    String address ;
    String job_title ;
    String phone_number ;
    private NiceSpinner spinner_category;
    private NiceSpinner spinner_subcat;

    private ArrayAdapter<CharSequence> adaptr_sub_cat;
    private ArrayAdapter<CharSequence> adapter_cat;
    /**
     * Two-digit, 1-based codes. For example, index 0 gives "01" and index 11 gives "12". Each
     * listener and the subcategory callback rewrites them, so the table that gets saved depends on
     * the last change made.
     */
    String cat_type ;
    String sub_cat_type ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cooperation);
        // The ViewModel survives configuration changes, so it keeps its Repository across
        // rotation; each of its calls builds its own dialog.
        cooperationViewModel = ViewModelProviders.of(this).get(CooperationViewModel.class);

        setupViews();

    }


    @Override
    public void setupViews() {

        // One dialog is shared by the lookup and the save. It is shown before the query and
        // dismissed on every ending path. The not-found path leaves it open on purpose, so that
        // saveRequest can close it.
        dialogGenerator = new DialogGenerator();
        dialogGenerator.setContext(getViewContext());
        et_address = findViewById(R.id.et_address);
        et_desc = findViewById(R.id.et_desc);
        et_job_title = findViewById(R.id.et_job_title);
        et_phone_number = findViewById(R.id.et_phone_number);
        ImageView backImage = findViewById(R.id.iv_back) ;
        Button btn_accept = findViewById(R.id.btn_accept);
        Button btn_cancel = findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                     finish();
            }
        });

        btn_accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                address = et_address.getText().toString() ;
                desc = et_desc.getText().toString() ;
                job_title = et_job_title.getText().toString() ;
                phone_number = et_phone_number.getText().toString() ;
                
                // Every field must be non-empty. If any field is empty, only a toast appears and
                // no query is sent.
                if (address.isEmpty() || desc.isEmpty() || job_title.isEmpty() || phone_number.isEmpty()){
                    Toast.makeText(getViewContext(), "لطفا تمامی فیلد ها را پر کنید", Toast.LENGTH_SHORT).show();


                }else {
                    // Each category/subcategory pair has its own table; only save if the user isn't already in it
                    ParseQuery<ParseObject> query = ParseQuery.getQuery("tbl_" + cat_type + "_" + sub_cat_type);
                    query.whereEqualTo("user_name", G.currentUser.getUsername());
                    dialogGenerator.showDialog();
                    query.getFirstInBackground(new GetCallback<ParseObject>() {
                        @Override
                        public void done(ParseObject object, ParseException e) {
                            // getFirstInBackground reports "no match" as an exception with
                            // OBJECT_NOT_FOUND. That gives three outcomes: any other error shows a
                            // connection toast, not found saves the request, and a returned object
                            // means the user is already registered.
                            if (e != null) {

                                if (e.getCode() != ParseException.OBJECT_NOT_FOUND) {
                                    dialogGenerator.dismissDialog();

                                    Toast.makeText(getViewContext(), "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();


                                } else if (e.getCode() == ParseException.OBJECT_NOT_FOUND) {

                                    // The dialog is still showing at this point; saveRequest
                                    // dismisses it whether the save succeeds or fails.
                                    saveRequest();

                                }
                            } else {
                                dialogGenerator.dismissDialog();

                                Toast.makeText(getViewContext(), "شما قبلا در این گروه ثبت نام کرده اید..", Toast.LENGTH_SHORT).show();



                            }
                        }
                    });
                }



            }
        });

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish() ;
            }
        });






        spinner_category = findViewById(R.id.nice_spinner);
        spinner_subcat = findViewById(R.id.spinner_subcat);




        // Index 0 is selected so the spinner matches the default cat_type of "01" set just below.
        spinner_category.attachDataSource(getCategories());
        spinner_category.setSelectedIndex(0);

        // These defaults match the first entries, so submitting without touching either spinner
        // targets tbl_01_01 until the subcategory callback recomputes sub_cat_type.
        cat_type = "01"  ;
        sub_cat_type = "01";


        // The subcategory list for the first category arrives asynchronously. Until then, the
        // subcategory spinner has no data from this fetch.
        getSubcatFromVM(cat_type,getViewContext());

        setupCategoryClickListener() ;

        setupSubCatClickListener() ;
    }

    private void setupSubCatClickListener() {

        spinner_subcat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {


                // Spinner index maps to a two-digit, 1-based code
                int temp = spinner_subcat.getSelectedIndex() + 1 ;
                // For example, index 8 gives temp 9 and the code "09"; index 9 gives temp 10 and
                // the code "10".
                if (temp < 10){
                    sub_cat_type = "0" + String.valueOf(temp) ;

                }else {

                    sub_cat_type = String.valueOf(temp) ;
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void setupCategoryClickListener() {

        spinner_category.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {



                // The code comes from the spinner's own selected index rather than the position
                // argument, using the same 1-based mapping as the subcategory listener.
                int temp = spinner_category.getSelectedIndex() + 1 ;
                if (temp < 10){
                    cat_type = "0" + String.valueOf(temp) ;

                }else {

                    cat_type = String.valueOf(temp) ;


                }

                // These categories have no subcategories
                if (temp == 7 || temp == 10 || temp == 11){

                    // A single placeholder entry replaces the list and sub_cat_type is reset to
                    // "01", so these categories save to tbl_07_01, tbl_10_01 or tbl_11_01 without
                    // a network fetch.
                    List<String> list = new ArrayList<>() ;
                    list.add("بدون زیر گروه");
                    spinner_subcat.attachDataSource(list);
                    sub_cat_type = "01";


                }else {

                    // For the other categories, the list is fetched again and sub_cat_type is only
                    // recomputed when the callback attaches the new data.
                    getSubcatFromVM(cat_type,getViewContext());


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Writes the request to the table named by the current codes. It starts as unconfirmed ("0" as
     * a string), with rate 1 and comments 0. It must run after the dialog is shown, because both
     * result paths dismiss it.
     */
    private void saveRequest() {

        ParseObject object = new ParseObject("tbl_" +  cat_type + "_" + sub_cat_type);
        object.put("user_name", G.currentUser.getUsername());
        object.put("job_title", job_title);
        object.put("desc", desc);
        object.put("phone_number", phone_number);
        object.put("address", address);
        object.put("isConfirmed", "0");
        object.put("rate", 1);
        object.put("comments", 0);

        object.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {

                if (e == null){

                    dialogGenerator.dismissDialog();
                    // The user is flagged and saved in the background with no callback, so a
                    // failure here is not reported to the screen.
                    G.currentUser.put("is_cooprate" , true) ;
                    G.currentUser.saveInBackground();


                    new SendPushAdmin().send("درخواست همکاری برای : " + "tbl_" + cat_type + "_" + sub_cat_type);

                    Toast.makeText(getViewContext(), "اطلاعات شما ثبت شد." +
                            "پس از تایید در گروه مورد نظر نمایش داده می شود.", Toast.LENGTH_LONG).show();
                    // finish only schedules the close, so the lines after it still run inside this
                    // callback.
                    finish();

                    // Saves an object with no fields of its own into a table named "tbl_" followed
                    // by the username, again without a callback.
                    ParseObject object = new ParseObject("tbl_" + G.currentUser.getUsername()) ;
                    object.saveInBackground() ;

                }else {
                    Toast.makeText(getViewContext(), "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                    dialogGenerator.dismissDialog();

                }

            }
        });


    }

    /**
     * The callback attaches the fetched titles, then derives sub_cat_type from whatever index the
     * spinner reports once the new data is in place. The index-plus-one mapping is the same as in
     * the listeners.
     */
    void getSubcatFromVM(String cat_type,Context context){

        cooperationViewModel.getSubCat(cat_type, context, new OnSubcatReceived() {
            @Override
            public void onReceived(List<String> subCat) {

                spinner_subcat.attachDataSource(subCat);
                int temp = spinner_subcat.getSelectedIndex() + 1 ;

                if (temp < 10){
                    sub_cat_type = "0" + String.valueOf(temp) ;

                }else {

                    sub_cat_type = String.valueOf(temp) ;

                }

            }
        });


    }

    /**
     * Copies the resource array into a new ArrayList before handing it to the spinner.
     */
    List<String> getCategories(){

        List<String> list = new ArrayList<>() ;

        list.addAll(Arrays.asList(getResources().getStringArray(R.array.category_array))) ;
        return list ;

    }

    @Override
    public Context getViewContext() {
        // The activity itself is the context used for toasts, the dialog, and the view model's
        // dialog.
        return this;
    }
}
