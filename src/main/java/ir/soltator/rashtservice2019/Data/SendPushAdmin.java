package ir.soltator.rashtservice2019.Data;

import com.parse.ParseCloud;

import java.util.HashMap;

/**
 * Asks the backend to notify the admin of something that waits for confirmation.
 */
public class SendPushAdmin {

    public void send(String message) {
        HashMap<String, String> params = new HashMap<>();
        params.put("message", message);
        ParseCloud.callFunctionInBackground("sendAdminPush", params);
    }
}
