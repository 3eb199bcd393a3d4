/*
 * Callback interface that delivers a list of Message objects to its caller.
 */
package ir.soltator.rashtservice2019.Data;

import java.util.List;

public interface OnChatObjectReceived {
    void onReceived(List<Message> messages);
}
