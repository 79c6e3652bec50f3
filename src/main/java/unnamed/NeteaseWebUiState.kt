/*
 * Snapshot of a web page's browsing state: title, address, navigation availability, load progress
 * and last error.
 */
package unnamed

data class NeteaseWebUiState(
    val title: String = "",
    val currentUrl: String = "https://music.163.com/",
    val canGoBack: Boolean = false,
    val canGoForward: Boolean = false,
    val isLoadingPage: Boolean = true,
    val pageProgress: Int = 0,
    val lastError: String? = null,
)
