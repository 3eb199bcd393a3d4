package ir.soltator.rashtservice2019;

import android.app.Application;

import com.parse.Parse;
import com.parse.ParseObject;
import com.parse.ParseUser;

import ir.soltator.rashtservice2019.Data.Message;

/**
 * The application: sets Parse up from the backend settings in strings.xml and keeps the signed-in
 * user, or null for a guest.
 */
public class G extends Application {

    public static ParseUser currentUser;

    @Override
    public void onCreate() {
        super.onCreate();
        ParseObject.registerSubclass(Message.class);
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server_url))
                .build());
        currentUser = ParseUser.getCurrentUser();
    }
}
