/*
 * Entry screen with three choices: continue as a guest into MainActivity, use the member button to
 * open ForgetActivity, or open SignUpActivity from the sign-up text. None of the handlers finish
 * this activity, so Back from any of the three targets returns here.
 */
package ir.soltator.rashtservice2019.StartContract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ir.soltator.rashtservice2019.Base.BaseActivity;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.ForgetContract.ForgetActivity;
import ir.soltator.rashtservice2019.MainActivity;
import ir.soltator.rashtservice2019.R;
import ir.soltator.rashtservice2019.SignUpContract.SignUpActivity;

public class StartActivity extends BaseActivity implements BaseView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        // Runs after setContentView because setupViews looks up views in this layout.
        setupViews();
    }

    @Override
    public Context getViewContext() {
        return StartActivity.this;
    }

    @Override
    public void setupViews() {
        Button btn_guest = findViewById(R.id.btn_guest);
        Button btn_member = findViewById(R.id.btn_member);
        TextView tv_sign_up = findViewById(R.id.tv_sign_up);

        btn_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest entry sets no user state before opening MainActivity.
                startActivity(new Intent(getViewContext(), MainActivity.class));

            }
        });

        btn_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member button leads to ForgetActivity rather than to a separate login
                // screen.
                startActivity(new Intent(getViewContext(), ForgetActivity.class));

            }
        });

        tv_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getViewContext(), SignUpActivity.class));
            }
        });
    }
}
