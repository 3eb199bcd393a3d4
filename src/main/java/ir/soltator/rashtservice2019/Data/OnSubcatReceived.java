/*
 * Callback interface that delivers a List of String values named subcats.
 */
package ir.soltator.rashtservice2019.Data;

import java.util.List;

public interface OnSubcatReceived {
    void onReceived(List<String> subcats);
}
