/*
 * Builds the app's custom dialogs from layout resources: a progress spinner, a logout
 * confirmation, a sign-up prompt, a payment dialog and a rating form. Each show method inflates
 * its layout, gives the window a transparent background and a fade animation, and wires the
 * buttons. The logout, sign-up and ladder methods return the dialog unshown; the progress and
 * rating methods show it themselves. Rating runs three chained Parse background calls: fetch the
 * servicer's row, save a new running mean, then write a comment row. The progress dialog stays up
 * while they run and is closed through dismissDialog at every end of the chain.
 */
package ir.soltator.rashtservice2019.Data;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import ir.soltator.rashtservice2019.ForgetContract.ForgetActivity;
import ir.soltator.rashtservice2019.G;
import ir.soltator.rashtservice2019.R;
import ir.soltator.rashtservice2019.SignUpContract.SignUpActivity;
import ir.soltator.rashtservice2019.StartContract.StartActivity;

import java.util.Objects;

public class DialogGenerator {
    private static final String TAG = "DialogGenerator";

    private Context context;
    /**
     * The field dialog is reassigned by the ladder and rating methods. Click listeners read the
     * field when clicked, not when created; the sign-up dialog keeps its own.
     */
    private Dialog dialog,dialog_logout,dialog_progress;
    /**
     * Package-private views that each show method overwrites, so they only refer to the most
     * recently built dialog.
     */
    View view_dialog,view_dialog_logout;
    /**
     * Latest rating for the rating dialog. The bar's listener writes it, and the OK handler reads
     * it when the save runs.
     */
    private float rate;

    /**
     * Sets the context that every show method uses, so call it first.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Each call creates a new progress dialog and replaces dialog_progress, so dismissDialog can
     * close only the most recent one. Touching outside it does not cancel it.
     */
    public void showDialog() {
        dialog_progress = new Dialog(context);
        view_dialog = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_progress_dialog, dialog_progress.findViewById(R.id.progress_dialog)
        );
        dialog_progress.setContentView(view_dialog);
        dialog_progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_progress.getWindow().getAttributes().windowAnimations=R.style.FadeInOutAnimation;
        dialog_progress.setCanceledOnTouchOutside(false);
        dialog_progress.show();
    }

    /**
     * The dialog is returned unshown, so the caller must call show. Tapping outside dismisses it.
     */
    public Dialog showDialogLogout() {
        dialog_logout = new Dialog(context);
        view_dialog_logout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_logout, dialog_logout.findViewById(R.id.logout_dialog)
        );
        dialog_logout.setContentView(view_dialog_logout);
        dialog_logout.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog_logout.getWindow().getAttributes().windowAnimations=R.style.FadeInOutAnimation;
        dialog_logout.setCanceledOnTouchOutside(true);
        Button yes = view_dialog_logout.findViewById(R.id.btn_yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // G.currentUser is read again from Parse after logOut, so it matches the
                // logged-out state before StartActivity is opened.
                ParseUser.logOut();
                G.currentUser = ParseUser.getCurrentUser();
                context.startActivity(new Intent(context, StartActivity.class));
                dialog_logout.dismiss();
            }
        });
        return dialog_logout;
    }

    /**
     * The OK button opens SignUpActivity and the login button opens ForgetActivity. Each closes
     * this dialog after starting its activity. The dialog is returned unshown.
     */
    public Dialog showDialogSignUp(String title) {
        final Dialog dialog = new Dialog(context);
        view_dialog = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_alert_dialog, dialog.findViewById(R.id.alert_dialog)
        );
        dialog.setContentView(view_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations=R.style.FadeInOutAnimation;
        dialog.setCanceledOnTouchOutside(true);
        Button ok = view_dialog.findViewById(R.id.btn_ok);
        Button login = view_dialog.findViewById(R.id.btn_login);
        TextView tv_title=view_dialog.findViewById(R.id.tv_dialog_title);
        tv_title.setText(title);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, SignUpActivity.class));
                dialog.dismiss();
            }
        });

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                context.startActivity(new Intent(context, ForgetActivity.class));
                dialog.dismiss();
            }
        });

        return dialog;
    }

    /**
     * Returned unshown. Only the bank button is wired; the dialog stays open after a click.
     */
    public Dialog showDialogLadder() {
        dialog = new Dialog(context);
        view_dialog = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_ladder_dialog, dialog.findViewById(R.id.ladder_dialog)
        );
        dialog.setContentView(view_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations=R.style.FadeInOutAnimation;
        dialog.setCanceledOnTouchOutside(true);
        Button bank = view_dialog.findViewById(R.id.btn_bank);
        bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // G.currentUser is read when the button is clicked, so a login after the dialog
                // was built still counts. With no user, the click does nothing.
                if(G.currentUser!=null) {
                    // Opens with ACTION_VIEW the pay_path string followed by a fixed amount of
                    // 70000 and the username as the phone parameter, e.g. pay_path +
                    // "?amount=70000&phone=" + username.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.pay_path) +
                            "?amount=70000&phone=" + G.currentUser.getUsername()));
                    context.startActivity(intent);
                }
            }
        });
        return dialog;
    }

    /**
     * Shows the dialog itself. username_servicer selects the row in table exact_tbl by user_name,
     * and it also names the comment table "tbl_" + username_servicer.
     */
    public void showDialogRating(final String username_servicer, final String exact_tbl) {
        dialog = new Dialog(context);
        view_dialog = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.layout_rating_bar, dialog.findViewById(R.id.rating_dialog)
        );
        dialog.setContentView(view_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().getAttributes().windowAnimations=R.style.FadeInOutAnimation;
        dialog.setCanceledOnTouchOutside(true);
        final RatingBar ratingBar = view_dialog.findViewById(R.id.framework_normal_ratingbar);
        final EditText et_comment = view_dialog.findViewById(R.id.et_comment);
        Button ok = view_dialog.findViewById(R.id.btn_ok);
        // Seeds rate with the bar's starting value, so pressing OK without touching the bar saves
        // that value.
        rate = ratingBar.getRating();
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                rate = rating;
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String comment=et_comment.getText().toString().trim();
                // A comment that is empty or only whitespace stops here with a toast and no
                // network call. A rating is never sent without a comment.
                if(!comment.isEmpty()) {
                    ParseQuery<ParseObject> query = ParseQuery.getQuery(exact_tbl);
                    query.whereEqualTo("user_name", username_servicer);
                    // The progress dialog is shown before the query starts. Every success and
                    // error branch below calls dismissDialog, so it stays up until the chain ends.
                    showDialog();
                    // A failed lookup arrives as a non-null e and takes the error branch below,
                    // with only a toast.
                    query.getFirstInBackground(new GetCallback<ParseObject>() {
                        @Override
                        public void done(final ParseObject object, ParseException e) {
                            if (e == null) {

                                // The new rate is the mean over all comments, this rating
                                // included. For example, stored 4.0 over 3 comments and new 2.0
                                // saves 3.5.
                                int comments = object.getInt("comments");
                                Number rate_number = object.getNumber("rate");
                                comments += 1;
                                object.put("rate", (rate_number.floatValue() * (comments - 1) + rate) / comments);
                                object.put("comments", comments);
                                // The comment row is written only after the new mean is saved. If
                                // this save fails, no comment row is created. If the later save
                                // fails, the mean stays updated without its comment.
                                object.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(ParseException e) {
                                        if (e == null) {

                                            ParseObject commentCat = new ParseObject("tbl_" + username_servicer);
                                            // Stored with is_order and is_confirmed both set to
                                            // "0". The row also records exact_tbl and the current
                                            // user's full_name; requireNonNull throws if full_name
                                            // is unset.
                                            commentCat.put("is_order", "0");
                                            commentCat.put("rate", rate);
                                            commentCat.put("comment", comment);
                                            commentCat.put("is_confirmed", "0");
                                            commentCat.put("exact_cat", exact_tbl);
                                            commentCat.put("comment_from", Objects.requireNonNull(G.currentUser.get("full_name")));
                                            commentCat.saveInBackground(new SaveCallback() {
                                                @Override
                                                public void done(ParseException e) {
                                                    if (e == null) {
                                                        dismissDialog();
                                                        // Only after both saves succeed, SendPushAdmin is
                                                        // sent a message naming the comment table.
                                                        SendPushAdmin sendPushAdmin = new SendPushAdmin();
                                                        sendPushAdmin.send("نظر برای : tbl_" + username_servicer);
                                                        Toast.makeText(context, "با تشکر..نظر شما بعد از بررس نمایش داده خواهد شد.", Toast.LENGTH_SHORT).show();
                                                        et_comment.setText("");
                                                        // The rating dialog closes only on full success. On
                                                        // an error it stays open with the comment text kept,
                                                        // so the user can press OK again.
                                                        dialog.dismiss();
                                                    } else {
                                                        dismissDialog();
                                                        Toast.makeText(context, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            });

                                        } else {
                                            dismissDialog();
                                            Toast.makeText(context, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            } else {
                                dismissDialog();
                                Toast.makeText(context, "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                } else {
                    Toast.makeText(context, "لطفا تمامی فیلد ها را پر کنید.", Toast.LENGTH_SHORT).show();
                }
            }
        });

        dialog.show();
    }


    /**
     * Closes the dialog from the latest showDialog call. showDialog must have run first, because
     * dialog_progress starts null.
     */
    public void dismissDialog() {
        dialog_progress.dismiss();
    }
}
