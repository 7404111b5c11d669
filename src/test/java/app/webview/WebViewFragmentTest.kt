/*
 * Exercises the WebViewFragment inside ItemActivity: the first load and its header, how link taps
 * are routed by host, when load errors swap the page for an error text and toast, and
 * pull-to-refresh. Each test opens ItemActivity through its own newIntent and idles the main
 * looper so posted work has run. It then takes the fragment's WebViewClient from the Robolectric
 * shadow and calls its callbacks directly. Results are read from the shadow WebView, started
 * intents, view visibility and toasts.
 */
package app.webview

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvadex.lekarPro.ItemActivity
import com.calvadex.lekarPro.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/**
 * Robolectric's WebView loads nothing; the tests call the fragment's WebViewClient as the web
 * engine would.
 */
@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {
    private val page = "https://vitacore.example/by/drugs"

    /**
     * Idling the main looper after setup lets any load or UI work the fragment posted during
     * creation run before the test looks.
     */
    private fun open(url: String = page): ItemActivity {
        val intent = ItemActivity.newIntent(RuntimeEnvironment.getApplication(), url)
        val activity = Robolectric.buildActivity(ItemActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private val ItemActivity.webView: WebView get() = findViewById(R.id.webView)
    private val ItemActivity.client: WebViewClient get() = shadowOf(webView).webViewClient

    private fun ItemActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    /**
     * A main-frame GET with a user gesture, the shape of a tapped link; only its URL changes per
     * call.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private fun error(code: Int, message: String) = object : WebResourceError() {
        override fun getErrorCode() = code
        override fun getDescription() = message
    }

    @Test
    fun itemActivityLoadsItsUrlWithTheAppHeader() {
        // The exact URL from the intent is loaded, with one extra header and nothing else.
        val web = shadowOf(open("https://vitacore.example/by/drugs/42").webView)

        assertEquals("https://vitacore.example/by/drugs/42", web.lastLoadedUrl)
        assertEquals(mapOf("Mobile-App" to "BY"), web.lastAdditionalHttpHeaders)
    }

    @Test
    fun ownHostLinksOpenItemActivityAndOtherHostsAnExternalViewer() {
        val activity = open()

        // true means the client handled the link itself; a link under the same host goes to a new
        // ItemActivity, which is then built to confirm it loads that URL.
        assertTrue(activity.client.shouldOverrideUrlLoading(activity.webView, request("$page/42")))
        val item = shadowOf(activity).nextStartedActivity
        assertEquals(ItemActivity::class.java.name, item.component?.className)
        val opened = Robolectric.buildActivity(ItemActivity::class.java, item).setup().get()
        assertEquals("$page/42", shadowOf(opened.webView).lastLoadedUrl)

        assertTrue(activity.client.shouldOverrideUrlLoading(activity.webView, request("https://other.example/a")))
        val external = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, external.action)
        assertEquals(Uri.parse("https://other.example/a"), external.data)

        // Both overridden links left this WebView on its first page.
        assertEquals(page, shadowOf(activity.webView).lastLoadedUrl)

        // A scheme that no installed app opens leaves the page as it is.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        // With checkActivities(true) set just above, Robolectric fails startActivity when no
        // activity resolves the intent, yet the client must still return true and start nothing.
        assertTrue(activity.client.shouldOverrideUrlLoading(activity.webView, request("zoommtg://other.example/j/1")))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(page, shadowOf(activity.webView).lastLoadedUrl)
    }

    @Test
    fun errorsHideThePageOnlyForOwnHostLookupsOrWithoutNetwork() {
        val activity = open()
        val client = activity.client

        // Another host's error with the network up: the page still shows, no toast.
        client.onReceivedError(activity.webView, request("https://cdn.other.example/x.js"), error(-2, "lookup"))
        // The test follows each error with onPageFinished, as the engine would, before checking
        // the views.
        client.onPageFinished(activity.webView, page)
        assertTrue(activity.visible(R.id.webView))
        assertTrue(!activity.visible(R.id.errorText) && !activity.visible(R.id.progressBar1))
        assertNull(ShadowToast.getLatestToast())

        // A host lookup error for the page's own host.
        client.onReceivedError(activity.webView, request(page), error(-2, "net::ERR_NAME_NOT_RESOLVED"))
        client.onPageFinished(activity.webView, page)
        assertTrue(activity.visible(R.id.errorText))
        assertTrue(!activity.visible(R.id.webView) && !activity.visible(R.id.progressBar1))
        assertEquals("ERROR - code= -2 msg= net::ERR_NAME_NOT_RESOLVED", ShadowToast.getTextOfLatestToast())

        // Any error while there is no network.
        val offline = open()
        // Marking the default network inactive on the shadow ConnectivityManager gives the offline
        // case, in which even another host's -6 error shows the error text.
        val cm = offline.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setDefaultNetworkActive(false)
        offline.client.onReceivedError(offline.webView, request("https://cdn.other.example/x.js"), error(-6, "refused"))
        offline.client.onPageFinished(offline.webView, page)
        assertTrue(offline.visible(R.id.errorText))
    }

    @Test
    fun pullToRefreshReloadsAndStopsTheSpinnerAfterHalfASecond() {
        val activity = open()
        val refresh = activity.findViewById<SwipeRefreshLayout>(R.id.tad_fragment_swipe_refresh_layout)
        activity.client.onPageFinished(activity.webView, page)

        // A drag from y = 10 to 610 in ten 60-pixel moves, all stamped with the same time, pulls
        // the layout far enough to start refreshing.
        val start = SystemClock.uptimeMillis()
        val x = refresh.width / 2f
        fun send(action: Int, y: Float) = refresh.dispatchTouchEvent(MotionEvent.obtain(start, start, action, x, y, 0))
        send(MotionEvent.ACTION_DOWN, 10f)
        for (step in 1..10) send(MotionEvent.ACTION_MOVE, 10f + step * 60)
        send(MotionEvent.ACTION_UP, 610f)
        assertTrue(refresh.isRefreshing)
        // The layout calls its listener when the spinner's view animation ends, which Robolectric
        // never draws; the test calls it in that place.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(refresh) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()

        // The refresh listener reloaded the WebView once and swapped it for the progress bar.
        assertEquals(1, shadowOf(activity.webView).reloadInvocations)
        assertTrue(activity.visible(R.id.progressBar1) && !activity.visible(R.id.webView))
        // 499 ms later the spinner still turns; one more millisecond reaches the 500 ms mark at
        // which it stops.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(499))
        assertTrue(refresh.isRefreshing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1))
        assertTrue(!refresh.isRefreshing)
    }
}
