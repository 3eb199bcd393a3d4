/*
 * Loads all orders from the Repository on a background thread and reports them through an
 * OnMyOrdersReceived callback. getMyOrders wraps the caller's callback, creates an
 * AsyncTaskGetMyOrders and executes it. doInBackground calls repository.getAllOrders() and invokes
 * the callback directly, so the caller receives the list on the worker thread.
 */
package ir.soltator.rashtservice2019.MyOrdersContract;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import ir.soltator.rashtservice2019.Data.OnMyOrdersReceived;
import ir.soltator.rashtservice2019.Data.OrderInfo;
import ir.soltator.rashtservice2019.Data.Repository;

import java.util.List;

public class MyOrdersViewModel extends AndroidViewModel {
    private Repository repository;

    public MyOrdersViewModel(@NonNull Application application) {
        super(application);
        repository = new Repository(application);
    }

    void getMyOrders(OnMyOrdersReceived myOrdersReceived) {
        AsyncTaskGetMyOrders asyncTaskGetMyOrders = new AsyncTaskGetMyOrders(new OnMyOrdersReceived() {
            @Override
            public void onReceived(List<OrderInfo> orders) {
                myOrdersReceived.onReceived(orders);
            }
        });
        asyncTaskGetMyOrders.execute();
    }

    /**
     * Inner class so it can read the enclosing view model's repository; the view model therefore
     * stays referenced while the task runs.
     */
    public class AsyncTaskGetMyOrders extends AsyncTask<Void, Void, Void> {
        private OnMyOrdersReceived myOrdersReceived;

        public AsyncTaskGetMyOrders(OnMyOrdersReceived myOrdersReceived) {
            this.myOrdersReceived = myOrdersReceived;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            myOrdersReceived.onReceived(repository.getAllOrders());
            return null;
        }
    }
}
