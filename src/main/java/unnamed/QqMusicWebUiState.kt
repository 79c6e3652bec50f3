/*
 * Immutable web page view state; the defaults describe the first page as loading, at zero
 * progress, with no error.
 */
package unnamed

data class QqMusicWebUiState(
    val title: String = "",
    val currentUrl: String = "https://y.qq.com/",
    val canGoBack: Boolean = false,
    val canGoForward: Boolean = false,
    val isLoadingPage: Boolean = true,
    val pageProgress: Int = 0,
    val lastError: String? = null
)
