/*
 * Checks that a coroutine launched on mainDispatcher does not run inline at launch but waits on
 * the main looper's queue, then runs on that looper's thread once Robolectric idles it.
 */
package app.frame

import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MainThreadHandlerTest {

    @Test
    fun coroutineOnMainDispatcherRunsOnTheMainLooperWhenItRuns() {
        val dispatcher = mainDispatcher
        assertNotNull(dispatcher)
        var ranOn: Thread? = null

        CoroutineScope(dispatcher!!).launch { ranOn = Thread.currentThread() }
        // Still null here: the block was queued, not run during launch.
        assertNull(ranOn)

        shadowOf(Looper.getMainLooper()).idle()
        assertSame(Looper.getMainLooper().thread, ranOn)
    }
}
