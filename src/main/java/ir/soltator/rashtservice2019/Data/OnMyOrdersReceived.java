/*
 * Callback interface that delivers a list of OrderInfo records to its caller.
 */
package ir.soltator.rashtservice2019.Data;

import java.util.List;

public interface OnMyOrdersReceived {
    void onReceived(List<OrderInfo> orders);
}
