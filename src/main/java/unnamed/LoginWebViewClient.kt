/*
 * Forwards a WebView's page starts and finishes to the login screen, passing the loading flag, the
 * URL and the view.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** Reports a login page's loads and main-page failures to the login screen. */
class LoginWebViewClient(
    private val onLoadingChanged: (Boolean, String?) -> Unit,
    private val onPageUpdate: (WebView) -> Unit,
    private val loadFailedError: String,
    private val onError: (String) -> Unit,
    @Suppress("UNUSED_PARAMETER") context: Context,
) : WebViewClient() {
    /**
     * The view is handed over at both start and finish, so the screen can read its state at each
     * step.
     */
    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        onLoadingChanged(true, url)
        onPageUpdate(view)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        onLoadingChanged(false, url)
        onPageUpdate(view)
    }

    /**
     * Failed subresources are ignored, and only a main-page failure reports the fixed message.
     */
    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (request.isForMainFrame) onError(loadFailedError)
    }
}
