/*
 * Tags the device's Parse installation with the given device_id and with chat_notific set to true.
 * It saves in the background and passes the save's exception, null on success, to the callback.
 */
package ir.soltator.rashtservice2019.Data;

import com.parse.ParseException;
import com.parse.ParseInstallation;
import com.parse.SaveCallback;

public class InstallPush {

    public void installPush(String s, final OnParseExceptionReceived onParseExceptionReceived) {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        installation.put("device_id", s);
        installation.put("chat_notific", true);
        installation.saveInBackground(new SaveCallback() {
            @Override
            public void done(ParseException e) {
                onParseExceptionReceived.onReceieved(e);
            }
        });
    }
}
