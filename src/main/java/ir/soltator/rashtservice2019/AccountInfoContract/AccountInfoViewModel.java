/*
 * Android view model that builds a Repository for the application and keeps it; nothing in this
 * class reads it afterwards.
 */
package ir.soltator.rashtservice2019.AccountInfoContract;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import ir.soltator.rashtservice2019.Data.Repository;

public class AccountInfoViewModel extends AndroidViewModel {
    private Repository repository;

    public AccountInfoViewModel(@NonNull Application application) {
        super(application);
        this.repository = new Repository(application);
    }
}
