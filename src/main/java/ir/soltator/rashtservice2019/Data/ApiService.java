/*
 * Declares two Retrofit POST calls to sms.php: one sends an SMS object as the body, the other
 * sends form-encoded to_number and verification_code fields.
 */
package ir.soltator.rashtservice2019.Data;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiService {
    @POST("sms.php")
    Call<SMS> sendSMS(@Body SMS body);

    @POST("sms.php")
    @FormUrlEncoded
    Call<SMS> sendSMS1(@Field("to_number") String toNumber ,@Field("verification_code") String code) ;
}
