/*
 * Robolectric tests of the entry screens. The start screen's member button must open
 * ForgetActivity and its sign-up link SignUpActivity. The splash screen must forward a user signed
 * up beforehand to MainActivity.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import ir.soltator.rashtservice2019.ForgetContract.ForgetActivity;
import ir.soltator.rashtservice2019.SignUpContract.SignUpActivity;
import ir.soltator.rashtservice2019.SplashContract.SplashActivity;
import ir.soltator.rashtservice2019.StartContract.StartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartTest extends AppTestBase {

    @Test
    public void memberAndSignUpOpenTheirScreens() {
        StartActivity start = Robolectric.setupActivity(StartActivity.class);
        start.findViewById(R.id.btn_member).performClick();
        // getNextStartedActivity removes the intent it returns, so the check after the second
        // click sees only that click's intent.
        assertEquals(ForgetActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        start.findViewById(R.id.tv_sign_up).performClick();
        assertEquals(SignUpActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashSendsACachedUserToTheMainScreen() throws Exception {
        signUpUser("کاربر", "12345");
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Runs main-looper work posted up to 2.5 seconds ahead; if the splash waited longer, no
        // activity would have started and next would be null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
