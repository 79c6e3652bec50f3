/*
 * Hosts a web login page in a WebView on a Compose screen and passes the site's session cookies to
 * QqMusicLoginViewModel when the user taps the submit button. QqMusicLoginContent remembers four
 * pieces of mutable state: the WebView, a QqMusicWebUiState, the exit dialog flag and a timeout
 * flag. It passes them down to the top bar, bottom bar and body composables, which read and write
 * them directly. WebView callbacks flow up through ScreenBody into small helpers that copy new
 * values into QqMusicWebUiState, and that state drives the progress bar, the error card and which
 * navigation buttons are enabled. On submit, readQqMusicCookies merges cookies from several hosts
 * into a JSON object string for the view model, whose loginResult then triggers either a toast and
 * onSuccess or a snackbar and onLoginFailed.
 */
package unnamed

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExperimentalMaterial3ExpressiveApi
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SmallExtendedFloatingActionButton
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galtaria.mfbyy.R
import kotlinx.coroutines.delay
import org.json.JSONObject

/**
 * Splits a cookie header string on semicolons and keeps each piece that contains '='. Each piece
 * is split at its first '=', so values may contain '='. For example "a=1; b=x=y; c; =z" gives
 * {a=1, b=x=y}: "c" is dropped for having no '=', and "=z" is dropped by the final filterKeys
 * because its key is blank. Values may be empty, a later duplicate key overwrites an earlier one,
 * and an empty input gives an empty map.
 */
internal fun parseCookies(rawCookies: String): Map<String, String> {
  return rawCookies
    .split(';')
    .map { it.trim() }
    .filter { it.isNotBlank() && it.contains('=') }
    .associate { pair ->
      val index = pair.indexOf('=')
      // indexOf cannot return -1 here because the filter above kept only pieces containing '='.
      val key = pair.substring(0, index).trim()
      val value = pair.substring(index + 1).trim()
      key to value
    }
    .filterKeys { it.isNotBlank() }
}

/**
 * Runs once from the WebView factory: it stores the new WebView in the shared state and copies its
 * URL, title and history flags into uiState, using the home page address while the WebView reports
 * no URL.
 */
private fun updateWebViewState(
  webView: MutableState<WebView?>,
  uiState: MutableState<QqMusicWebUiState>,
  v: WebView,
) {
  setWebView(webView, v)
  uiState.value = uiState.value.copy(
    currentUrl = v.url ?: "https://y.qq.com/",
    title = v.title
      .orEmpty(),
    canGoBack = v.canGoBack(),
    canGoForward = v.canGoForward()
  )
}

/**
 * The AndroidView factory runs only when the view is first created, so the callbacks captured then
 * are the ones the WebView keeps; there is no update block to push later values.
 */
@Composable
private fun QqMusicWebView(
  modifier: Modifier = Modifier,
  onWebViewCreated: (WebView) -> Unit,
  onPageUpdate: (WebView) -> Unit,
  onLoadingChanged: (Boolean, String?) -> Unit,
  onProgress: (Int) -> Unit,
  onError: (String) -> Unit,
) {
  AndroidView(
    factory = { context ->
      createWebView(onWebViewCreated, onProgress, onLoadingChanged, onPageUpdate, onError, context)
    },
    modifier = modifier
  )
}

/**
 * Hides the exit dialog before running the action, so the dialog state is already cleared when
 * onSuccess leaves the screen.
 */
private fun dismissDialogAndRun(action: () -> Unit, dialogVisible: MutableState<Boolean>) {
  dialogVisible.value = false
  action()
}

/**
 * While loginResult is Saving this shows a spinner and the saving label; otherwise it shows a
 * check icon and the done label, with the same 8dp gap in both cases.
 */
@Composable
private fun RowScope.SubmitButtonContent(result: State<LoginResult>) {
  if (result.value is LoginResult.Saving) {
    CircularProgressIndicator(
      modifier = Modifier.size(18.dp),
      color = MaterialTheme.colorScheme.onTertiaryContainer,
      strokeWidth = 2.dp
    )
  } else {
    Icon(
      imageVector = Icons.Rounded.Check,
      contentDescription = null
    )
  }
  Spacer(modifier = Modifier.width(8.dp))
  Text(
    text = if (result.value is LoginResult.Saving) stringResource(R.string.auth_saving_msg)
    else stringResource(R.string.auth_done_action),
    fontWeight = FontWeight.SemiBold,
    fontFamily = AppFonts.fontFamily
  )
}

/**
 * System back first walks the WebView's history. Only when there is no earlier page, or no WebView
 * yet, does it open the exit confirmation dialog.
 */
private fun onBackPressed(webView: MutableState<WebView?>, dialogVisible: MutableState<Boolean>) {
  if (webView.value?.canGoBack() == true) {
    webView.value?.goBack()
  } else {
    dialogVisible.value = true
  }
}

/**
 * Gathers cookies for four site hosts from the process-wide CookieManager into one map, skipping
 * blank names or values. When two hosts share a cookie name, the host later in the list wins
 * because put overwrites. The result is a JSON object string such as {"uin":"1","a":"b"}, or a
 * failure carrying a localized message.
 */
private fun readQqMusicCookies(context: Context): Result<String> {
  return try {
    val cookieManager = CookieManager.getInstance()
    val cookieMap = buildMap {
      listOf(
        "https://y.qq.com/",
        "https://u6.y.qq.com/",
        "https://u.y.qq.com/",
        "https://c.y.qq.com/",
      ).forEach { url ->
        parseCookies(cookieManager.getCookie(url).orEmpty()).forEach { (name, value) ->
          if (name.isNotBlank() && value.isNotBlank()) {
            put(name, value)
          }
        }
      }
    }
    // This check comes before the login-cookie check, so an empty cookie jar gets its own message.
    if (cookieMap.isEmpty()) {
      return Result.failure(IllegalStateException(context.getString(R.string.auth_no_cookies_error)))
    }
    // At least one of the login cookies must be present.
    if (cookieMap["uin"].isNullOrBlank() &&
      cookieMap["qqmusic_key"].isNullOrBlank() &&
      cookieMap["qm_keyst"].isNullOrBlank()
    ) {
      return Result.failure(IllegalStateException(context.getString(R.string.auth_qq_incomplete_error)))
    }
    Result.success(JSONObject(cookieMap).toString())
  } catch (error: Throwable) {
    // Any exception from the cookie store or from building the JSON is wrapped: its message is
    // inserted into the localized error text and the original is kept as the cause.
    Result.failure(
      IllegalStateException(
        context.getString(R.string.auth_qq_cookie_error, error.message.orEmpty()),
        error,
      )
    )
  }
}

/**
 * Shows the snackbars raised for login errors and for the slow-page timeout.
 */
@Composable
private fun SnackbarHostContent(snackbarHostState: SnackbarHostState) {
  SnackbarHost(
    snackbarHostState
  )
}

/**
 * Handles the top bar back button by delegating to handleBackPress, which applies the same
 * history-then-dialog rule as system back.
 */
private fun handleBack(webView: MutableState<WebView?>, dialogVisible: MutableState<Boolean>) {
  handleBackPress(webView, dialogVisible)
}

/**
 * ScreenBody reads this during composition, so a change to loginTimedOut recomposes the body.
 */
private fun isTimedOut(loginTimedOut: MutableState<Boolean>): Boolean = loginTimedOut.value

/**
 * Draws a centered title bar whose navigation icon shares the webView and dialogVisible state with
 * system back.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopBarContent(
  titleStyle: TextStyle,
  webView: MutableState<WebView?>,
  dialogVisible: MutableState<Boolean>,
) {
  CenterAlignedTopAppBar(
    title = { TitleContent(titleStyle = titleStyle) },
    navigationIcon = { BackButtonContent(webView = webView, dialogVisible = dialogVisible) },
    colors = TopAppBarDefaults.topAppBarColors(
      containerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
      titleContentColor = MaterialTheme.colorScheme.onSurface
    )
  )
}

/**
 * Clears the timeout flag and the shown error before loading the home page, so the error card
 * disappears at once rather than at the next load callback.
 */
private fun onHomeClicked(
  loginTimedOut: MutableState<Boolean>,
  uiState: MutableState<QqMusicWebUiState>,
  webView: MutableState<WebView?>,
) {
  loginTimedOut.value = false
  uiState.value = uiState.value.copy(
    lastError = null
  )
  webView.value?.loadUrl("https://y.qq.com/")
}

/**
 * Public entry point. The caller must supply the view model, so the hiltViewModel default on
 * QqMusicLoginContent is not used on this path.
 */
@Composable
fun QqMusicLoginScreen(
  viewModel: QqMusicLoginViewModel,
  onSuccess: () -> Unit,
) {
  QqMusicLoginContent(viewModel = viewModel, onSuccess = onSuccess)
}

/**
 * Top bar back button, padded 6dp from the start edge.
 */
@Composable
private fun BackButtonContent(
  webView: MutableState<WebView?>,
  dialogVisible: MutableState<Boolean>,
) {
  FilledIconButton(
    onClick = { handleBack(webView, dialogVisible) },
    modifier = Modifier.padding(start = 6.dp),
    colors = IconButtonDefaults.filledIconButtonColors(
      containerColor = MaterialTheme.colorScheme.surfaceContainerLowest,
      contentColor = MaterialTheme.colorScheme.onSurface
    ),
    content = { QqMusicLoginComposables.renderCommonBackIcon(currentComposer, 0) }
  )
}

/**
 * Called when the dialog is dismissed by tapping outside it or pressing back; the WebView is left
 * as it is.
 */
private fun hideDialog(dialogVisible: MutableState<Boolean>) {
  dialogVisible.value = false
}

/**
 * Submit button handler; the whole decision lives in handleCookieResult.
 */
private fun checkCookiesAndSubmit(
  context: Context,
  loginResult: State<LoginResult>,
  viewModel: QqMusicLoginViewModel,
  uiState: MutableState<QqMusicWebUiState>,
) {
  handleCookieResult(context, loginResult, viewModel, uiState)
}

/**
 * Back, forward, reload and home buttons for the WebView. Each button is disabled while
 * loginResult is Saving, so the page cannot be changed during a cookie submission. Back and
 * forward also depend on the history flags last copied into uiState.
 */
@Composable
private fun RowScope.BottomBarContent(
  uiState: MutableState<QqMusicWebUiState>,
  loginResult: State<LoginResult>,
  webView: MutableState<WebView?>,
  loginTimedOut: MutableState<Boolean>,
) {
  FilledIconButton(
    onClick = { goBackWebView(webView) },
    modifier = Modifier.padding(start = 10.dp),
    enabled = uiState.value.canGoBack && loginResult.value !is LoginResult.Saving,
    colors = IconButtonDefaults.filledIconButtonColors(
      containerColor = MaterialTheme.colorScheme.secondaryContainer,
      contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
      disabledContainerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
      disabledContentColor = MaterialTheme.colorScheme.onSurfaceVariant
    ),
    content = { QqMusicLoginComposables.renderWebBackIcon(currentComposer, 0) }
  )

  FilledIconButton(
    onClick = { goForwardWebView(webView) },
    modifier = Modifier.padding(start = 8.dp),
    enabled = uiState.value.canGoForward && !(loginResult.value is LoginResult.Saving),
    colors = IconButtonDefaults.filledIconButtonColors(
      containerColor = MaterialTheme.colorScheme.secondaryContainer,
      contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
      disabledContainerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
      disabledContentColor = MaterialTheme.colorScheme.onSurfaceVariant
    ),
    content = { QqMusicLoginComposables.renderWebForwardIcon(currentComposer, 0) }
  )

  FilledIconButton(
    onClick = { reloadPage(webView) },
    modifier = Modifier.padding(start = 8.dp),
    enabled = loginResult.value !is LoginResult.Saving,
    colors = IconButtonDefaults.filledIconButtonColors(
      containerColor = MaterialTheme.colorScheme.secondaryContainer,
      contentColor = MaterialTheme.colorScheme.onSecondaryContainer,
      disabledContainerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
      disabledContentColor = MaterialTheme.colorScheme.onSurfaceVariant
    ),
    content = { QqMusicLoginComposables.renderRefreshIcon(currentComposer, 0) },
  )

  // Home is styled with surface colors and sets no disabled colors, unlike the three buttons
  // before it.
  FilledIconButton(
    onClick = { onHomeClicked(loginTimedOut, uiState, webView) },
    modifier = Modifier.padding(start = 8.dp),
    enabled = loginResult.value !is LoginResult.Saving,
    colors = IconButtonDefaults.filledIconButtonColors(
      containerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
      contentColor = MaterialTheme.colorScheme.onSurfaceVariant
    ),
    content = { QqMusicLoginComposables.renderHomeIcon(currentComposer, 0) },
  )
}

/**
 * Reloads without clearing lastError or the timeout flag, unlike reloadWebViewAction, which the
 * error card's retry uses.
 */
private fun reloadPage(webView: MutableState<WebView?>) {
  webView.value?.reload()
}

/**
 * The confirm action leaves the screen through onSuccess, the same callback a completed login
 * uses.
 */
@Composable
private fun ConfirmDialogContent(onSuccess: () -> Unit, dialogVisible: MutableState<Boolean>) {
  TextButton(
    onClick = { dismissDialogAndRun(onSuccess, dialogVisible) },
    content = { QqMusicLoginComposables.renderExitAction(this, currentComposer, 0) },
  )
}

private fun setWebView(webView: MutableState<WebView?>, b: WebView) {
  webView.value = b
}

/**
 * Builds the onDispose result for QqMusicLoginContent's DisposableEffect. When the screen leaves
 * composition, the WebView is destroyed and the reference cleared, so the null-safe calls
 * elsewhere skip it afterwards.
 */
private fun registerWebViewDisposal(webView: MutableState<WebView?>, disposableEffectScope: DisposableEffectScope): DisposableEffectResult {
  return disposableEffectScope.onDispose {
    webView.value?.destroy()
    webView.value = null
  }
}

/**
 * Builds and configures the login WebView, attaches clients wired to the callbacks, starts loading
 * the home page, and only then reports the view through onWebViewCreated.
 */
private fun createWebView(
  onWebViewCreated: (WebView) -> Unit,
  onProgress: (Int) -> Unit,
  onLoadingChanged: (Boolean, String?) -> Unit,
  onPageUpdate: (WebView) -> Unit,
  onError: (String) -> Unit,
  context: Context,
): WebView {
  return WebView(context).apply view@{
    // Resolved once here from the factory's context and handed to the client for load failures.
    val loadFailedError = context.getString(R.string.auth_webview_failed_error)
    // Cookie acceptance, including third-party cookies for this view, is switched on before any
    // load. readQqMusicCookies later reads from this same process-wide CookieManager.
    CookieManager.getInstance().apply {
      setAcceptCookie(true)
      setAcceptThirdPartyCookies(this@view, true)
    }

    settings.apply {
      // JavaScript and DOM storage are enabled for the web page, while file access, content
      // access, automatic window opening and multiple windows are disabled below.
      javaScriptEnabled = true
      domStorageEnabled = true
      mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
      // Replaces the WebView's default user agent with a desktop browser one, so the site receives
      // a desktop browser identity.
      userAgentString =
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) " +
            "AppleWebKit/537.36 (KHTML, like Gecko) " +
            "Chrome/120.0.0.0 Safari/537.36"
      // A wide viewport with overview mode fits the page to the view width. Pinch zoom stays
      // available while the on-screen zoom controls are hidden.
      useWideViewPort = true
      loadWithOverviewMode = true
      setSupportZoom(true)
      builtInZoomControls = true
      displayZoomControls = false
      allowFileAccess = false
      allowContentAccess = false
      javaScriptCanOpenWindowsAutomatically = false
      setSupportMultipleWindows(false)
    }

    settings.safeBrowsingEnabled = true

    webChromeClient = ProgressWebChromeClient(onProgress = onProgress)

    webViewClient = LoginWebViewClient(
      onLoadingChanged = onLoadingChanged,
      onPageUpdate = onPageUpdate,
      loadFailedError = loadFailedError,
      onError = onError,
      context = context,
    )

    // onWebViewCreated runs after loadUrl, so the first state snapshot is taken once the initial
    // load has been requested.
    loadUrl("https://y.qq.com/")
    onWebViewCreated(this)
  }
}

/**
 * Refreshes URL, title and history flags from the WebView on each page update callback. Unlike
 * updateWebViewState, it does not store the WebView.
 */
private fun updateWebPageInfo(
  uiState: MutableState<QqMusicWebUiState>,
  v: WebView,
) {
  uiState.value = uiState.value.copy(
    currentUrl = v.url ?: "https://y.qq.com/",
    title = v.title
      .orEmpty(),
    canGoBack = v.canGoBack(),
    canGoForward = v.canGoForward()
  )
}

/**
 * Clamps progress to 0..100; for example, 120 is stored as 100 and -5 as 0.
 */
private fun onProgressChanged(uiState: MutableState<QqMusicWebUiState>, it: Int) {
  uiState.value = uiState.value.copy(
    pageProgress = it.coerceIn(0, 100)
  )
}

/**
 * Stacks an optional progress bar, a fixed info card, an optional error card and the WebView,
 * which fills the remaining height.
 */
@Composable
private fun ScreenBody(
  uiState: MutableState<QqMusicWebUiState>,
  loginTimedOut: MutableState<Boolean>,
  webView: MutableState<WebView?>,
  paddingValues: PaddingValues,
) {
  Column(
    modifier = Modifier
      .fillMaxSize()
      .padding(paddingValues),
    verticalArrangement = Arrangement.Top,
    horizontalAlignment = Alignment.Start
  ) {
    // The bar appears only while isLoadingPage is set, a flag that updateLoginProgress and
    // updateErrorMessage change.
    if (uiState.value.isLoadingPage) {
      LinearProgressIndicator(
        progress = { getProgressFraction(uiState) },
        modifier = Modifier.fillMaxWidth()
      )
    }

    ElevatedCard(
      modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 12.dp, vertical = 10.dp),
      colors = CardDefaults.elevatedCardColors(
        containerColor = MaterialTheme.colorScheme.surfaceContainerHigh
      ),
      content = { QqMusicLoginComposables.renderSecurityMsg(this, currentComposer, 0) }
    )

    // The timeout message takes priority over lastError, and when neither is set no error card is
    // drawn.
    val visibleError =
      if (isTimedOut(loginTimedOut)) {
        stringResource(
          R.string.auth_page_slow_msg
        )
      } else {
        uiState.value.lastError
      }

    if (visibleError != null) {
      ElevatedCard(
        modifier = Modifier
          .fillMaxWidth()
          .padding(horizontal = 12.dp),
        colors = CardDefaults.elevatedCardColors(
          containerColor = MaterialTheme.colorScheme.errorContainer
        ),
        content = { ErrorCardContent(visibleError, loginTimedOut, uiState, webView) },
      )
      Spacer(modifier = Modifier.height(8.dp))
    }

    // weight(1f) gives the WebView all the space left after the cards, so it gets shorter when the
    // error card appears.
    Box(
      modifier = Modifier
        .fillMaxWidth()
        .weight(1f),
      contentAlignment = Alignment.TopStart,
    ) {
      // Every callback writes into uiState, and that write is what recomposes the bars and cards
      // around the page.
      QqMusicWebView(
        modifier = Modifier.fillMaxSize(),
        onWebViewCreated = { v -> updateWebViewState(webView, uiState, v) },
        onPageUpdate = { v -> updateWebPageInfo(uiState, v) },
        onLoadingChanged = { loading, url -> updateLoginProgress(uiState, loading, url) },
        onProgress = { v -> onProgressChanged(uiState, v) },
        onError = { message -> updateErrorMessage(uiState, message) },
      )
    }
  }
}

/**
 * remember builds this variable-font title style once and keeps it for as long as the caller stays
 * in composition, so the FontFamily is not rebuilt on recomposition.
 */
@OptIn(ExperimentalTextApi::class)
@Composable
private fun rememberTitleStyle(): TextStyle {
  return remember {
    val family = FontFamily(
      Font(
        R.font.gflex_variable,
        variationSettings = FontVariation.Settings(
          FontVariation.weight(620),
          FontVariation.width(128f),
          FontVariation.Setting("ROND", 88f),
          FontVariation.Setting("XTRA", 520f),
          FontVariation.Setting("YOPQ", 90f),
          FontVariation.Setting("YTLC", 505f),
        ),
      ),
    )
    TextStyle(
      fontFamily = family,
      fontWeight = FontWeight.Bold,
      fontSize = 18.sp,
      lineHeight = 28.sp,
      letterSpacing = (-0.2).sp,
    )
  }
}

/**
 * Puts the navigation buttons in the bar's actions slot and the submit button in its floating
 * action slot.
 */
@Composable
private fun BottomAppBarContent(
  uiState: MutableState<QqMusicWebUiState>,
  loginResult: State<LoginResult>,
  webView: MutableState<WebView?>,
  loginTimedOut: MutableState<Boolean>,
  context: Context,
  viewModel: QqMusicLoginViewModel,
) {
  BottomAppBar(
    actions = { BottomBarContent(uiState, loginResult, webView, loginTimedOut) },
    floatingActionButton = { FabContent(loginResult, context, viewModel, uiState) },
    containerColor = MaterialTheme.colorScheme.surfaceContainerLow,
    tonalElevation = 4.dp
  )
}

/**
 * Owns the screen's state and effects and lays out the scaffold. The four remembered states last
 * as long as this composable stays in composition and are passed by reference, so children write
 * to them directly.
 */
@Composable
private fun QqMusicLoginContent(
  viewModel: QqMusicLoginViewModel = hiltViewModel<QqMusicLoginViewModel>(),
  onSuccess: () -> Unit,
) {
  val loginResult = viewModel.loginResult.collectAsStateWithLifecycle()
  val snackbarHostState = remember { SnackbarHostState() }
  val context = LocalContext.current

  val titleStyle = rememberTitleStyle()

  val webView =
    remember { mutableStateOf<WebView?>(null) }
  val uiState = remember { mutableStateOf(QqMusicWebUiState()) }
  val dialogVisible = remember { mutableStateOf(false) }
  val loginTimedOut = remember { mutableStateOf(false) }

  // Keyed on Unit, so the disposal is registered once and runs only when the screen leaves
  // composition.
  DisposableEffect(Unit) {
    registerWebViewDisposal(webView, this)
  }

  // Re-runs whenever loginResult changes. On Success it shows the welcome toast with the nickname
  // and leaves through onSuccess. On Error, onLoginFailed is called only after the snackbar is
  // gone, because showSnackbar suspends until then.
  LaunchedEffect(loginResult.value) {
    when (val result = loginResult.value) {
      is LoginResult.Success -> {
        Toast.makeText(
          context,
          context.getString(R.string.auth_welcome_toast, result.nickname),
          Toast.LENGTH_SHORT
        ).show()
        onSuccess()
      }

      is LoginResult.Error -> {
        snackbarHostState.showSnackbar(result.message)
        viewModel.onLoginFailed()
      }

      else -> Unit
    }
  }

  // Flags the page as slow when it is still loading after the timeout.
  LaunchedEffect(uiState.value.isLoadingPage, uiState.value.currentUrl) {
    // The effect restarts on every change of the loading flag or URL, which cancels a pending
    // delay, so the wait counts from the latest change. Once loading ends, the flag is reset.
    if (!uiState.value.isLoadingPage) {
      loginTimedOut.value = false
      return@LaunchedEffect
    }

    // The delay is 20000 ms, or 20 s. For example, a load that runs 20 s with no URL change sets
    // loginTimedOut and shows the snackbar, while a new URL at 15 s restarts the wait.
    delay(20000L)
    if (uiState.value.isLoadingPage) {
      loginTimedOut.value = true
      snackbarHostState.showSnackbar(context.getString(R.string.auth_timeout_toast))
    }
  }

  // Always enabled, so system back does not leave the screen directly; it either steps back in the
  // page history or asks through the dialog.
  BackHandler(enabled = true) {
    onBackPressed(webView, dialogVisible)
  }

  // Confirm leaves through onSuccess, while the stay button or an outside tap only hides the
  // dialog.
  if (dialogVisible.value) {
    AlertDialog(
      onDismissRequest = { hideDialog(dialogVisible) },
      confirmButton = { ConfirmDialogContent(onSuccess, dialogVisible) },
      dismissButton = { CloseButtonContent(dialogVisible) },
      title = { QqMusicLoginComposables.renderQqExitTitle(currentComposer, 0) },
      text = { QqMusicLoginComposables.renderWebExitMsg(currentComposer, 0) }
    )
  }

  Scaffold(
    topBar = { TopBarContent(titleStyle, webView, dialogVisible) },
    bottomBar = { BottomAppBarContent(uiState, loginResult, webView, loginTimedOut, context, viewModel) },
    snackbarHost = {
      SnackbarHostContent(snackbarHostState)
    },
    content = { paddingValues ->
      ScreenBody(uiState, loginTimedOut, webView, paddingValues)
    }
  )
}

/**
 * Retry from the error card: clears the timeout flag and lastError before reloading, so the card
 * hides immediately.
 */
private fun reloadWebViewAction(
  loginTimedOut: MutableState<Boolean>,
  uiState: MutableState<QqMusicWebUiState>,
  webView: MutableState<WebView?>,
) {
  loginTimedOut.value = false
  uiState.value = uiState.value.copy(
    lastError = null
  )
  webView.value?.reload()
}

private fun goForwardWebView(webView: MutableState<WebView?>) {
  webView.value?.goForward()
}

/**
 * Maps 0..100 to 0..1; for example, 45 gives 0.45. The second clamp keeps the indicator's value in
 * 0..1 whatever pageProgress holds.
 */
private fun getProgressFraction(uiState: MutableState<QqMusicWebUiState>): Float = (uiState.value.pageProgress / 100f).coerceIn(
  0f, 1f
)

/**
 * The error text takes the row's spare width through weight(1f), which keeps the retry button at
 * its natural size on the right.
 */
@Composable
private fun ColumnScope.ErrorCardContent(
  visibleError: String,
  loginTimedOut: MutableState<Boolean>,
  uiState: MutableState<QqMusicWebUiState>,
  webView: MutableState<WebView?>,
) {
  Row(
    modifier = Modifier
      .fillMaxWidth()
      .padding(12.dp),
    horizontalArrangement = Arrangement.SpaceBetween,
    verticalAlignment = Alignment.Top
  ) {
    Text(
      text = visibleError,
      modifier = Modifier.weight(1f),
      color = MaterialTheme.colorScheme.onErrorContainer,
      fontFamily = AppFonts.fontFamily,
      style = MaterialTheme.typography.bodySmall
    )
    Spacer(modifier = Modifier.width(8.dp))
    TextButton(
      onClick = { reloadWebViewAction(loginTimedOut, uiState, webView) },
      content = { QqMusicLoginComposables.renderRetryAction(this, currentComposer, 0) },
    )
  }
}

/**
 * Draws the title on a single line using the remembered variable-font style.
 */
@Composable
private fun TitleContent(titleStyle: TextStyle) {
  Text(
    text = stringResource(R.string.auth_qq_login_title),
    color = MaterialTheme.colorScheme.onSurface,
    maxLines = 1,
    style = titleStyle
  )
}

/**
 * Applies the same rule as onBackPressed for the top bar button: page history first, then the exit
 * dialog.
 */
private fun handleBackPress(webView: MutableState<WebView?>, dialogVisible: MutableState<Boolean>) {
  if (webView.value?.canGoBack() == true) {
    webView.value?.goBack()
  } else {
    dialogVisible.value = true
  }
}

/**
 * The stay action keeps the user on the page by only hiding the dialog.
 */
@Composable
private fun CloseButtonContent(dialogVisible: MutableState<Boolean>) {
  TextButton(
    onClick = { hideDialogAndReset(dialogVisible) },
    content = { QqMusicLoginComposables.renderStayAction(this, currentComposer, 0) },
  )
}

private fun getWebViewValue(webView: MutableState<WebView?>): WebView? = webView.value

/**
 * A load error also ends the loading state. That hides the progress bar and, through the timeout
 * effect, clears loginTimedOut.
 */
private fun updateErrorMessage(uiState: MutableState<QqMusicWebUiState>, it: String) {
  uiState.value = uiState.value.copy(
    lastError = it,
    isLoadingPage = false
  )
}

/**
 * Submit button. Its content switches to a spinner during Saving, but taps still reach
 * handleCookieResult, which ignores them while saving.
 */
@OptIn(ExperimentalMaterial3ExpressiveApi::class)
@Composable
private fun FabContent(
  loginResult: State<LoginResult>,
  context: Context,
  viewModel: QqMusicLoginViewModel,
  uiState: MutableState<QqMusicWebUiState>,
) {
  SmallExtendedFloatingActionButton(
    onClick = { checkCookiesAndSubmit(context, loginResult, viewModel, uiState) },
    shape = CircleShape,
    containerColor = MaterialTheme.colorScheme.tertiaryContainer,
    contentColor = MaterialTheme.colorScheme.onTertiaryContainer
  ) {
    SubmitButtonContent(loginResult)
  }
}

/**
 * Starting a load clears any previous error, while finishing one keeps it, and a null URL keeps
 * the last known address. For example, (true, null) with an error shown sets loading, removes the
 * error and leaves currentUrl unchanged.
 */
private fun updateLoginProgress(
  uiState: MutableState<QqMusicWebUiState>,
  loading: Boolean,
  url: String?,
) {
  uiState.value = uiState.value.copy(
    currentUrl = url ?: uiState.value.currentUrl,
    isLoadingPage = loading,
    lastError = if (loading) null else uiState.value.lastError
  )
}

/**
 * Ignores taps while a save is in progress. On success it clears the shown error and passes the
 * JSON cookie string to submitCookies. On failure it calls onLoginFailed and shows the failure
 * message, or a generic unreadable-cookies text when the exception has no message.
 */
private fun handleCookieResult(
  context: Context,
  loginResult: State<LoginResult>,
  viewModel: QqMusicLoginViewModel,
  uiState: MutableState<QqMusicWebUiState>,
) {
  if (loginResult.value is LoginResult.Saving) {
    return
  }

  val result = readQqMusicCookies(context)
  if (result.isSuccess) {
    // getOrThrow cannot throw here because isSuccess was checked first.
    val rawCookies = result.getOrThrow()
    uiState.value = uiState.value.copy(lastError = null)
    viewModel.submitCookies(rawCookies)
  } else {
    viewModel.onLoginFailed()
    uiState.value = uiState.value.copy(
      lastError = result.exceptionOrNull()?.message
        ?: context.getString(R.string.auth_cookies_unreadable_error),
    )
  }
}

/**
 * Steps back one page; BottomBarContent enables the button only when uiState says there is
 * history.
 */
private fun goBackWebView(webView: MutableState<WebView?>) {
  getWebViewValue(webView)?.goBack()
}

private fun hideDialogAndReset(dialogVisible: MutableState<Boolean>) {
  dialogVisible.value = false
}
