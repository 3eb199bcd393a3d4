/*
 * Finishes a code-based password change: it reads a user name, an old code and a new code from the
 * launching intent, then waits for the user to type a PIN. When the PIN equals the new code, it
 * logs in to Parse with the user name and the old code as the password. It then writes the new
 * code into the user's "code" field and password and saves the user. After the save it registers a
 * push installation for that user name, and only when that succeeds does it open MainActivity and
 * close itself.
 */
package ir.soltator.rashtservice2019.VerificationContract;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.parse.LogInCallback;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import ir.soltator.rashtservice2019.Base.BaseActivity;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.Data.DialogGenerator;
import ir.soltator.rashtservice2019.Data.InstallPush;
import ir.soltator.rashtservice2019.Data.OnParseExceptionReceived;
import ir.soltator.rashtservice2019.ForgetContract.ForgetActivity;
import ir.soltator.rashtservice2019.G;
import ir.soltator.rashtservice2019.MainActivity;
import ir.soltator.rashtservice2019.R;

public class VerificationActivity extends BaseActivity implements BaseView {
    /**
     * Filled once in getIntentData; a missing extra leaves the field null, and a null new_code
     * makes every PIN comparison false.
     */
    private String old_code, new_code, user_name;
    private DialogGenerator dialogGenerator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        getIntentData();
        setupViews();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        old_code = intent.getStringExtra(ForgetActivity.OLD_CODE_EXTRA);
        new_code = intent.getStringExtra(ForgetActivity.NEW_CODE_EXTRA);
        user_name = intent.getStringExtra(ForgetActivity.USER_NAME_EXTRA);
    }

    @Override
    public void setupViews() {
        // The context must be set here, before any callback calls showDialog.
        dialogGenerator = new DialogGenerator();
        dialogGenerator.setContext(getViewContext());
        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing here leaves the user and server untouched.
                finish();
            }
        });
        final PinEntryEditText pinEntryEditText = findViewById(R.id.txt_pin_entry);
        pinEntryEditText.setOnPinEnteredListener(new PinEntryEditText.OnPinEnteredListener() {
            @Override
            public void onPinEntered(CharSequence str) {
                // The match is exact and case-sensitive: with new_code "1234", typing "1234"
                // continues, while "1243" takes the else branch.
                if (str.toString().equals(new_code)) {
                    // The old code acts as the current password, so a wrong old code or user name
                    // leads to a null user below.
                    ParseUser.logInInBackground(user_name, old_code, new LogInCallback() {
                        public void done(final ParseUser user, ParseException e) {
                            // login failed, nothing to update
                            if (user == null) {
                                Toast.makeText(getViewContext(), "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // Both changes go into one saveInBackground call, so they are stored
                            // together or the save reports an error.
                            user.put("code", new_code);
                            user.setPassword(new_code);
                            // The dialog is shown only after login succeeds, and each later path
                            // dismisses it, whether the save fails or the push callback returns.
                            dialogGenerator.showDialog();
                            user.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(ParseException e) {
                                    if (e == null) {
                                        // The shared current user is set as soon as the save
                                        // succeeds, so it stays set even if the push installation
                                        // then fails.
                                        G.currentUser = user;
                                        new InstallPush().installPush(G.currentUser.getUsername(), new OnParseExceptionReceived() {
                                            @Override
                                            public void onReceieved(ParseException e) {
                                                dialogGenerator.dismissDialog();
                                                if (e == null) {
                                                    // Calling finish after starting MainActivity removes
                                                    // this screen from the back stack.
                                                    startActivity(new Intent(getViewContext(), MainActivity.class));
                                                    finish();
                                                } else {
                                                    Toast.makeText(getViewContext(), "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        });
                                    } else {
                                        dialogGenerator.dismissDialog();
                                        Toast.makeText(getViewContext(), "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // Clearing the field lets the user type the whole PIN again before the
                    // mismatch toast appears.
                    pinEntryEditText.setText(null);
                    Toast.makeText(getViewContext(), "کد فعالسازی و عدد وارد شده یکسان  نمی باشند..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public Context getViewContext() {
        // The activity itself is the context for dialogs and toasts.
        return this;
    }
}
