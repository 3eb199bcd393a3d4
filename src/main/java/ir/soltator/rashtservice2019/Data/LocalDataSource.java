/*
 * Implements DataSource over the OrderDao obtained from RashtServiceDB.getInstance. Insert and
 * delete run on AsyncTask background threads, while the two queries call the DAO directly on the
 * caller's thread. The SMS methods return null.
 */
package ir.soltator.rashtservice2019.Data;

import android.app.Application;
import android.os.AsyncTask;

import java.util.List;

import retrofit2.Call;

public class LocalDataSource implements DataSource {
    private OrderDao orderDao;
    private List<OrderInfo> allOrderds;
    public LocalDataSource(Application application){
        RashtServiceDB rashtServiceDB = RashtServiceDB.getInstance(application);
        orderDao = rashtServiceDB.orderDao();
    }
    @Override
    public void insert(OrderInfo orderInfo) {
        // Returns before the row is written, so a getAllOrders call made right after may not see
        // it yet.
        new InsertOrderAsyncTask(orderDao).execute(orderInfo);
    }

    @Override
    public void deleteNote(OrderInfo orderInfo) {
        new DeleteOrderAsyncTask(orderDao).execute(orderInfo);
    }

    @Override
    public List<OrderInfo> getAllOrders() {
        // Queries the DAO synchronously on the calling thread, unlike insert and delete.
        return orderDao.getAllOrders();
    }

    @Override
    public List<OrderInfo> isOrdered(String objectId) {
        return orderDao.isOrdered(objectId);
    }

    @Override
    public Call<SMS> sendSMS(SMS params) {
        // Always null here, as is sendSMS1, so callers must not enqueue or execute the result.
        return null;
    }

    @Override
    public Call<SMS> sendSMS1(String toNumber, String code) {
        return null;
    }

    private static class InsertOrderAsyncTask extends AsyncTask<OrderInfo, Void, Void> {
        private OrderDao orderDao;

        private InsertOrderAsyncTask(OrderDao orderDao) {
            this.orderDao = orderDao;
        }

        @Override
        protected Void doInBackground(OrderInfo... orderInfos) {
            // Only the first argument is used; extra orders are ignored, and an empty call throws
            // ArrayIndexOutOfBoundsException.
            orderDao.insert(orderInfos[0]);
            return null;
        }
    }

    private static class DeleteOrderAsyncTask extends AsyncTask<OrderInfo, Void, Void> {
        private OrderDao orderDao;

        private DeleteOrderAsyncTask(OrderDao orderDao) {
            this.orderDao = orderDao;
        }

        @Override
        protected Void doInBackground(OrderInfo... orderInfos) {
            // Like the insert task, this deletes only the first order passed to execute.
            orderDao.delete(orderInfos[0]);
            return null;
        }
    }
}
