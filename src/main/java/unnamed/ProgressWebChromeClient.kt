package unnamed

import android.webkit.WebChromeClient
import android.webkit.WebView

/** Hands a page's load progress (0..100) to the login screen. */
class ProgressWebChromeClient(private val onProgress: (Int) -> Unit) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        onProgress(newProgress)
    }
}
