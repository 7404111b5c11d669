package com.calvadex.lekarPro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.webview.WebViewFragment

/**
 * Shows one page of the site in a WebViewFragment, with the tabs' header, refresh and error
 * handling.
 */
class ItemActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager brings the fragment back itself.
        if (savedInstanceState == null) {
            val url = intent.getStringExtra(EXTRA_URL) ?: ""
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, WebViewFragment.newInstance(url))
                .commit()
        }
    }

    companion object {
        private const val EXTRA_URL = "com.calvadex.lekarPro.extra_url"

        fun newIntent(context: Context, url: String): Intent =
            Intent(context, ItemActivity::class.java).putExtra(EXTRA_URL, url)
    }
}
