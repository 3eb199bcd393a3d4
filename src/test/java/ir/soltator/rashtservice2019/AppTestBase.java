package ir.soltator.rashtservice2019;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.parse.ParseException;
import com.parse.ParseTestReset;
import com.parse.ParseUser;

import ir.soltator.rashtservice2019.Data.OrderDao;
import ir.soltator.rashtservice2019.Data.OrderInfo;
import ir.soltator.rashtservice2019.Data.RashtServiceDB;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Runs the app under Robolectric against the backend of stubs/server (started by the README's
 * test command). Each test makes its own data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static final String SERVER = "http://127.0.0.1:1337/parse/";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Path PUSHES = Paths.get("stubs/server/data/pushes.log");
    /** The lines the push log had when the test began: pushes of earlier tests and runs. */
    private static long pushesBefore;

    @Before
    public void notePushesBefore() throws IOException {
        pushesBefore = Files.exists(PUSHES) ? Files.readAllLines(PUSHES).size() : 0;
    }

    @After
    public void resetProcessState() throws Exception {
        ParseTestReset.reset();
        Field instance = RashtServiceDB.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((RashtServiceDB) instance.get(null)).close();
            instance.set(null, null);
        }
    }

    /** Idles the main looper until the condition holds, for at most 20 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs a call on the local order store off the main thread, as the app does, and waits for it. */
    static <T> T inOrderStore(Function<OrderDao, T> call) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        Thread worker = new Thread(() -> result.set(call.apply(
                RashtServiceDB.getInstance(RuntimeEnvironment.getApplication()).orderDao())));
        worker.start();
        worker.join();
        return result.get();
    }

    /** Keeps an order in the local store, as placing it from this device does. */
    static void keepOrder(OrderInfo order) throws InterruptedException {
        inOrderStore(dao -> {
            dao.insert(order);
            return null;
        });
    }

    /** Creates a row with the master key and returns its objectId. */
    static String create(String className, JSONObject row) throws Exception {
        return master("POST", "classes/" + className, row).getString("objectId");
    }

    /** Makes a class that clients may not read or write, so the app's calls to it fail. */
    static void closedClass(String className) throws Exception {
        master("POST", "schemas/" + className, new JSONObject().put("classLevelPermissions",
                new JSONObject().put("find", new JSONObject())));
    }

    /** The rows of a class that match a where, with the master key. */
    static JSONArray find(String className, JSONObject where) throws Exception {
        return master("GET", "classes/" + className + "?where="
                + URLEncoder.encode(where.toString(), "UTF-8"), null).getJSONArray("results");
    }

    /** A device of the given user that pushes can reach, unless the user has one already. */
    static void installDevice(String username) throws Exception {
        if (find("_Installation", new JSONObject().put("device_id", username)).length() > 0) {
            return;
        }
        master("POST", "installations", new JSONObject().put("deviceType", "android")
                .put("installationId", UUID.randomUUID().toString())
                .put("device_id", username).put("chat_notific", true));
    }

    /** Waits until the push stand-in has recorded a push with this text for this device in this test. */
    static void awaitPush(String deviceId, String text) {
        waitFor(() -> {
            try {
                return Files.exists(PUSHES) && Files.readAllLines(PUSHES).stream().skip(pushesBefore).anyMatch(line ->
                        line.contains("\"" + deviceId + "\"") && line.contains(text));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void message(String from, String to, String body) throws Exception {
        create("Message", new JSONObject().put("msg_from", from).put("msg_to", to).put("body", body));
    }

    /** Waits until the list has its adapter, then lays its rows out. */
    static void awaitAdapter(RecyclerView list) {
        waitFor(() -> list.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Brings a list row into view and clicks it. */
    static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static String startedClass(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    static String freshPhone() {
        return "09" + String.format("%09d", RANDOM.nextInt(1_000_000_000));
    }

    /** A name no earlier run used, for a test's own tbl_ classes. */
    static String fresh(String prefix) {
        return prefix + Long.toString(System.nanoTime(), 36);
    }

    /** Signs a new user up with the given password and logs them in, as the app's sign-up does. */
    static ParseUser signUpUser(String fullName, String code) throws ParseException {
        ParseUser user = new ParseUser();
        user.setUsername(freshPhone());
        user.setPassword(code);
        user.put("full_name", fullName);
        user.put("code", code);
        user.signUp();
        G.currentUser = user;
        return user;
    }

    /** A REST call with the master key: what only the admin does in the app's world. */
    static JSONObject master(String method, String path, JSONObject body) throws Exception {
        Request.Builder request = new Request.Builder()
                .url(SERVER + path)
                .header("X-Parse-Application-Id", "rashtservice")
                .header("X-Parse-Master-Key", "rashtservice-master");
        request.method(method, body == null ? null
                : RequestBody.create(MediaType.parse("application/json"), body.toString()));
        try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
