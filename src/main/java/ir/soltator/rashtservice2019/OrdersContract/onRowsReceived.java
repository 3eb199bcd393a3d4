/*
 * Callback interface through which a list of OrderAppData rows is handed to a receiver.
 */
package ir.soltator.rashtservice2019.OrdersContract;

import ir.soltator.rashtservice2019.Data.OrderAppData;

import java.util.List;

public interface onRowsReceived {
    void onReceived(List<OrderAppData> orderAppData);
}
