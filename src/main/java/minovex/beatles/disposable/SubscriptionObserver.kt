package minovex.beatles.disposable

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

/**
 * Observer that hands each item to onResult and does nothing on completion. Each subscription
 * goes to the listener, if one is given; errors are only printed.
 */
open class SubscriptionObserver<T>(private val listener: DisposableListener?) : Observer<T> {
    override fun onComplete() {
    }

    override fun onSubscribe(d: Disposable) {
        listener?.onSubscribe(d)
    }

    override fun onNext(t: T & Any) {
        onResult(t)
    }

    /**
     * Receives each item; subclasses that only need the item override this instead of onNext.
     */
    open fun onResult(t: T & Any) {
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
