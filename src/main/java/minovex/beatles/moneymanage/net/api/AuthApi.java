/*
 * Declares the Retrofit endpoints for signing in, signing out and reading or replacing the
 * signed-in user's profile. Each call returns an RxJava Observable that wraps an ApiResponse.
 */
package minovex.beatles.moneymanage.net.api;

import io.reactivex.Observable;

import minovex.beatles.moneymanage.net.model.ApiResponse;
import minovex.beatles.moneymanage.net.model.LoginResponse;
import minovex.beatles.moneymanage.net.model.UserInfo;
import minovex.beatles.moneymanage.net.params.LoginParam;
import minovex.beatles.moneymanage.net.params.UserProfile;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;

public interface AuthApi {
  @GET("v1/oauth/sign_out")
  Observable<ApiResponse<Void>> logout();

  /**
   * The LoginParam goes out as the request body, serialized by whichever converter the Retrofit
   * instance is built with.
   */
  @POST("v1/oauth/sign_in")
  Observable<ApiResponse<LoginResponse>> login(@Body LoginParam loginParam);

  /**
   * This shares its path with getProfile; only the HTTP method tells the two calls apart.
   */
  @PUT("v1/oauth/me")
  Observable<ApiResponse<UserInfo>> updateProfile(@Body UserProfile profile);

  @GET("v1/oauth/me")
  Observable<ApiResponse<UserInfo>> getProfile();
}
