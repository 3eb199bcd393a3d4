/*
 * Keeps a Repository built from the application context; as an AndroidViewModel it outlives
 * configuration changes of the screen that owns it.
 */
package ir.soltator.rashtservice2019.OrdersContract;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import ir.soltator.rashtservice2019.Data.Repository;

public class OrdersViewModel extends AndroidViewModel {

    private Repository repository;

    public OrdersViewModel(@NonNull Application application) {
        super(application);
        repository = new Repository(application);
    }
}
