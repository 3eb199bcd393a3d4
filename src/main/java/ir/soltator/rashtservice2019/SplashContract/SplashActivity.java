/*
 * Shows the splash layout for a fixed delay, then routes by G.currentUser: to StartActivity when
 * it is null and to MainActivity otherwise. The activity finishes itself in both cases, so Back
 * never returns to the splash.
 */
package ir.soltator.rashtservice2019.SplashContract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import ir.soltator.rashtservice2019.Base.BaseActivity;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.G;
import ir.soltator.rashtservice2019.MainActivity;
import ir.soltator.rashtservice2019.R;
import ir.soltator.rashtservice2019.StartContract.StartActivity;

public class SplashActivity extends BaseActivity implements BaseView {
    /**
     * The delay is in milliseconds, so 2500 means 2.5 seconds.
     */
    private final int SPLASH_DISPLAY_LENGTH = 2500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The Handler is created on the main thread, so the Runnable runs there and can start
        // activities.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (G.currentUser == null) {
                    startActivity(new Intent(getViewContext(), StartActivity.class));
                    finish();
                } else {
                    startActivity(new Intent(getViewContext(), MainActivity.class));
                    finish();
                }
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    /**
     * There are no views to wire here; all routing is done from onCreate.
     */
    @Override
    public void setupViews() {

    }

    @Override
    public Context getViewContext() {
        return SplashActivity.this;
    }
}
