package com.calvadex.lekarPro

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.text.HtmlCompat

/**
 * Shows the HTML that it is started with, rendered, scrolling when it is long; its links open on a tap.
 */
class CustomTextActivity : AppCompatActivity(R.layout.activity_custom_text) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val html = intent.getStringExtra(EXTRA_HTML) ?: ""
        findViewById<TextView>(R.id.text)?.apply {
            text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    companion object {
        private const val EXTRA_HTML = "com.calvadex.lekarPro.extra_html"

        fun createIntent(context: Context, html: String): Intent =
            Intent(context, CustomTextActivity::class.java).putExtra(EXTRA_HTML, html)
    }
}
