/*
 * Builds a coroutine dispatcher that runs on the main Looper through a Handler, and leaves it null
 * if building it throws. createHandler chooses how to get that Handler by API level. Below Jelly
 * Bean, or when async is false, it uses a plain Handler. From P on it calls the static createAsync
 * factory by reflection, and in between it uses the three-argument constructor.
 */
@file:JvmName("MainThreadHandler")

package app.frame

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.MainCoroutineDispatcher

@SuppressLint("PrivateApi", "DiscouragedPrivateApi")
@JvmField
internal val mainDispatcher: MainCoroutineDispatcher? = runCatching {
    HandlerDispatcher(Looper.getMainLooper().createHandler(true))
}.getOrNull()

@Volatile
private var choreographer: Choreographer? = null

@SuppressLint("DiscouragedPrivateApi")
internal fun Looper.createHandler(async: Boolean): Handler {
    return if (!async || Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
        Handler(this)
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        val method = Handler::class.java
            .getDeclaredMethod("createAsync", Looper::class.java)
        method.invoke(null, this) as Handler
    } else {
        // Async handler through the (Looper, Callback, boolean) constructor, plain handler if it is missing
        try {
            val constructor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                Boolean::class.javaPrimitiveType
            )
            constructor.newInstance(this, null, true)
        } catch (ignored: NoSuchMethodException) {
            Handler(this)
        }
    }
}
