/*
 * Follows a guest through the first screens: the splash starts the start screen, the guest button
 * starts the main activity, and the main activity shows three custom tabs with the middle one
 * selected. Robolectric records started intents instead of launching them, so each next activity
 * is built from the intent the previous one started.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import ir.soltator.rashtservice2019.SplashContract.SplashActivity;
import ir.soltator.rashtservice2019.StartContract.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class LaunchTest extends AppTestBase {

    @Test
    public void guestGoesFromSplashThroughStartToTheMainTabs() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Runs the main looper 2500 ms ahead so that work the splash posts with a delay can fire.
        // The started intent must exist after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent start = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());

        StartActivity startActivity = Robolectric.buildActivity(StartActivity.class, start).setup().get();
        startActivity.findViewById(R.id.btn_guest).performClick();
        Intent main = shadowOf(startActivity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TabLayout tabs = mainActivity.findViewById(R.id.tab_layout);
        String[] titles = {"سفارش های من", "ثبت سفارش", "حساب کاربری"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            // Each tab uses a custom view, so its title is read from that view's text field.
            TextView title = tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_title_tab);
            assertEquals(titles[i], title.getText().toString());
        }
        // The middle tab, index 1, is selected when the main activity opens.
        assertEquals(1, tabs.getSelectedTabPosition());
    }
}
