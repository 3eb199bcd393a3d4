/*
 * Lists the confirmed comments for one service provider and category. onCreate reads the provider
 * username and exact category from the launching intent and sets up the list and back button in
 * setupViews. It then asks CommentsViewModel for the matching rows, and when they arrive the
 * adapter is filled and attached to the RecyclerView. The activity is its own BaseView context and
 * passes itself to both the view model and the adapter.
 */
package ir.soltator.rashtservice2019.CommentsContract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseObject;

import ir.soltator.rashtservice2019.Base.BaseActivity;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.Data.OnParseObjectReceived;
import ir.soltator.rashtservice2019.R;

import java.util.List;

public class CommentsActivity extends BaseActivity implements BaseView {

    private CommentsViewModel commentsViewModel;
    private RecyclerView rv_vertical;
    private CommentsAdapter commentsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);

        // The two extras read below use the same keys that ConfirmOrderActivity puts when it opens
        // this screen.
        Intent intent = getIntent();
        // This must run before getComments, because the callback uses commentsAdapter and
        // rv_vertical, which are created here.
        setupViews();

        commentsViewModel = ViewModelProviders.of(this).get(CommentsViewModel.class);
        commentsViewModel.getComments(getViewContext(),intent.getStringExtra("com.example.rashtservice2019.job_username_extra"),
                intent.getStringExtra("com.example.rashtservice2019.exact_cat_extra"), new OnParseObjectReceived() {
                    @Override
                    public void onReceived(List<ParseObject> objects) {
                        commentsAdapter.setComments(getViewContext(),objects);
                        // The adapter is attached only after data arrives, so the list stays empty
                        // until the query succeeds; if the query fails, nothing is attached.
                        rv_vertical.setAdapter(commentsAdapter);
                    }
                });
    }

    @Override
    public void setupViews() {
        rv_vertical = findViewById(R.id.rv_comments);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getViewContext());
        rv_vertical.setLayoutManager(linearLayoutManager);
        commentsAdapter = new CommentsAdapter();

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
        return this;
    }
}
