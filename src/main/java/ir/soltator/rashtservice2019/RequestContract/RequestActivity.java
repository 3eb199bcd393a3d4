/*
 * Lists the current user's orders vertically, with a back button. onCreate calls setupViews first
 * so the adapter and layout manager exist, then asks RequestViewModel for the rows; the callback
 * fills the adapter and only then attaches it, so the list is never bound before its data arrives.
 * The query and its progress dialog are handled in the view model.
 */
package ir.soltator.rashtservice2019.RequestContract;

import android.content.Context;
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
import ir.soltator.rashtservice2019.G;
import ir.soltator.rashtservice2019.R;

import java.util.List;

public class RequestActivity extends BaseActivity implements BaseView {

    private RecyclerView rv_vertical;
    private RequestAdapter requestAdapter;
    private RequestViewModel requestViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);

        setupViews();

        // ViewModelProviders scopes the view model to this activity, yet the request below is
        // still issued on every onCreate, including after a rotation.
        requestViewModel = ViewModelProviders.of(this).get(RequestViewModel.class);
        // The username from G.currentUser selects which server table is queried.
        requestViewModel.getRequests(getViewContext(), G.currentUser.getUsername(), new OnParseObjectReceived() {
            @Override
            public void onReceived(List<ParseObject> parseObjects) {
                requestAdapter.setRequests(getViewContext(), parseObjects);
                rv_vertical.setAdapter(requestAdapter);
            }
        });
    }

    @Override
    public void setupViews() {
        rv_vertical = findViewById(R.id.rv_request);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getViewContext());
        rv_vertical.setLayoutManager(linearLayoutManager);
        requestAdapter = new RequestAdapter();

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to whichever screen started it.
                finish();
            }
        });
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
