package app.frame

import android.os.Handler
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

typealias MainDispatcher = MainCoroutineDispatcher

/**
 * Runs each dispatched block through [handler], so on that handler's looper.
 */
internal class HandlerDispatcher(private val handler: Handler) : MainDispatcher() {

    // Dispatching without a re-post is not offered; MainCoroutineDispatcher allows this answer.
    override val immediate: MainDispatcher
        get() = throw UnsupportedOperationException("HandlerDispatcher has no immediate form")

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
