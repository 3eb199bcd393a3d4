/*
 * Registers a new account on the Parse backend from a name and a phone number typed on screen.
 * setupViews wires the back and sign-up buttons, and the sign-up button calls signUp only while
 * G.currentUser is null. signUp builds a ParseUser with the phone number as username and a random
 * five-digit code as password, checks the inputs, and then signs up in the background. On success
 * it stores the current user in G.currentUser and registers push under the username. It opens
 * MainActivity once that registration reports no error.
 */
package ir.soltator.rashtservice2019.SignUpContract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SignUpCallback;

import ir.soltator.rashtservice2019.Base.BaseActivity;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.Data.DialogGenerator;
import ir.soltator.rashtservice2019.Data.InstallPush;
import ir.soltator.rashtservice2019.Data.OnParseExceptionReceived;
import ir.soltator.rashtservice2019.G;
import ir.soltator.rashtservice2019.MainActivity;
import ir.soltator.rashtservice2019.R;

import java.security.SecureRandom;

public class SignUpActivity extends BaseActivity implements BaseView {
    private static final String TAG = "SignUpActivity";

    private EditText et_name, et_phone_number;
    private Button btn_sign_up;
    /**
     * Created in setupViews; this one instance shows the progress dialog in signUp and is
     * dismissed from both callbacks.
     */
    private DialogGenerator dialogGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        // Runs after setContentView because every findViewById in setupViews needs the inflated
        // layout.
        setupViews();
    }

    @Override
    public void setupViews() {
        dialogGenerator = new DialogGenerator();
        dialogGenerator.setContext(getViewContext());

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_name = findViewById(R.id.et_name);
        et_phone_number = findViewById(R.id.et_phone_number);
        btn_sign_up = findViewById(R.id.btn_sign_up);
        btn_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A non-null G.currentUser means an account is already held in this process, so a
                // second sign-up is refused with a toast.
                if (G.currentUser == null)
                    signUp();
                else
                    Toast.makeText(getViewContext(), "شما قبلا عضو شده اید...", Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void signUp() {
        ParseUser user = new ParseUser();
        // five-digit code, used as the initial password
        int generate_code = new SecureRandom().nextInt(90000) + 10000;
        // The code drawn above spans 10000 to 99999: nextInt(90000) yields 0..89999 and adding
        // 10000 shifts it, so 0 becomes 10000 and 89999 becomes 99999.
        String phone_number = et_phone_number.getText().toString();
        String full_name = et_name.getText().toString();
        // The phone number doubles as the Parse username, so a number already registered fails in
        // the callback and its server message is shown through e.getMessage().
        user.setUsername(phone_number);
        user.setPassword(String.valueOf(generate_code));
        user.put("full_name", full_name);
        // The same code is stored both as the password and as a string in the "code" column.
        user.put("code", String.valueOf(generate_code));

        // The user object is filled before these checks, but nothing is sent unless both fields
        // are non-empty and the number passes the format test.
        if (!phone_number.isEmpty() && !full_name.isEmpty()) {
            // Only the prefix and the length are checked: "09121234567" passes, while "9121234567"
            // (10 characters) or "+989121234567" is rejected.
            if (phone_number.startsWith("09") && phone_number.length() == 11) {
                // Shown before the background call; it is dismissed on sign-up failure or when
                // the push install reports back.
                dialogGenerator.showDialog();
                user.signUpInBackground(new SignUpCallback() {
                    @Override
                    public void done(ParseException e) {
                        if (e == null) {
                            // ParseUser.getCurrentUser() now returns the user just signed up, and
                            // storing it makes the button check above and SplashActivity treat the
                            // device as signed in.
                            G.currentUser = ParseUser.getCurrentUser();
                            InstallPush install = new InstallPush();
                            // Push installation is keyed by the username, which is the phone
                            // number. The progress dialog stays open until this callback runs.
                            install.installPush(G.currentUser.getUsername(), new OnParseExceptionReceived() {

                                @Override
                                public void onReceieved(ParseException ex) {
                                    // Navigation to MainActivity happens only when the push
                                    // install reports no error; an error closes the dialog with a
                                    // message.
                                    dialogGenerator.dismissDialog();
                                    if (ex == null) {

                                        Toast.makeText(getViewContext(), "خوش آمدید", Toast.LENGTH_SHORT).show();
                                        startActivity(new Intent(getViewContext(), MainActivity.class));
                                        // Finishing removes the sign-up screen, so Back from
                                        // MainActivity does not return to it.
                                        finish();

                                    } else {
                                        Toast.makeText(getViewContext(), "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                                    }

                                }

                            });
                        } else {
                            dialogGenerator.dismissDialog();
                            // A connection failure gets a fixed message; any other error shows the
                            // server's own message text.
                            if (e.getCode() == ParseException.CONNECTION_FAILED) {
                                Toast.makeText(getViewContext(), "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getViewContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                });
            } else {
                Toast.makeText(getViewContext(), "لطفا شماره تلفن را صحیح وارد نمایید.", Toast.LENGTH_SHORT).show();
            }
        } else
            Toast.makeText(getViewContext(), "لطفا تمامی فیلد ها را پر کنید", Toast.LENGTH_SHORT).show();
    }

    @Override
    public Context getViewContext() {
        // Returns the activity itself as the Context for dialogs, toasts and intents.
        return SignUpActivity.this;
    }


}
