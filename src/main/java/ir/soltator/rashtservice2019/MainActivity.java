/*
 * Hosts the main screen, a tabbed ViewPager whose tabs get custom title and icon views, plus two
 * broadcast receivers. One receiver handles the push intent action and stays registered from
 * onCreate to onDestroy. The inner ConnectivityListener stays registered from onStart to onStop
 * and shows or dismisses an indefinite snackbar as the network drops and returns. Leaving the
 * screen with back takes a second press within two seconds.
 */
package ir.soltator.rashtservice2019;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;

import ir.soltator.rashtservice2019.Base.BaseActivity;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.Data.DataFakeGeneratorTab;
import ir.soltator.rashtservice2019.Data.MainViewPagerAdapter;
import ir.soltator.rashtservice2019.Data.MoreAppData;
import ir.soltator.rashtservice2019.Data.MyCustomReceiver;

import java.util.ArrayList;
import java.util.Objects;

public class MainActivity extends BaseActivity implements BaseView {
    private static final String TAG = "MainActivity";

    private TextView tv_title_tab;
    private ImageView iv_tab_icon;

    private RelativeLayout main_relative_layout;
    private Snackbar snackbar;
    private ConnectivityListener connectivityListener;
    MyCustomReceiver customReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setupViews();
        // Registered once here and unregistered in onDestroy, so it keeps receiving while the
        // activity is stopped.
        customReceiver = new MyCustomReceiver();
        IntentFilter filter = new IntentFilter("com.parse.push.intent.RECEIVE");
        registerReceiver(customReceiver, filter);
    }

    /**
     * Set by the first back press and cleared by the delayed runnable, giving a 2000 ms window:
     * presses at 0 ms and 1500 ms exit, while presses at 0 ms and 2500 ms just show the toast
     * twice.
     */
    boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(getViewContext(), "لطفا برای خروج دکمه بازگشت را دوباره فشار دهید", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    public void setupViews() {

        main_relative_layout = findViewById(R.id.main_relative_layout);
        main_relative_layout.setBackground(ContextCompat.getDrawable(getViewContext(), R.drawable.bg_new));
        TabLayout tabLayout = findViewById(R.id.tab_layout);
        ViewPager viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        ArrayList<MoreAppData> moreAppDataArrayList = DataFakeGeneratorTab.getMoreDatas();
        // Tab i takes its title and icon from entry i of DataFakeGeneratorTab, so that list needs
        // at least as many entries as there are tabs; tv_title_tab and iv_tab_icon end up holding
        // only the last tab's views.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(R.layout.custom_tab);

            tv_title_tab = Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(i)).getCustomView()).findViewById(R.id.tv_title_tab);
            iv_tab_icon = Objects.requireNonNull(Objects.requireNonNull(tabLayout.getTabAt(i)).getCustomView()).findViewById(R.id.iv_tab_icon);
            tv_title_tab.setText(moreAppDataArrayList.get(i).getTitle());
            iv_tab_icon.setImageResource(moreAppDataArrayList.get(i).getFeatureImage());

        }

        // Starts on the second tab; requireNonNull throws if fewer than two tabs exist.
        Objects.requireNonNull(tabLayout.getTabAt(1)).select();

    }


    private class ConnectivityListener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the activity's connectivity service rather than the passed context; a null
            // NetworkInfo means no active network, and a network still connecting counts as
            // connected.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            boolean isConnected = networkInfo != null && networkInfo.isConnectedOrConnecting();

            if (isConnected) {
                // snackbar stays null until the first disconnect, so a connected report before
                // then has nothing to dismiss.
                if (snackbar != null) {
                    snackbar.dismiss();
                }
            } else {
                snackbar = Snackbar.make(main_relative_layout, "اینترنت خود را بررسی کنید.", Snackbar.LENGTH_INDEFINITE);
                snackbar.show();
            }
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new listener is created on each start and unregistered in onStop, which keeps
        // registration paired with the visible part of the lifecycle.
        connectivityListener = new ConnectivityListener();
        registerReceiver(connectivityListener, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (customReceiver != null) {
            unregisterReceiver(customReceiver);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        unregisterReceiver(connectivityListener);
    }

    @Override
    public Context getViewContext() {
        return this;
    }
}
