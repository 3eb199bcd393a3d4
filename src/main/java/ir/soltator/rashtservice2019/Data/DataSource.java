/*
 * Contract for local order storage plus two SMS calls. LocalDataSource implements the SMS methods
 * only by returning null.
 */
package ir.soltator.rashtservice2019.Data;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;

public interface DataSource {
    void insert(OrderInfo orderInfo);
    void deleteNote(OrderInfo orderInfo);
    List<OrderInfo> getAllOrders();
    List<OrderInfo> isOrdered(String objectId);
    Call<SMS> sendSMS(SMS params);
    Call<SMS> sendSMS1(@Field("to_number") String toNumber ,@Field("verification_code") String code) ;
}
