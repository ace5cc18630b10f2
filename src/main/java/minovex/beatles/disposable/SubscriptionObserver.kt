package minovex.beatles.disposable

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer that does nothing with items or completion. Each subscription goes to the listener, if
 * one is given; errors are only printed.
 */
open class SubscriptionObserver<T>(private val listener: DisposableListener?) : Observer<T> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    override fun onNext(t: T) {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
