/*
 * Callback that receives the RxJava Disposable when a subscription starts, so the receiver can
 * hold it for disposal.
 */
package minovex.beatles.disposable;

public interface DisposableListener {
    void onSubscribe(io.reactivex.disposables.Disposable disposable);
}
