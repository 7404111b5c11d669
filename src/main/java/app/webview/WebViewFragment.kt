/*
 * Shows one URL in a WebView with pull-to-refresh, a progress bar and an error text. newInstance
 * stores the URL in arguments, and onCreate reads it back. onCreateView binds the views,
 * configures the WebView and either restores saved state or loads the URL with an extra header.
 * The inner WebClient sends every link through handleUrl and records failures in the shared
 * loadFailed flag. onPageFinished reads that flag to pick which view to show, and reloadPage
 * clears it before the next load.
 */
package app.webview

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.calvadex.lekarPro.ItemActivity
import com.calvadex.lekarPro.R

class WebViewFragment : Fragment() {
    private var webView: WebView? = null
    private var progressBar: ProgressBar? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var url: String = ""
    private var errorText: TextView? = null
    private var loadFailed: Boolean = false
    /**
     * The getter builds a new single-entry map on each read; it is passed only with the first
     * loadUrl in onCreateView.
     */
    private val headers: Map<String, String>
        get() = mapOf("Mobile-App" to "BY")

    /**
     * On M and later, returns true when the active network has a Wi-Fi, Ethernet, cellular or
     * Bluetooth transport; a missing network or missing capabilities gives false. Older releases
     * use the legacy NetworkInfo connected flag. Only the transport is checked, not whether the
     * internet is actually reachable.
     */
    private fun checkNetwork(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val nw      = cm.activeNetwork ?: return false
            val actNw = cm.getNetworkCapabilities(nw) ?: return false
            actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    actNw.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
        } else {
            cm.activeNetworkInfo?.isConnected ?: false
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun configureWebView(webView: WebView?) = webView?.apply {
        goBackOrForward(5)
        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.domStorageEnabled = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.loadsImagesAutomatically = true
        settings.javaScriptCanOpenWindowsAutomatically = true

        webViewClient = WebClient()
        webChromeClient = WebChromeClient()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        webView?.saveState(outState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // url stays empty when no argument was set, so fragments should be made through
        // newInstance.
        url = arguments?.getString(ARG_URL) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        val view = inflater.inflate(R.layout.tab_fragment, container, false)
        swipeRefreshLayout = view.findViewById(R.id.tad_fragment_swipe_refresh_layout)
        progressBar = view.findViewById(R.id.progressBar1)
        errorText = view.findViewById(R.id.errorText)
        webView = view.findViewById(R.id.webView)

        configureWebView(webView)

        Log.d("my", url)
        // A non-null bundle holds what saveState wrote in onSaveInstanceState, so the page history
        // comes back instead of url being loaded again.
        if (bundle != null) {
            webView?.restoreState(bundle)
        } else {
            webView?.loadUrl(url, headers)
        }

        swipeRefreshLayout?.setOnRefreshListener { reloadPage() }

        return view
    }


    override fun onDestroyView() {
        // The fields are nulled after destroy; later callbacks reach them only through safe calls,
        // so they do nothing once the view is gone.
        webView?.destroy()

        webView = null
        swipeRefreshLayout = null
        progressBar = null
        errorText = null

        super.onDestroyView()
    }

    /**
     * Hides the WebView behind the progress bar until onPageFinished chooses what to show.
     * loadFailed is reset so a failure from the last load does not carry over. The spinner stops
     * after a fixed 500 ms, whether or not loading has finished.
     */
    private fun reloadPage() {
        webView?.reload()
        webView?.visibility = View.GONE
        progressBar?.visibility = View.VISIBLE
        loadFailed = false
        swipeRefreshLayout?.postDelayed({stopRefresh()}, 500)
    }

    private fun stopRefresh() {
        swipeRefreshLayout?.setRefreshing(false)
    }
    /**
     * Inner so its callbacks can read and write the fragment's views, url and loadFailed.
     */
    inner class WebClient : WebViewClient() {
        @RequiresApi(Build.VERSION_CODES.N)
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {

            // The String overload below covers releases before N.
            return handleUrl(request.url.toString())
        }

        override fun shouldOverrideUrlLoading(view: WebView, url: String) = handleUrl(url)


        override fun onPageFinished(view: WebView, url: String) {
            // loadFailed was set by handleError during this load, so the error text takes the
            // WebView's place.
            if (loadFailed) {
                progressBar?.visibility = View.GONE
                webView?.visibility = View.GONE
                errorText?.visibility = View.VISIBLE

            } else {
                progressBar?.visibility = View.GONE
                errorText?.visibility = View.GONE
                webView?.visibility = View.VISIBLE
            }
        }

        @RequiresApi(Build.VERSION_CODES.M)
        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            super.onReceivedError(view, request, error)
            // The description can be null, which is why handleError accepts a nullable string.
            handleError(request.url.toString(), error.errorCode, error.description?.toString())
        }

        @Suppress("DEPRECATION")
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            super.onReceivedError(view, errorCode, description, failingUrl)

            // From M on the request-based overload handles the error
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return
            }

            handleError(failingUrl, errorCode, description)
        }

        /**
         * Each call overwrites loadFailed, which becomes true when no network is found, even for
         * requests to other hosts. With a network, only a host-lookup error on the fragment's own
         * host sets it. Example: with url host a.com and the network up, an ERROR_HOST_LOOKUP on
         * b.com leaves loadFailed false and shows no toast.
         */
        private fun handleError(failingUrl: String, errorCode: Int, description: String?) {
            // Without an attached context, hasInternet is false and the load counts as failed.
            val hasInternet = context?.let { checkNetwork(it) } ?: false
            loadFailed = !hasInternet
            // The own host comes from the fragment's url argument, not from the page currently
            // shown.
            val site = Uri.parse(url).host
            val fail = Uri.parse(failingUrl).host

            // ERROR_HOST_LOOKUP forces failure and a toast only when the failing host is the
            // fragment's own host, so lookup failures on other hosts show no toast.
            if (errorCode == ERROR_HOST_LOOKUP && site == fail) {
                loadFailed = true
                context?.apply {
                    Toast.makeText(this, "ERROR - code= $errorCode msg= $description", Toast.LENGTH_SHORT).show()
                }
            }
        }

        /**
         * Always returns true, so the WebView never follows a link itself: other hosts open in an
         * external viewer when an installed app takes them, the fragment's own host in ItemActivity.
         */
        private fun handleUrl(url: String): Boolean {
            val site = Uri.parse(url).host
            val base = Uri.parse(this@WebViewFragment.url).host

            if (site != base) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                try {
                    activity?.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    // No installed app opens this link; the page stays as it is.
                }
            }
            else {
                activity?.let {
                    // The activity is only used as the Context for the intent; the fragment's own
                    // startActivity launches it.
                    startActivity(ItemActivity.newIntent(it, url))
                }
            }

            return true
        }
    }

    /**
     * Storing the URL in arguments lets it survive fragment recreation, where onCreate reads it
     * back under ARG_URL.
     */
    companion object Factory {
        private const val ARG_URL = "com.calvadex.lekarPro.arg_url"

        fun newInstance(url: String): WebViewFragment {
            val bundle = Bundle().apply {
                putString(ARG_URL, url)
            }

            return WebViewFragment().apply {
                arguments = bundle
            }
        }
    }
}
