/*
 * Collects every subscription passed to onSubscribe in one CompositeDisposable; clear() disposes
 * them all and the sink stays usable afterwards.
 */
package minovex.beatles.disposable

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class CompositeDisposableSink : DisposableListener {
    private val disposables = CompositeDisposable()

    override fun onSubscribe(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun clear() {
        disposables.clear()
    }
}
