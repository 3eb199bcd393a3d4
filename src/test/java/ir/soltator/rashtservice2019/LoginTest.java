/*
 * Covers login by SMS code. The forget screen takes a phone number, sends a code and starts
 * verification. The verification screen compares the typed pin with the code in its intent, and a
 * match signs the user in and opens the main screen. askForCode and awaitStarted drive the screens
 * and wait for the next started intent, while signedUpPhone leaves a registered user logged out.
 * An unknown number and a malformed number are checked as well.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.parse.ParseInstallation;
import com.parse.ParseUser;

import ir.soltator.rashtservice2019.ForgetContract.ForgetActivity;
import ir.soltator.rashtservice2019.SignUpContract.SignUpActivity;
import ir.soltator.rashtservice2019.VerificationContract.VerificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

public class LoginTest extends AppTestBase {

    private ForgetActivity askForCode(String phone) {
        ForgetActivity forget = Robolectric.setupActivity(ForgetActivity.class);
        ((EditText) forget.findViewById(R.id.et_phone_number)).setText(phone);
        forget.findViewById(R.id.btn_get_sms).performClick();
        return forget;
    }

    private static Intent awaitStarted(android.app.Activity activity) {
        waitFor(() -> {
            // Steps the looper 100 ms per poll so that delayed work can start the next activity.
            // peek leaves the intent in place for the get below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(activity).peekNextStartedActivity() != null;
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String signedUpPhone() throws Exception {
        String phone = signUpUser("مریم", "54321").getUsername();
        // The Parse logout and clearing G.currentUser together leave the app with no signed-in
        // user.
        ParseUser.logOut();
        G.currentUser = null;
        return phone;
    }

    @Test
    public void smsCodeLogsTheUserInAndBecomesTheNewPassword() throws Exception {
        String phone = signedUpPhone();
        ForgetActivity forget = askForCode(phone);
        Intent verification = awaitStarted(forget);
        assertEquals(VerificationActivity.class.getName(), verification.getComponent().getClassName());
        // The code sent by SMS is handed to the verification screen as this extra.
        String newCode = verification.getStringExtra(ForgetActivity.NEW_CODE_EXTRA);
        String smsLog = new String(Files.readAllBytes(Paths.get("stubs/server/data/sms.log")), "UTF-8");
        // The SMS log must hold an entry that pairs this phone with this same code, in the exact
        // JSON field order shown.
        assertTrue(smsLog.contains("\"to_number\":\"" + phone + "\",\"verification_code\":\"" + newCode + "\""));

        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class, verification).setup().get();
        ((EditText) activity.findViewById(R.id.txt_pin_entry)).setText(newCode);
        // Typing the full code is enough: no button is pressed before the main screen starts.
        Intent main = awaitStarted(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(phone, G.currentUser.getUsername());
        // The current installation is tied to the user's phone through device_id.
        assertEquals(phone, ParseInstallation.getCurrentInstallation().getString("device_id"));
        ParseUser.logOut();
        // Logging in with the code as password shows the code became the new password, and the
        // user's code field also holds it.
        assertEquals(newCode, ParseUser.logIn(phone, newCode).getString("code"));
    }

    @Test
    public void wrongPinIsRefused() {
        // The old code, new code and typed pin all differ, so 33333 matches neither stored code.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VerificationActivity.class)
                .putExtra(ForgetActivity.OLD_CODE_EXTRA, "11111")
                .putExtra(ForgetActivity.USER_NAME_EXTRA, "09100000000")
                .putExtra(ForgetActivity.NEW_CODE_EXTRA, "22222");
        VerificationActivity activity = Robolectric.buildActivity(VerificationActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.txt_pin_entry)).setText("33333");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("کد فعالسازی و عدد وارد شده یکسان  نمی باشند..", ShadowToast.getTextOfLatestToast());
        // No activity is started when the pin does not match.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unknownNumberGoesToSignUpAndBadNumberIsRefused() {
        // A fresh phone has no account, so the forget screen sends the user to sign-up.
        ForgetActivity forget = askForCode(freshPhone());
        Intent next = awaitStarted(forget);
        assertEquals(SignUpActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("این شماره قبلا عضو رشت سرویس نبوده", ShadowToast.getTextOfLatestToast());

        // A four-digit number is refused before any request, so the toast is read at once without
        // waiting.
        askForCode("0912");
        assertEquals("لطفا شماره تلفن را صحیح وارد نمایید.", ShadowToast.getTextOfLatestToast());
    }
}
