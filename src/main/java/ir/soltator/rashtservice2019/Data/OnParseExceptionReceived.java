/*
 * Callback that receives a Parse exception, which is null on success, as InstallPush passes it.
 */
package ir.soltator.rashtservice2019.Data;

import com.parse.ParseException;

public interface OnParseExceptionReceived {
    void onReceieved(ParseException e);
}
