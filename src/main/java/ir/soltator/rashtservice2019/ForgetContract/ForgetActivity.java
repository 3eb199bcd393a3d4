/*
 * Runs the forgotten-password flow. It checks the typed phone number and looks up the Parse user
 * whose username equals that number. If the user exists, it makes a five-digit code and sends it
 * by SMS through Repository. After a one-second pause it opens VerificationActivity with the
 * user's stored code, the username and the new code. An unknown number leads to SignUpActivity,
 * and any other lookup or SMS error goes through connectionFailed, which shows a toast and resets
 * the button.
 */
package ir.soltator.rashtservice2019.ForgetContract;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import br.com.simplepass.loadingbutton.customViews.CircularProgressButton;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import ir.soltator.rashtservice2019.Base.BaseActivity;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.Data.Repository;
import ir.soltator.rashtservice2019.Data.SMS;
import ir.soltator.rashtservice2019.R;
import ir.soltator.rashtservice2019.SignUpContract.SignUpActivity;
import ir.soltator.rashtservice2019.VerificationContract.VerificationActivity;

import java.security.SecureRandom;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgetActivity extends BaseActivity implements BaseView {


    private static final String TAG = "ForgetActivity";

    /**
     * Intent keys for the three values handed to VerificationActivity: the user's stored "code"
     * field, the username and the code just sent by SMS.
     */
    public static final String OLD_CODE_EXTRA =
            "develop.withw.flipcards.Start.OLD_CODE_EXTRA";
    public static final String USER_NAME_EXTRA =
            "develop.withw.flipcards.Start.USER_NAME_EXTRA";
    public static final String NEW_CODE_EXTRA =
            "develop.withw.flipcards.Start.NEW_CODE_EXTRA";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);

        setupViews();

    }

    @Override
    public void setupViews() {

        final EditText et_phone_number = findViewById(R.id.et_phone_number);
        final CircularProgressButton progressButton = findViewById(R.id.btn_get_sms);

        ImageView iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, so every press checks the current text of the field.
                final String phone_num = et_phone_number.getText().toString();
                // Only the prefix and the length are checked; for example "09121234567" passes,
                // while "9121234567" (10 characters) shows the error toast and sends no request.
                if (phone_num.startsWith("09") && phone_num.length() == 11) {

                    ParseQuery<ParseUser> query = ParseUser.getQuery();
                    // The phone number is used as the Parse username, so it is the key that
                    // identifies the account.
                    query.whereEqualTo("username", phone_num);
                    // The spinner starts before the async lookup and keeps running until a
                    // success, not-found or failure branch stops or reverts it.
                    progressButton.startAnimation();

                    query.getFirstInBackground(new GetCallback<ParseUser>() {
                        @Override
                        public void done(final ParseUser object, ParseException e) {
                            // A null exception means a matching user was found; when no user
                            // matches, getFirstInBackground reports it as an error with
                            // OBJECT_NOT_FOUND instead of a null object.
                            if (e == null) {

                                Repository repository = new Repository(getApplication());
                                SMS sms = new SMS();
                                SecureRandom random = new SecureRandom();

                                // nextInt(90000) yields 0..89999, and adding 10000 gives
                                // 10000..99999, so the code always has five digits; for example, a
                                // draw of 0 becomes "10000".
                                final String new_code = String.valueOf(random.nextInt(90000) + 10000);
                                sms.setTo_number(phone_num);
                                sms.setVerification_code(new_code);


                                // The same new_code sent here is later put under NEW_CODE_EXTRA,
                                // so the next screen receives exactly the value the user got by
                                // SMS.
                                repository.sendSMS1(phone_num, new_code).enqueue(new Callback<SMS>() {
                                    @Override
                                    public void onResponse(Call<SMS> call, Response<SMS> response) {
                                        // A reply outside the 2xx range is passed to onFailure
                                        // with a null Throwable, so HTTP errors and network
                                        // failures share one path to connectionFailed.
                                        if (response.isSuccessful()) {
                                            Toast.makeText(getViewContext(), "پیامک فعالسازی برای شما ارسال شد...", Toast.LENGTH_SHORT).show();

                                            progressButton.doneLoadingAnimation(R.color.color_blue, BitmapFactory.decodeResource(getResources(), R.drawable.ic_done_white_48dp));
                                            // The one-second delay lets the done animation show
                                            // before the screen changes.
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    progressButton.revertAnimation(new Function0<Unit>() {
                                                        @Override
                                                        public Unit invoke() {
                                                            return null;
                                                        }
                                                    });
                                                    Intent intent = new Intent(getViewContext(), VerificationActivity.class);
                                                    // String.valueOf turns a missing "code" field into
                                                    // the text "null" rather than throwing.
                                                    intent.putExtra(OLD_CODE_EXTRA, String.valueOf(object.get("code")));
                                                    intent.putExtra(USER_NAME_EXTRA, String.valueOf(object.getUsername()));
                                                    intent.putExtra(NEW_CODE_EXTRA, new_code);
                                                    startActivity(intent);
                                                    // The activity finishes, so pressing back from
                                                    // verification does not return to this screen.
                                                    finish();
                                                }
                                            }, 1000);

                                        } else {
                                            onFailure(call, null);
                                        }

                                    }

                                    @Override
                                    public void onFailure(Call<SMS> call, Throwable t) {
                                        connectionFailed(progressButton);
                                    }
                                });


                            } else {
                                // CONNECTION_FAILED shares the default branch, so every error code
                                // except OBJECT_NOT_FOUND is treated as a connection failure.
                                switch (e.getCode()) {
                                    case ParseException.CONNECTION_FAILED:
                                    default:
                                        connectionFailed(progressButton);
                                        break;
                                    case ParseException.OBJECT_NOT_FOUND:
                                        Toast.makeText(getViewContext(), "این شماره قبلا عضو رشت سرویس نبوده", Toast.LENGTH_SHORT).show();
                                        // This activity stays open under SignUpActivity, which is
                                        // why the button is reverted here so it can be pressed
                                        // again on return.
                                        startActivity(new Intent(getViewContext(), SignUpActivity.class));

                                        progressButton.revertAnimation(new Function0<Unit>() {
                                            @Override
                                            public Unit invoke() {
                                                return null;
                                            }
                                        });
                                        break;
                                }


                            }
                        }
                    });


                } else {
                    Toast.makeText(getViewContext(), "لطفا شماره تلفن را صحیح وارد نمایید.", Toast.LENGTH_SHORT).show();

                }
            }
        });

    }

    /**
     * The user lookup or the SMS could not be done: says so and gives the button back.
     */
    private void connectionFailed(CircularProgressButton progressButton) {
        Toast.makeText(getViewContext(), "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
        // The revert callback does nothing; it exists only because revertAnimation requires a
        // Function0.
        progressButton.revertAnimation(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                return null;
            }
        });
    }

    @Override
    public Context getViewContext() {
        // The activity is its own context for toasts and intents, including inside the anonymous
        // callbacks.
        return this;
    }
}
