/*
 * Implements DataSource by delegation. Order calls pass straight to LocalDataSource, and SMS calls
 * go to a Retrofit ApiService that the constructor builds once with a Gson converter.
 */
package ir.soltator.rashtservice2019.Data;

import android.app.Application;

import ir.soltator.rashtservice2019.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's data source: orders go to the local store, SMS to the gateway at sms_base_url.
 */
public class Repository implements DataSource {
    private LocalDataSource localDataSource;
    private ApiService apiService;

    public Repository(Application application) {
        localDataSource = new LocalDataSource(application);
        // If sms_base_url has a path, it must end in '/', or Retrofit's builder throws at
        // construction.
        apiService = new Retrofit.Builder()
                .baseUrl(application.getString(R.string.sms_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }

    @Override
    public void insert(OrderInfo orderInfo) {
        localDataSource.insert(orderInfo);
    }

    @Override
    public void deleteNote(OrderInfo orderInfo) {
        localDataSource.deleteNote(orderInfo);
    }

    @Override
    public List<OrderInfo> getAllOrders() {
        // Adds nothing of its own: ordering and threading are whatever LocalDataSource gives.
        return localDataSource.getAllOrders();
    }

    @Override
    public List<OrderInfo> isOrdered(String objectId) {
        return localDataSource.isOrdered(objectId);
    }

    /**
     * Returns the Call unexecuted. Nothing is sent until the caller runs execute or enqueue on it.
     */
    @Override
    public Call<SMS> sendSMS(SMS params) {
        return apiService.sendSMS(params);
    }

    @Override
    public Call<SMS> sendSMS1(String toNumber, String code) {
        return apiService.sendSMS1(toNumber, code);
    }
}
