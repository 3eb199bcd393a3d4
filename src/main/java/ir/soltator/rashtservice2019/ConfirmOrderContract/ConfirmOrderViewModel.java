/*
 * Connects ConfirmOrderActivity to the local Repository. insertOrder and deleteOrder delegate
 * directly, and isOrdered runs the repository lookup on an AsyncTask so it stays off the main
 * thread.
 */
package ir.soltator.rashtservice2019.ConfirmOrderContract;

import android.app.Application;
import android.os.AsyncTask;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import ir.soltator.rashtservice2019.Data.OnMyOrdersReceived;
import ir.soltator.rashtservice2019.Data.OrderInfo;
import ir.soltator.rashtservice2019.Data.Repository;

import java.util.List;

public class ConfirmOrderViewModel extends AndroidViewModel {

	private Repository repository;

	public ConfirmOrderViewModel(@NonNull Application application) {
		super(application);
		repository = new Repository(application);
	}


	void insertOrder(OrderInfo info) {
		repository.insert(info);
	}

	void deleteOrder(OrderInfo info) {
		repository.deleteNote(info);
	}

	/**
	 * Returns at once. The caller's callback is wrapped in one that only forwards the list, and
	 * the task is started immediately, so the caller must switch threads itself before touching
	 * views.
	 */
	void isOrdered(String objectId, final OnMyOrdersReceived myOrdersReceived) {
		new IsOrderedAsyncTask(objectId, new OnMyOrdersReceived() {
			@Override
			public void onReceived(List<OrderInfo> orderInfos) {
				myOrdersReceived.onReceived(orderInfos);
			}
		}).execute();
	}

	/**
	 * An inner rather than static class, so doInBackground can reach the outer view model's
	 * repository field.
	 */
	public class IsOrderedAsyncTask extends AsyncTask<Void, Void, Void> {
		private String objectId;
		private OnMyOrdersReceived myOrdersReceived;

		private IsOrderedAsyncTask(String objectId, OnMyOrdersReceived my_ordersReceived) {
			this.objectId = objectId;
			this.myOrdersReceived = my_ordersReceived;
		}

		// the callback is delivered on the background thread
		@Override
		protected Void doInBackground(Void... voids) {
			myOrdersReceived.onReceived(repository.isOrdered(objectId));
			return null;
		}
	}
}
