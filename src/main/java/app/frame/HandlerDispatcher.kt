package app.frame

import android.os.Handler
import kotlinx.coroutines.MainCoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * Runs each dispatched block through [handler], so on that handler's looper.
 */
internal class HandlerDispatcher(private val handler: Handler) : MainCoroutineDispatcher() {

    // Dispatching without a re-post is not offered; MainCoroutineDispatcher allows this answer.
    override val immediate: MainCoroutineDispatcher
        get() = throw UnsupportedOperationException("HandlerDispatcher has no immediate form")

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }
}
