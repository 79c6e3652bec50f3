/*
 * Shows a web page under a toolbar, using the url and title extras that createIntent sets. The
 * chrome client moves a progress bar as the page loads. The page client hides the error view when
 * a load starts, shows it when a load fails and hides the progress bar when the page finishes.
 * onDestroy stops the WebView and releases it.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.galtaria.mfbyy.R

class WebViewActivity : AppCompatActivity() {
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_web_view)

        val progress = findViewById<LinearProgressIndicator>(R.id.progress)
        val error = findViewById<View>(R.id.error_text)
        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        // If the title extra is missing, the toolbar gets an empty title.
        toolbar.title = intent.getStringExtra("title").orEmpty()
        toolbar.setNavigationIcon(R.drawable.rounded_arrow_back_24)
        toolbar.setNavigationOnClickListener { finish() }

        webView = findViewById(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webChromeClient = ProgressChromeClient(progress)
        webView.webViewClient = PageStateClient(error, progress)
        // If the url extra is missing, an empty string is passed to loadUrl.
        webView.loadUrl(intent.getStringExtra("url").orEmpty())
    }

    override fun onDestroy() {
        // Loading is stopped before destroy, and both run before super.onDestroy.
        webView.stopLoading()
        webView.destroy()
        super.onDestroy()
    }

    private class ProgressChromeClient(
        private val progress: LinearProgressIndicator,
    ) : WebChromeClient() {
        override fun onProgressChanged(
            view: WebView,
            newProgress: Int,
        ) {
            progress.setProgressCompat(newProgress, true)
            // The bar stays visible below 100 and is hidden at 100.
            progress.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
        }
    }

    private class PageStateClient(
        private val error: View,
        private val progress: LinearProgressIndicator,
    ) : WebViewClient() {
        /**
         * This older callback shows the error view for every error it receives, without checking
         * the frame.
         */
        @Suppress("DEPRECATION")
        override fun onReceivedError(
            view: WebView,
            errorCode: Int,
            description: String,
            failingUrl: String,
        ) {
            error.visibility = View.VISIBLE
        }

        override fun onReceivedError(
            view: WebView,
            request: WebResourceRequest,
            error: WebResourceError,
        ) {
            // Failed subresources such as images are ignored, so a mostly loaded page is not
            // covered.
            if (request.isForMainFrame) {
                this.error.visibility = View.VISIBLE
            }
        }

        override fun onPageStarted(
            view: WebView,
            url: String,
            favicon: Bitmap?,
        ) {
            // This clears an error left over from an earlier load each time a new page starts.
            error.visibility = View.GONE
        }

        override fun onPageFinished(
            view: WebView,
            url: String,
        ) {
            // This hides the bar even if progress never reported 100.
            progress.visibility = View.GONE
        }
    }

    companion object {
        /**
         * The "url" and "title" keys here must match the ones read in onCreate.
         */
        fun createIntent(
            context: Context,
            url: String,
            title: String,
        ): Intent =
            Intent(context, WebViewActivity::class.java)
                .putExtra("url", url)
                .putExtra("title", title)
    }
}
