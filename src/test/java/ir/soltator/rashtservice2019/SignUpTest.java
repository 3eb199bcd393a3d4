/*
 * Robolectric tests of the sign-up screen, where fill sets the name and phone fields and clicks
 * the sign-up button. A valid name with a fresh phone must start MainActivity, set G.currentUser
 * with the phone as its username, and tag the Parse installation's device_id with the phone. It
 * must also store a user whose full_name matches and whose code field works as the login password.
 * An empty field or a malformed phone must raise its toast and leave G.currentUser null.
 */
package ir.soltator.rashtservice2019;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.parse.ParseInstallation;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import ir.soltator.rashtservice2019.SignUpContract.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTestBase {

    /**
     * Returns as soon as the click is handled, so a caller that checks a later result must wait
     * for it itself.
     */
    private SignUpActivity fill(String name, String phone) {
        SignUpActivity activity = Robolectric.setupActivity(SignUpActivity.class);
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_phone_number)).setText(phone);
        activity.findViewById(R.id.btn_sign_up).performClick();
        return activity;
    }

    @Test
    public void newUserIsSignedUpTaggedAndSentToTheMainScreen() throws Exception {
        String phone = freshPhone();
        SignUpActivity activity = fill("علی رضایی", phone);
        // Peeking leaves the started intent queued, so getNextStartedActivity can still take it on
        // the next line.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(phone, G.currentUser.getUsername());
        assertEquals(phone, ParseInstallation.getCurrentInstallation().getString("device_id"));

        // Queries the server instead of the cached user, so this checks what was actually stored.
        ParseUser stored = ParseUser.getQuery().whereEqualTo("username", phone).getFirst();
        assertEquals("علی رضایی", stored.getString("full_name"));
        // The five-digit code is the password.
        ParseUser.logIn(phone, stored.getString("code"));
    }

    @Test
    public void emptyFieldsAndBadPhonesAreRefusedBeforeAnyCall() {
        fill("", "09123456789");
        assertEquals("لطفا تمامی فیلد ها را پر کنید", ShadowToast.getTextOfLatestToast());
        // The first phone has ten digits and the second starts with 08; each must get the same
        // refusal toast.
        for (String phone : new String[]{"0912345678", "08123456789"}) {
            fill("علی", phone);
            assertEquals("لطفا شماره تلفن را صحیح وارد نمایید.", ShadowToast.getTextOfLatestToast());
        }
        // None of the three refused attempts may have left a signed-in user.
        assertNull(G.currentUser);
    }
}
