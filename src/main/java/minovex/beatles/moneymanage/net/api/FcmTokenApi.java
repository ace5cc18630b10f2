/*
 * Posts a token as the form-encoded field "token" and returns an Observable of an ApiResponse
 * whose payload type is Void.
 */
package minovex.beatles.moneymanage.net.api;

import io.reactivex.Observable;

import minovex.beatles.moneymanage.net.model.ApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FcmTokenApi {
  @FormUrlEncoded
  @POST("v1/fcm/registToken")
  Observable<ApiResponse<Void>> sendToken(@Field("token") String token);
}
