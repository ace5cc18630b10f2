package minovex.beatles.moneymanage.net.api;

import io.reactivex.j;

import minovex.beatles.moneymanage.net.model.ApiResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface FcmTokenApi {
  @FormUrlEncoded
  @POST("v1/fcm/registToken")
  j<ApiResponse<Void>> registerToken(@Field("token") String token);
}
