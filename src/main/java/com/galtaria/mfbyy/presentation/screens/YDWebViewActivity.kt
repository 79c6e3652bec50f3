/*
 * Shows one web page in a WebView, titled in a top bar, and reacts once when the reader scrolls to
 * its end. `Launcher.start` packs the "url" and "title" extras, and `initView` reads them back.
 * The WebView's cache, history and form data are cleared and caching is turned off before loading.
 * A scroll listener then calls the device report and push setup the first time the page bottom is
 * reached.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebViewClient
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.presentation.base.BaseActivity
import com.galtaria.mfbyy.presentation.widget.dj.NewWebView
import unnamed.ActivitySimpleBrowserBinding
import unnamed.DeviceInfoHelper
import unnamed.PushInitializer
import unnamed.onClick

class YDWebViewActivity : BaseActivity() {

    private lateinit var binding: ActivitySimpleBrowserBinding
    /**
     * Starts false for each new activity instance and only `setReachedBottom` changes it.
     */
    private var reachedBottom = false

    override fun getLayoutId(): Int = R.layout.activity_simple_browser

    override fun initView(mRootView: View, savedInstanceState: Bundle?) {
        binding = ActivitySimpleBrowserBinding.bind(mRootView)

        // Either extra may be null; a null title goes straight to the top bar.
        val title = intent.extras?.getString("title")
        val url = intent.extras?.getString("url")

        binding.topBar.setTitle(title)

        binding.topBar.backButton.onClick {
            finish()
        }

        // Clearing happens before `loadUrl`, so leftovers from earlier pages are not reused.
        val settings: WebSettings = binding.webView.settings
        binding.webView.clearCache(true)
        binding.webView.clearHistory()
        binding.webView.clearFormData()
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        settings.javaScriptEnabled = true
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false

        binding.webView.webChromeClient = WebChromeClient()
        binding.webView.webViewClient = WebViewClient()
        // Without a url nothing loads, but the scroll listener below is still attached.
        url?.let {
            binding.webView.loadUrl(it)
        }

        // Listen for WebView scroll changes
        binding.webView.setOnScrollChangeListener(object : NewWebView.OnScrollChangeListener {
            override fun onScrollTop(scrollX: Int, scrollY: Int, dx: Int, dy: Int) {
            }

            // The report and push initialization fire when the page is scrolled to its bottom. The
            // flag limits them to once per activity instance.
            override fun onScrollBottom(scrollX: Int, scrollY: Int, dx: Int, dy: Int) {
                // Only once: mark as reached, report and initialize push
                if (!isReachedBottom()) {
                    setReachedBottom(true)
                    DeviceInfoHelper.reportReachedBottom()
                    PushInitializer.initialize()
                }
            }

            override fun onScrollMiddle(scrollX: Int, scrollY: Int, dx: Int, dy: Int) {
            }
        })
    }

    /**
     * Public setter; resetting to false lets the bottom-of-page report and push setup run again.
     */
    fun setReachedBottom(reachedBottom: Boolean) {
        this.reachedBottom = reachedBottom
    }

    fun isReachedBottom(): Boolean {
        return reachedBottom
    }

    // =========================================================
    // Companion helpers
    // =========================================================

    companion object Launcher {
        /**
         * The extra keys here must match the ones `initView` reads.
         */
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, YDWebViewActivity::class.java).apply {
                putExtra("url", url)
                putExtra("title", title)
            }
            context.startActivity(intent)
        }
    }
}
