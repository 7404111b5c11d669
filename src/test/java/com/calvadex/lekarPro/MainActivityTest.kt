/*
 * Covers MainActivity's main screen. Its three tabs each load a URL from string resources with the
 * app header. An indicator one tab wide follows the pager scroll, and the CustomViewPager honours
 * swipes only while paging is on. Logos open rendered text pages, and a back press asks before
 * ending the process. Fragments are reached through the pager's switcher tags, and touch input is
 * built from raw MotionEvents.
 */
package com.calvadex.lekarPro

import android.content.DialogInterface
import android.os.Looper
import android.os.Process
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    /**
     * Idling after setup lets each tab's page fragment create its view and start its load before
     * the test inspects it.
     */
    private fun start(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun webViewOf(activity: MainActivity, position: Int): WebView {
        val tag = "android:switcher:${R.id.container}:$position"
        return activity.supportFragmentManager.findFragmentByTag(tag)!!.requireView().findViewById(R.id.webView)
    }

    @Test
    fun mainScreenShowsThreeTabsEachLoadingItsPage() {
        val activity = start()
        val tabs = activity.findViewById<TabLayout>(R.id.tab)
        val expected = listOf(
            "ПРОТОКОЛЫ" to activity.getString(R.string.protocol_url),
            "ЛЕКАРСТВА" to activity.getString(R.string.drugs_url),
            "МАТЕРИАЛЫ" to activity.getString(R.string.material_url)
        )

        assertEquals(3, tabs.tabCount)
        expected.forEachIndexed { position, (title, url) ->
            assertEquals(title, tabs.getTabAt(position)!!.text)
            val page = shadowOf(webViewOf(activity, position))
            assertEquals(url, page.lastLoadedUrl)
            // Every tab's load carries the same single header.
            assertEquals(mapOf("Mobile-App" to "BY"), page.lastAdditionalHttpHeaders)
        }
    }

    @Test
    fun indicatorIsOneTabWideAndFollowsTheScroll() {
        val activity = start()
        val tabs = activity.findViewById<TabLayout>(R.id.tab)
        val pager = activity.findViewById<CustomViewPager>(R.id.container)
        val params = activity.findViewById<View>(R.id.indicator).layoutParams as FrameLayout.LayoutParams
        // Integer width of one of the three tabs; e.g. a 1080-pixel strip gives 360.
        val tabWidth = tabs.width / 3
        assertTrue(tabWidth > 0)
        assertEquals(tabWidth, params.width)

        // Half a page from page 1 towards page 2: (1 + 0.5) tab widths.
        pager.setCurrentItem(1, false)
        pager.beginFakeDrag()
        // A negative drag of half the pager width moves the content left, halfway from page 1 to
        // page 2; with 360-pixel tabs the margin is 1.5 × 360 = 540.
        pager.fakeDragBy(-pager.width / 2f)

        assertEquals((1.5f * tabWidth).toInt(), params.leftMargin)
    }

    /**
     * Swipes from 10 px inside the right edge in ten moves of width/12 over 100 ms, ending 10/12
     * of the width further left; e.g. a 1080-pixel pager moves 90 px a step, 900 px in all.
     * deliver picks whether events go through dispatch or straight to a handler.
     */
    private fun swipeLeft(pager: CustomViewPager, deliver: (MotionEvent) -> Boolean = pager::dispatchTouchEvent) {
        val start = SystemClock.uptimeMillis()
        val y = pager.height / 2f
        var x = pager.width - 10f
        fun send(action: Int, time: Long) = deliver(MotionEvent.obtain(start, time, action, x, y, 0))
        send(MotionEvent.ACTION_DOWN, start)
        for (step in 1..10) {
            x -= pager.width / 12f
            send(MotionEvent.ACTION_MOVE, start + step * 10L)
        }
        send(MotionEvent.ACTION_UP, start + 110)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun swipesTurnPagesOnlyWhilePagingIsEnabled() {
        val pager = start().findViewById<CustomViewPager>(R.id.container)

        pager.setPagingEnabled(false)
        swipeLeft(pager)
        // Calling onTouchEvent directly skips interception, so both touch paths are checked while
        // paging is off.
        swipeLeft(pager, pager::onTouchEvent)
        assertEquals(0, pager.currentItem)
        // scrollX 0 shows the pager was not even partly dragged.
        assertEquals(0, pager.scrollX)

        pager.setPagingEnabled(true)
        swipeLeft(pager)
        assertEquals(1, pager.currentItem)
    }

    @Test
    fun eachLogoOpensItsOwnPageRendered() {
        val activity = start()
        val pages = mapOf(
            R.id.LekarImage to "О приложении \"Lekar Pro\"",
            R.id.CalvaDexImage to "Vitacore",
            R.id.sgsImage to "Северный Код"
        )
        for ((logo, heading) in pages) {
            activity.findViewById<View>(logo).performClick()
            val intent = shadowOf(activity).nextStartedActivity
            val page = Robolectric.buildActivity(CustomTextActivity::class.java, intent).setup().get()
            val text = page.findViewById<TextView>(R.id.text).text.toString()

            // Starting with the heading and containing no < means the HTML was rendered, not shown
            // as markup.
            assertTrue(text, text.startsWith(heading))
            assertFalse(text, text.contains("<"))
        }
    }

    @Test
    fun backAsksBeforeExitAndOnlyYesEndsTheApp() {
        val activity = start()
        fun backDialog(): AlertDialog {
            activity.onBackPressedDispatcher.onBackPressed()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertTrue(dialog.isShowing)
            assertEquals("Выйти из приложения?", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
            // The dialog can be dismissed without choosing either answer.
            assertTrue(shadowOf(dialog).isCancelable)
            return dialog
        }

        val no = backDialog()
        assertEquals("НЕТ", no.getButton(DialogInterface.BUTTON_NEGATIVE).text)
        no.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(no.isShowing)
        // ShadowProcess records killProcess calls, so this shows the negative answer ended
        // nothing.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))
        assertFalse(activity.isFinishing)

        val yes = backDialog()
        assertEquals("ДА", yes.getButton(DialogInterface.BUTTON_POSITIVE).text)
        yes.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The positive answer kills the app's own process.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
