/*
 * Callback interface that delivers a list of ParseObject results to its caller.
 */
package ir.soltator.rashtservice2019.Data;

import com.parse.ParseObject;

import java.util.List;

public interface OnParseObjectReceived {
    void onReceived(List<ParseObject> objects);
}
