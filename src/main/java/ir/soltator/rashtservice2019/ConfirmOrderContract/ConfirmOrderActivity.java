/*
 * Shows one service item handed over in intent extras and lets the user act on it: pick a Persian
 * date and time, dial the provider, chat, view or add comments, and place an order. Placing an
 * order validates the form and builds a row for the provider's own Parse table. It then asks
 * ConfirmOrderViewModel whether this item is already ordered; only if not does it save the row,
 * push a notice to the provider, store the order locally and return to MainActivity. G.currentUser
 * gates chat, ordering and rating, and when it is null a sign-up dialog is shown instead.
 */
package ir.soltator.rashtservice2019.ConfirmOrderContract;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.time.RadialPickerLayout;
import com.mohamadamin.persianmaterialdatetimepicker.time.TimePickerDialog;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.parse.ParseCloud;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.SaveCallback;

import ir.soltator.rashtservice2019.Base.BaseActivity;
import ir.soltator.rashtservice2019.Base.BaseView;
import ir.soltator.rashtservice2019.ChatContract.ChatActivity;
import ir.soltator.rashtservice2019.CommentsContract.CommentsActivity;
import ir.soltator.rashtservice2019.Data.DialogGenerator;
import ir.soltator.rashtservice2019.Data.OnMyOrdersReceived;
import ir.soltator.rashtservice2019.Data.OrderInfo;
import ir.soltator.rashtservice2019.G;
import ir.soltator.rashtservice2019.MainActivity;
import ir.soltator.rashtservice2019.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ConfirmOrderActivity extends BaseActivity implements BaseView {

	/**
	 * Obtained from ViewModelProviders in onCreate, before setupViews wires the click handlers
	 * that use it.
	 */
	private ConfirmOrderViewModel orderViewModell;
	private Intent intent;
	/**
	 * Both pickers are built once by initDateTimePicher and reused on every click.
	 */
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;
	private String job_title, job_username_extra, job_address, objectId;
	/**
	 * They start empty, so the order check fails until the pickers' callbacks fill them; the
	 * address field is the third required value.
	 */
	private String date = "", time = "", exact_cat;
	private EditText et_address, et_desc, et_phone;
	private Button btn_confirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_order);
		orderViewModell = ViewModelProviders.of(this).get(ConfirmOrderViewModel.class);
		setupViews();
	}

	@Override
	public void setupViews() {
		// The intent is kept in a field because makePhonecall reads the phone extra from it later.
		intent = getIntent();
		job_username_extra = intent.getStringExtra("com.example.rashtservice2019.job_username_extra");
		exact_cat = intent.getStringExtra("com.example.rashtservice2019.exact_cat_extra");
		job_address = intent.getStringExtra("com.example.rashtservice2019.job_addr_extra");
		job_title = intent.getStringExtra("com.example.rashtservice2019.job_title_extra");
		objectId = intent.getStringExtra("com.example.rashtservice2019.object_id_extra");

		// One generator serves the sign-up, rating and progress dialogs of every handler below.
		DialogGenerator dialogGenerator = new DialogGenerator();

		dialogGenerator.setContext(getViewContext());
		TextView titleJobs = findViewById(R.id.title_jobs);
		TextView tv_description = findViewById(R.id.tv_item_description);
		titleJobs.setText(job_title);
		tv_description.setText(intent.getStringExtra("com.example.rashtservice2019.job_desc_extra"));
		ImageView iv_calender = findViewById(R.id.iv_calander);
		ImageView iv_clock = findViewById(R.id.iv_clock);
		ImageView iv_call = findViewById(R.id.iv_call);
		ImageView iv_chat = findViewById(R.id.iv_chat);
		ImageView iv_back = findViewById(R.id.iv_back);
		ImageView map = findViewById(R.id.map);

		final TextView tv_add_comment = findViewById(R.id.tv_add_comment);
		final TextView tv_comment = findViewById(R.id.tv_comment);

		map.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Toast.makeText(getViewContext(), "به زودی در آپدیت جدید رشت سرویس..", Toast.LENGTH_SHORT).show();
			}
		});

		et_address = findViewById(R.id.et_address);
		et_desc = findViewById(R.id.et_more_desc);
		et_phone = findViewById(R.id.et_phone_number);
		btn_confirm = findViewById(R.id.btn_confirm);

		tv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes the same two keys that CommentsActivity reads, so the comment list
				// matches this provider and category.
				Intent intent = new Intent(getViewContext(), CommentsActivity.class);
				intent.putExtra("com.example.rashtservice2019.job_username_extra", job_username_extra);
				intent.putExtra("com.example.rashtservice2019.exact_cat_extra", exact_cat);
				startActivity(intent);
			}
		});


		// Must run before the calendar and clock handlers can fire, since they show the dialogs it
		// creates.
		initDateTimePicher();


		iv_calender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
			}
		});

		iv_clock.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				timePickerDialog.show(getFragmentManager(), "Timepickerdialog");
			}
		});


		iv_call.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				makePhonecall();
			}
		});


		iv_chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (G.currentUser != null) {
					// Chat opens only when the provider is someone other than the signed-in user;
					// ChatActivity receives the username under a key with the ir.soltator prefix.
					if (!job_username_extra.equals(G.currentUser.getUsername())) {
						Intent intent = new Intent(getViewContext(), ChatActivity.class);
						intent.putExtra("ir.soltator.rashtservice2019.job_username_extra", job_username_extra);
						startActivity(intent);
					} else {
						Toast.makeText(getViewContext(), "امکان ارسال پیام به خود وجود ندارد!", Toast.LENGTH_SHORT).show();
					}
				} else {
					dialogGenerator.showDialogSignUp(getString(R.string.title_dialog_chat)).show();
				}
			}
		});

		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (G.currentUser != null) {
					String address = et_address.getText().toString();
					String phone = et_phone.getText().toString();
					String desc = et_desc.getText().toString();
					// Address, date and time are required; phone and description may be empty and
					// are then saved as empty strings.
					if (!address.isEmpty() && !date.isEmpty() && !time.isEmpty()) {
						// Each provider has its own table, named tbl_ plus its username, the same
						// table CommentsViewModel reads; is_order "1" keeps this row out of the
						// comment query, which asks for "0".
						final ParseObject parseObject = new ParseObject("tbl_" + job_username_extra);
						parseObject.put("address", address);
						parseObject.put("phone_number", phone);
						parseObject.put("desc", desc);
						// Stored as the date, two dashes, then the time, in the formats set by the
						// picker listeners; the same string is reused for the local OrderInfo.
						parseObject.put("date_time", date + "--" + time);
						parseObject.put("mobile_number", G.currentUser.getUsername());
						// requireNonNull throws NullPointerException if the signed-in user has no
						// full_name value, which ends the click before any lookup.
						parseObject.put("full_name", Objects.requireNonNull(G.currentUser.get("full_name")));
						parseObject.put("is_order", "1");
						// The duplicate check is keyed by the service item's objectId, not by the
						// new row; only an empty result list lets the save go ahead.
						orderViewModell.isOrdered(objectId,new OnMyOrdersReceived() {
							// called on the background thread of the lookup task
							@Override
							public void onReceived(List<OrderInfo> orderInfos) {
								if (orderInfos.size() == 0) {
									// This callback runs off the main thread, so the dialog is
									// shown through runOnUiThread, while the save is started from
									// the worker thread itself.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											dialogGenerator.showDialog();

										}
									});

									parseObject.saveInBackground(new SaveCallback() {
										@Override
										public void done(ParseException e) {
											dialogGenerator.dismissDialog();
											if (e == null) {
												// sendPush, insertOrder and the return to
												// MainActivity happen only after the server accepts
												// the row, so a failed save stores nothing locally.
												sendPush(job_username_extra);

												OrderInfo info = new OrderInfo(objectId,job_title,
														date + "--" + time,job_address);

												orderViewModell.insertOrder(info);
												Toast.makeText(getViewContext(), "سفارش خدمات شما با موفقیت ثبت شد", Toast.LENGTH_SHORT).show();
												// Calling finish before startActivity removes this
												// screen from the back stack, so Back from
												// MainActivity does not return to the filled form.
												finish();
												startActivity(new Intent(getViewContext(), MainActivity.class));
											} else {
												// A failed connection gets a fixed message; any other
												// error shows the server's message.
												if (e.getCode() == ParseException.CONNECTION_FAILED) {
													Toast.makeText(getViewContext(), "خطا در برقراری ارتباط با سرور", Toast.LENGTH_SHORT).show();
												} else {
													Toast.makeText(getViewContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
												}
											}
										}
									});
								}else {
									// The refusal toast is also posted to the main thread, because
									// this branch still runs on the background thread.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											Toast.makeText(getViewContext(), "این سفارش قبلا ثبت شده است.", Toast.LENGTH_SHORT).show();
										}
									});
								}
							}
						});
					} else {
						Toast.makeText(getViewContext(), "لطفا همه موارد ستاره دار را تکمیل کنید", Toast.LENGTH_SHORT).show();
					}
				} else {
					dialogGenerator.showDialogSignUp(getString(R.string.title_dialog_order)).show();
				}
			}
		});

		tv_add_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (G.currentUser != null) {
					// Providers cannot rate themselves; on their own item the click does nothing.
					if (!G.currentUser.getUsername().equals(job_username_extra)) {
						dialogGenerator.showDialogRating(job_username_extra, exact_cat);
					}
				} else {
					dialogGenerator.showDialogSignUp(getString(R.string.title_comments_dialog)).show();
				}
			}
		});
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Calls the sendOrderPush cloud function without waiting, with the provider's username as
	 * device_id; no callback is passed, so failures are not reported.
	 */
	private void sendPush(String username) {
		HashMap<String, String> params = new HashMap<>();
		params.put("device_id", username);
		params.put("message", "برای شما سفارش جدید ثبت شده است...");

		ParseCloud.callFunctionInBackground("sendOrderPush", params);
	}

	private void initDateTimePicher() {
		PersianCalendar now = new PersianCalendar();
		// The date picker opens on the current Persian date, and the time picker opens on the
		// current hour and minute in 24-hour mode.
		datePickerDialog = DatePickerDialog.newInstance(
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
						// monthOfYear counts from zero, so 1 is added, and 0 becomes month 1;
						// parts are not zero-padded.
						date = year + "/" + (monthOfYear + 1) + "/" + dayOfMonth;
					}
				},
				now.getPersianYear(),
				now.getPersianMonth(),
				now.getPersianDay()
		);

		timePickerDialog = TimePickerDialog.newInstance(
				new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(RadialPickerLayout view,
					                      int hourOfDay, int minute) {
						// Hour and minute are joined without padding, so 9 and 5 give "9:5".
						time = hourOfDay + ":" + minute;
					}
				},
				now.get(Calendar.HOUR_OF_DAY),
				now.get(Calendar.MINUTE),
				true);
	}


	private void makePhonecall() {
		Intent intent = new Intent(Intent.ACTION_DIAL);
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed; the number comes from the phone extra.
		intent.setData(Uri.parse("tel:" + this.intent.getStringExtra("com.example.rashtservice2019.job_phone_extra")));
		startActivity(intent);
	}

	@Override
	public Context getViewContext() {
		return this;
	}
}
