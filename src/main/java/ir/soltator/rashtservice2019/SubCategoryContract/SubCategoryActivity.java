/*
 * Lists the subcategories of the one category named in the starting Intent. setupViews reads the
 * Intent, sets the title from TITLE_EXTRA, and prepares the RecyclerView, the adapter and the
 * progress dialog. onCreate then shows the dialog and asks SubCategoryViewModel for the rows of
 * the category in CATEGORY_EXTRA. When the callback returns, the dialog is dismissed and the
 * adapter is filled and attached, so the list appears only after the query finishes.
 */
package ir.soltator.rashtservice2019.SubCategoryContract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;

import ir.soltator.rashtservice2019.Base.BaseActivity;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.Data.DialogGenerator;
import ir.soltator.rashtservice2019.Data.OnParseObjectReceived;
import ir.soltator.rashtservice2019.OrdersContract.OrdersAdapter;
import ir.soltator.rashtservice2019.R;

import java.util.List;

public class SubCategoryActivity extends BaseActivity implements BaseView {
    private static final String TAG = "SubCategoryActivity";
    private TextView tv_title;
    private RecyclerView rv_vertical;
    private DialogGenerator dialogGenerator;
    private SubCategoryAdapter subCategoryAdapter;
    private Intent intent;
    /**
     * Obtained through ViewModelProviders, so the same instance is returned for this activity
     * across configuration changes. The query still runs again on every onCreate.
     */
    SubCategoryViewModel subCategoryViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_category);
        // Must come first because it assigns intent, dialogGenerator and subCategoryAdapter, which
        // the following lines use.
        setupViews();
        dialogGenerator.showDialog();
        subCategoryViewModel = ViewModelProviders.of(this).get(SubCategoryViewModel.class);
        // On an error the view model shows a toast and the callback gets an empty list.
        subCategoryViewModel.getSubCats(intent.getStringExtra(OrdersAdapter.CATEGORY_EXTRA), getViewContext(), new OnParseObjectReceived() {
            @Override
            public void onReceived(List<ParseObject> objectList) {
                dialogGenerator.dismissDialog();
                // The same CATEGORY_EXTRA passes to the adapter as the category type, which it
                // uses for image paths and for the extras sent to JobsActivity.
                subCategoryAdapter.setSubcats(getViewContext(), objectList, intent.getStringExtra(OrdersAdapter.CATEGORY_EXTRA));
                // The adapter is attached only after setSubcats, so the RecyclerView never asks it
                // for a count before its list is set.
                rv_vertical.setAdapter(subCategoryAdapter);
            }
        });
    }

    @Override
    public void setupViews() {
        // The Intent is kept in a field because the callback in onCreate reads CATEGORY_EXTRA from
        // it again.
        intent = getIntent();
        tv_title = findViewById(R.id.title_subcat);
        tv_title.setText(intent.getStringExtra(OrdersAdapter.TITLE_EXTRA));
        rv_vertical = findViewById(R.id.rv_subcat);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getViewContext());
        rv_vertical.setLayoutManager(layoutManager);
        subCategoryAdapter = new SubCategoryAdapter();
        dialogGenerator = new DialogGenerator();
        dialogGenerator.setContext(getViewContext());

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public Context getViewContext() {
        return SubCategoryActivity.this;
    }
}
