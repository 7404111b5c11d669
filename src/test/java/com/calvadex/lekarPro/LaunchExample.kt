/*
 * Walks the app's launch as a launcher would. It resolves the package's launch intent, builds that
 * activity and lets three seconds of main-looper time pass for the splash delay. It then builds
 * whatever activity the splash started and prints each pager tab's title with the URL its WebView
 * was last asked to load.
 */
package com.calvadex.lekarPro

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start (README): does a phone launcher's part under Robolectric, which stands in for the
 * phone, and prints the main screen. Not part of the test run; its WebViews fetch no page.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchExample {

    @Test
    fun launch() {
        val context = RuntimeEnvironment.getApplication()
        // The launch intent comes from the manifest's launcher entry, so the class started is not
        // named here.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        println("Started ${splash.javaClass.simpleName}")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))

        // Only the first activity the splash started is followed.
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val main = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next)
            .setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("On screen: ${main.javaClass.simpleName}")
        val pages = main.findViewById<ViewPager>(R.id.container).adapter!!
        val fragments = (main as AppCompatActivity).supportFragmentManager
        for (i in 0 until pages.count) {
            // FragmentPagerAdapter tags each page fragment as android:switcher:<pager
            // id>:<position>, which is how a tab's fragment is found.
            val page = fragments.findFragmentByTag("android:switcher:${R.id.container}:$i")!!.requireView()
            println("Tab ${pages.getPageTitle(i)}: ${shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl}")
        }
    }
}
