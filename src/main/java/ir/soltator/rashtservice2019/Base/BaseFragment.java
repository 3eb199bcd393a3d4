/*
 * Base fragment that inflates the subclass layout once into rootView and reuses it on later
 * onCreateView calls.
 */
package ir.soltator.rashtservice2019.Base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public View rootView;

    public abstract BaseFragment newInstance();

    public abstract int getLayout();

    public abstract void setupViews();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Reusing rootView means setupViews runs only once per fragment instance, so the views it
        // binds keep their state.
        if (rootView == null) {
            rootView = inflater.inflate(getLayout(), container, false);
            setupViews();
        }
        return rootView;
    }

}
