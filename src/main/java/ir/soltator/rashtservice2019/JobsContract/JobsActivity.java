/*
 * Shows the confirmed jobs of one category and subcategory in pages of ten, sorted by newest or by
 * rate. onResume and a choice in the options menu both reset the paging state and request page 0
 * with isFirstLoad set, so the result replaces the adapter's list. The scroll listener requests
 * the next page near the end of the list with isFirstLoad cleared, so that result is appended.
 * Both paths go through orderByFilterType into JobsViewModel, which calls back with the rows.
 */
package ir.soltator.rashtservice2019.JobsContract;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;

import ir.soltator.rashtservice2019.Base.BaseActivity;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.Data.OnParseObjectReceived;
import ir.soltator.rashtservice2019.R;

import java.util.List;

public class JobsActivity extends BaseActivity implements BaseView {


    private static final String TAG = "JobsActivity";

    private Intent intent;
    private String cat_type;
    private String sub_cat_type;
    private String exact_cat;
    private RecyclerView rv_vertical;
    private JobsAdapter jobsAdapter;
    private LinearLayoutManager linearLayoutManager;
    private JobsViewModel jobsViewModel;
    private TextView tv_filter, tv_title;
    private ImageView iv_filter;
    /**
     * Records the last filter chosen in the menu; the filter actually used for loading is
     * filter_type_activity.
     */
    boolean order_by_newest = true;
    /**
     * Scroll bookkeeping: previous_total is the item count recorded when the last page arrived.
     */
    private int pastVisibleItems, visibleItemsCount, totalItems, previous_total = 0;
    private int page_num = 0;
    private int display_limit = 10;
    /**
     * True while a page request is outstanding; it blocks further page requests until the item
     * count grows.
     */
    private boolean isLoading = true;
    /**
     * The number of rows from the end at which the next page is requested.
     */
    private int view_threshold = 3;
    private String filter_type_activity;
    /**
     * Decides whether the next result replaces the adapter list (true) or is appended to it
     * (false).
     */
    private boolean isFirstLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobs);

        setupViews();
        // The first load happens in onResume, which runs after onCreate, so jobsViewModel is
        // assigned before orderByFilterType uses it.
        jobsViewModel = ViewModelProviders.of(this).get(JobsViewModel.class);


    }

    @Override
    protected void onStart() {
        super.onStart();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // Resetting on every resume means that returning from another screen reloads from page 0
        // with the current filter.
        isFirstLoad = true;
        isLoading = true;
        pastVisibleItems = visibleItemsCount = totalItems = previous_total = page_num = 0;
        if (order_by_newest) {
            orderByFilterType(page_num, display_limit, filter_type_activity);
        } else {
            orderByFilterType(page_num, display_limit, filter_type_activity);
        }


    }

    @Override
    public void setupViews() {


        intent = getIntent();

        tv_filter = findViewById(R.id.tv_filter);
        iv_filter = findViewById(R.id.iv_filter_image);
        iv_filter.setImageResource(R.drawable.ic_new);
        tv_filter.setText(getString(R.string.newest));
        // Newest is the starting filter, matching the text and icon set just above.
        filter_type_activity = JobsViewModel.NEWEST_FILTER;


        cat_type = intent.getStringExtra("ir.soltator.rashtservice2019.CAT_EXTRA");
        sub_cat_type = intent.getStringExtra("ir.soltator.rashtservice2019.sub_cat_extra");
        // Built the same way as the table name the view model queries; for example, cat "a" and
        // sub "b" give "tbl_a_b". It is passed to the adapter and then to the order screen.
        exact_cat = "tbl_" + cat_type + "_" + sub_cat_type;

        tv_title = findViewById(R.id.title_jobs);
        tv_title.setText(intent.getStringExtra("ir.soltator.rashtservice2019.sub_cat_title_extra"));

        rv_vertical = findViewById(R.id.rv_jobs);

        linearLayoutManager = new LinearLayoutManager(getViewContext());
        rv_vertical.setLayoutManager(linearLayoutManager);
        jobsAdapter = new JobsAdapter();

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        rv_vertical.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                visibleItemsCount = linearLayoutManager.getChildCount();
                totalItems = linearLayoutManager.getItemCount();
                pastVisibleItems = linearLayoutManager.findLastVisibleItemPosition();

                // Only downward scrolls can trigger paging.
                if (dy > 0) {
                    if (isLoading) {
                        // A page has arrived once the item count grows past previous_total. For
                        // example, previous_total 0 and 10 items after page 0 clear isLoading and
                        // store 10. If a page comes back empty, the count never grows, so no
                        // further pages are requested.
                        if (totalItems > previous_total) {
                            isLoading = false;
                            previous_total = totalItems;
                        }
                    }
                    // For example, with 10 items, 5 on screen and last visible position 2, the
                    // check is 10-5=5 <= 2+3=5, so page 1 is requested.
                    if (!isLoading && (totalItems - visibleItemsCount) <= (pastVisibleItems + view_threshold)) {
                        page_num++;
                        // Cleared before the request so that the callback appends the rows instead
                        // of replacing them.
                        isFirstLoad = false;
                        orderByFilterType(page_num, display_limit, filter_type_activity);
                        isLoading = true;

                    }

                }

            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The toolbar becomes the action bar only on API 21 and above.
            setSupportActionBar(findViewById(R.id.my_toolbar));
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.filter_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Assumes the first menu entry has a submenu whose items 0 and 1 are the rate and newest
        // options.
        menu.getItem(0).getSubMenu().getItem(0).setIcon(R.drawable.ic_favorite);
        menu.getItem(0).getSubMenu().getItem(1).setIcon(R.drawable.ic_new);
        for (int i = 0; i < menu.size(); i++) {

        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Same reset as onResume, so the new sort starts again from page 0 and replaces the list.
        isFirstLoad = true;
        isLoading = true;
        pastVisibleItems = visibleItemsCount = totalItems = previous_total = page_num = 0;
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.new_jobs:
                tv_filter.setText(getString(R.string.newest));
                iv_filter.setImageResource(R.drawable.ic_new);
                filter_type_activity = JobsViewModel.NEWEST_FILTER;
                orderByFilterType(page_num, display_limit, JobsViewModel.NEWEST_FILTER);
                order_by_newest = true;
                return true;
            case R.id.best:
                tv_filter.setText(getString(R.string.best));
                iv_filter.setImageResource(R.drawable.ic_favorite);
                filter_type_activity = JobsViewModel.RATE_FILTER;
                orderByFilterType(page_num, display_limit, filter_type_activity);
                order_by_newest = false;
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void orderByFilterType(int page_number, int display_limit, String filter_type) {
        jobsViewModel.getJobsByFilter(cat_type, sub_cat_type, filter_type, getViewContext(), page_number, display_limit, new OnParseObjectReceived() {
            @Override
            public void onReceived(List<ParseObject> parseObjects) {
                // isFirstLoad is read when the rows arrive, not when they were requested.
                if (!isFirstLoad) {
                    jobsAdapter.addJobs(parseObjects);
                } else {
                    jobsAdapter.setJobs(getViewContext(), parseObjects, exact_cat);
                    // The adapter is attached again after setJobs so the RecyclerView binds the
                    // new list from the top.
                    rv_vertical.setAdapter(jobsAdapter);
                }
            }
        });
    }


    @Override
    public Context getViewContext() {
        return this;
    }
}
