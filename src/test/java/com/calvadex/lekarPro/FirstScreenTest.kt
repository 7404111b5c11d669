/*
 * Checks the splash screen's timed hand-over: after three seconds of main-looper time it starts
 * MainActivity and finishes itself, and a splash destroyed before then starts nothing.
 */
package com.calvadex.lekarPro

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FirstScreenTest {
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun splashHandsOverToMainActivityAfterThreeSeconds() {
        val splash = Robolectric.buildActivity(FirstScreen::class.java).setup().get()

        // 2999 ms is one short of the delay, so nothing may have started yet.
        looper.idleFor(Duration.ofMillis(2999))
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)

        looper.idleFor(Duration.ofMillis(1))
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component?.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun splashDestroyedBeforeThreeSecondsOpensNothing() {
        val controller = Robolectric.buildActivity(FirstScreen::class.java).setup()
        looper.idleFor(Duration.ofSeconds(2))

        // Destroying at two seconds must cancel the pending hand-over; the five further seconds
        // idled pass well beyond when it would have run.
        controller.pause().stop().destroy()
        looper.idleFor(Duration.ofSeconds(5))

        assertNull(shadowOf(controller.get()).nextStartedActivity)
    }
}
