/*
 * Shows the orders that MyOrdersViewModel loads from the Repository in a vertical RecyclerView.
 * setupViews looks up the list in rootView, creates the adapter, gets the view model and requests
 * the orders. When they arrive, it logs the count and gives the list to the adapter on the main
 * thread.
 */
package ir.soltator.rashtservice2019.MyOrdersContract;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ir.soltator.rashtservice2019.Base.BaseFragment;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.Data.OnMyOrdersReceived;
import ir.soltator.rashtservice2019.Data.OrderInfo;
import ir.soltator.rashtservice2019.R;

import java.util.List;

public class MyOrdersFragment extends BaseFragment implements BaseView {
    private static final String TAG = "MyOrdersFragment";
    private MyOrdersViewModel myOrdersViewModel;
    private MyOrdersAdapter myOrdersAdapter;
    private RecyclerView rv_vertical;

    @Override
    public int getLayout() {
        return R.layout.layout_my_orders;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void setupViews() {
        rv_vertical = rootView.findViewById(R.id.rv_my_orders);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getViewContext());
        rv_vertical.setLayoutManager(layoutManager);
        myOrdersAdapter = new MyOrdersAdapter();
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it is kept across
        // configuration changes. A new load still starts each time setupViews runs.
        myOrdersViewModel = ViewModelProviders.of(this).get(MyOrdersViewModel.class);

        // The callback is invoked from MyOrdersViewModel's doInBackground, that is, on a worker
        // thread, so the list work is posted to the main thread. The adapter is attached only once
        // orders have arrived.
        myOrdersViewModel.getMyOrders(new OnMyOrdersReceived() {
            @Override
            public void onReceived(final List<OrderInfo> orders) {
                // Logs how many orders arrived.
                Log.d(TAG, "onReceived: " + orders.size());
                rv_vertical.post(new Runnable() {
                    @Override
                    public void run() {
                        myOrdersAdapter.setMyOrders(orders);
                        rv_vertical.setAdapter(myOrdersAdapter);
                    }
                });
            }
        });


    }

    @Override
    public Context getViewContext() {
        return getContext();
    }

    /**
     * Builds a new fragment with an empty arguments Bundle; nothing from the current instance is
     * carried over.
     */
    @Override
    public BaseFragment newInstance() {
        Bundle args = new Bundle();
        MyOrdersFragment fragment = new MyOrdersFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
