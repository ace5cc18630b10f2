package minovex.beatles.moneymanage.viewmodel

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to a consumer, discarding its result
internal class FunctionConsumer(private val function: (Any) -> Any) : Consumer<Any> {

    /**
     * The function's return value is dropped, so only its side effects count.
     */
    override fun accept(t: Any) {
        function(t)
    }
}
