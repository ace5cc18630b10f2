/*
 * Nested callback for a login outcome: an error code, message and exception, or the user id on
 * success.
 */
package minovex.beatles.login;

public interface LoginProvider {

  interface LoginCallback {

    void onError(int code, String message, Exception error);

    void onSuccess(String userId);

  }
}
