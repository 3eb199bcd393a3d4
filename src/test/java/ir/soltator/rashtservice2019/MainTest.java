/*
 * Checks three main-activity behaviours: exit on a double back press, the offline snackbar driven
 * by the connectivity broadcast, and a Parse push broadcast turned into a system notification.
 * Each test sets up a fresh activity and reads the outcome from Robolectric shadows.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MainTest extends AppTestBase {

    @Test
    public void backExitsOnlyWhenPressedTwice() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The first press only shows a warning toast and keeps the activity open. The second press
        // finishes it.
        activity.onBackPressed();
        assertEquals("لطفا برای خروج دکمه بازگشت را دوباره فشار دهید", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineSnackbarShowsWhileThereIsNoNetwork() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the offline state. The broadcast sent next makes the activity
        // react to it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        TextView snackbar = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("اینترنت خود را بررسی کنید.", snackbar.getText().toString());
    }

    @Test
    public void parsePushBroadcastBecomesANotification() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The payload is a JSON string under com.parse.Data, and its alert field becomes the
        // notification text.
        activity.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE")
                .putExtra("com.parse.Data", "{\"alert\":\"شما یک پیام جدید دارید..\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) needs at least one posted notification, so an unhandled broadcast fails here.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("شما یک پیام جدید دارید..", shadowOf(notification).getContentText().toString());
    }
}
