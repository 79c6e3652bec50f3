/*
 * Builds a Compose login screen that collects a server URL, username and password and passes them
 * to the view model's login call. JellyfinLoginContent holds the three text values and the
 * password-visibility flag as remembered state. It passes them, with setter lambdas, down through
 * JellyfinLoginContentLayout to the form card and the connect button; neither of these holds state
 * of its own. Both the connect button and the password field's keyboard Done go through
 * submitLogin, which clears focus before calling login. While the observed auth state is Loading,
 * every field, the toggle, the prefill button, the back button and the connect button are
 * disabled.
 */
package unnamed

import android.widget.Toast
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Dns
import androidx.compose.material.icons.rounded.Lock
import androidx.compose.material.icons.rounded.Person
import androidx.compose.material.icons.rounded.Visibility
import androidx.compose.material.icons.rounded.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.FilledTonalButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.stringResource
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.galtaria.mfbyy.R
import androidx.compose.foundation.shape.RoundedCornerShape as RoundedShape

// JellyfinLoginContent — Jellyfin login screen.
// Layout (sections): back header │ logo and info card │ login form card │ connect button.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JellyfinLoginContent(
    viewModel: LoginViewModel2 = hiltViewModel(),
    onBack: () -> Unit
) {
    val context      = LocalContext.current
    // The latest AuthState from the view model's flow. Collection pauses while the lifecycle is
    // below STARTED, and each new value recomposes the screen and restarts the LaunchedEffect
    // below.
    val state        by viewModel.stateFlow.collectAsStateWithLifecycle()
    // Remembered so that queued snackbars survive recomposition. The same instance is written to
    // by the LaunchedEffect and read by JellyfinSnackbarHost, so both must get this object.
    val snackbarHost = remember { SnackbarHostState() }
    val focusManager = LocalFocusManager.current
    // These use plain remember, not rememberSaveable, so the typed URL, username and password are
    // not kept when the activity is recreated.
    var serverUrl       by remember { mutableStateOf("") }
    var username        by remember { mutableStateOf("") }
    var password        by remember { mutableStateOf("") }
    var passwordVisible by remember { mutableStateOf(false) }

    // Navigate on success, show snackbar on error
    LaunchedEffect(state) {
        // The explicit casts are needed because state is a delegated property, which Kotlin cannot
        // smart-cast. On Error, showSnackbar suspends until the snackbar is dismissed or times
        // out, and only then is resetState called. A new state arriving before that cancels this
        // effect, and resetState is then skipped.
        when (state) {
            is AuthState.Success -> { Toast.makeText(context, context.getString(R.string.auth_welcome_toast, (state as AuthState.Success).message), Toast.LENGTH_SHORT).show(); onBack() }
            is AuthState.Error   -> { snackbarHost.showSnackbar((state as AuthState.Error).message); viewModel.resetState() }
            else                 -> {}
        }
    }

    // Recomputed on every recomposition. It drives the enabled flag of every interactive control
    // and the spinner in the connect button.
    val loading = state is AuthState.Loading
    // One shape shared by the three text fields, the prefill button and the connect button so that
    // they match. It is rebuilt on each recomposition rather than remembered.
    val fieldShape = ShapeFactory.create(18.dp, 60)

    Scaffold(
        topBar = {
            TopAppBar(
                title          = { JellyfinLoginComposables.title(currentComposer, 0) },
                navigationIcon = { JellyfinBackButton(loading, onBack) },
                colors         = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh)
            )
        },
        snackbarHost = { JellyfinSnackbarHost(snackbarHostState = snackbarHost) }
    ) { padding ->
        JellyfinLoginContentLayout(
            // ── Content state ─────────────────────────────────────────────────
            loading, serverUrl, username, password, passwordVisible,
            // ── Layout slots ──────────────────────────────────────────────────
            padding,
            // ── Interaction callbacks ─────────────────────────────────────────
            { serverUrl = it }, { username = it }, { password = it }, { passwordVisible = !passwordVisible },
            { if (serverUrl.isEmpty()) serverUrl = "http://" },
            { submitLogin(focusManager, viewModel, serverUrl, username, password) },
            // ── Visual ────────────────────────────────────────────────────────
            fieldShape,
            // ── Scroll ────────────────────────────────────────────────────────
            rememberScrollState(),
            // ── Focus ─────────────────────────────────────────────────────────
            focusManager
        )
    }
}

/**
 * Stateless layout. It receives every value and callback from JellyfinLoginContent and arranges
 * the logo, headings, info card, form card, connect button and footer in one centered, scrollable
 * column.
 */
@Composable
private fun JellyfinLoginContentLayout(
    loading: Boolean, serverUrl: String, username: String, password: String,
    passwordVisible: Boolean,
    padding: PaddingValues,
    onServerUrlChange: (String) -> Unit, onUsernameChange: (String) -> Unit, onPasswordChange: (String) -> Unit,
    onPasswordToggle: () -> Unit, onPrefillHttp: () -> Unit, onLogin: () -> Unit,
    fieldShape: RoundedShape, scrollState: ScrollState,
    focusManager: FocusManager
) {
    // Modifier order matters here. Scaffold padding comes first, then imePadding shrinks the
    // viewport when the keyboard opens, so verticalScroll can bring the lower fields and the
    // button into view. The horizontal padding is applied after the scroll, so it insets the
    // scrolled content.
    Column(modifier = Modifier.fillMaxSize().padding(padding).imePadding().verticalScroll(scrollState).padding(horizontal = 20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Spacer(Modifier.height(24.dp)); JellyfinLogoBadge(); Spacer(Modifier.height(16.dp))
        JellyfinHeaderText(); Spacer(Modifier.height(24.dp))
        JellyfinInfoCard(); Spacer(Modifier.height(24.dp))
        // The focus manager is passed down so that the Next actions can move focus and Done can
        // clear it.
        JellyfinLoginFormCard(
            // ── Content state ─────────────────────────────────────────────────
            loading, serverUrl, username, password, passwordVisible,
            // ── Interaction callbacks ─────────────────────────────────────────
            onServerUrlChange, onUsernameChange, onPasswordChange, onPasswordToggle, onPrefillHttp, onLogin,
            // ── Visual ────────────────────────────────────────────────────────
            fieldShape,
            // ── Focus (hoisted) ───────────────────────────────────────────────
            focusManager
        )
        Spacer(Modifier.height(24.dp))
        // Gets the same field values as the form so it can compute its own enabled state. onLogin
        // is the same lambda the form card uses as onSubmit.
        JellyfinLoginActions(
            // ── Content state ─────────────────────────────────────────────────
            loading, serverUrl, username, password,
            // ── Visual ────────────────────────────────────────────────────────
            fieldShape,
            // ── Actions ──────────────────────────────────────────────────────
            onLogin
        )
        // The final 32dp spacer leaves room below the footer when the column is scrolled to its
        // end.
        Spacer(Modifier.height(16.dp)); JellyfinFooterText(); Spacer(Modifier.height(32.dp))
    }
}

// ── Jellyfin sub-composables ─────────────────────────────────────────────────

@Composable
private fun JellyfinLogoBadge() {
    // A full-width row with centered arrangement keeps the 64dp badge centered regardless of the
    // parent's alignment.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The circle's fill is a fixed color, not a theme color, so it stays the same in light and
        // dark schemes.
        Surface(modifier = Modifier.size(64.dp), shape = CircleShape, color = Color(0xFF00A4DC), tonalElevation = 2.dp, shadowElevation = 2.dp, content = { JellyfinLoginComposables.logo(currentComposer, 0) })
    }
}

@Composable
private fun JellyfinHeaderText() {
    // Both Text calls go into the caller's Column, so their centering comes from that Column's
    // CenterHorizontally.
    Text(stringResource(R.string.auth_jellyfin_title), color = MaterialTheme.colorScheme.onSurface, style = MaterialTheme.typography.headlineSmall, fontWeight = FontWeight.Bold, fontFamily = AppFonts.regular())
    Text(stringResource(R.string.auth_jellyfin_subtitle), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium)
}

@Composable
private fun JellyfinInfoCard() {
    // Card content runs in ColumnScope, and that receiver (this) is passed on to infoMessage.
    Card(modifier = Modifier.fillMaxWidth(), shape = ShapeFactory.create(20.dp, 60),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh),
        content = { JellyfinLoginComposables.infoMessage(this, currentComposer, 0) })
}

/**
 * Stacks a heading, subtitle, the three fields and the prefill button inside a card. The two Next
 * actions move focus down the column, from URL to username to password.
 */
@Composable
private fun ColumnScope.JellyfinLoginFormCard(
    loading: Boolean,
    serverUrl: String,
    username: String,
    password: String,
    passwordVisible: Boolean,
    onServerUrlChange: (String) -> Unit, onUsernameChange: (String) -> Unit, onPasswordChange: (String) -> Unit,
    onPasswordToggle: () -> Unit, onPrefillHttp: () -> Unit, onSubmit: () -> Unit,
    fieldShape: RoundedShape,
    focusManager: FocusManager
) {
    Card(modifier = Modifier.fillMaxWidth(), shape = ShapeFactory.create(28.dp, 60),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLow)) {
        Column(Modifier.padding(18.dp)) {
            Text(stringResource(R.string.auth_details_title), style = MaterialTheme.typography.titleMedium, fontWeight = FontWeight.Bold, fontFamily = AppFonts.regular())
            Spacer(Modifier.height(4.dp))
            Text(stringResource(R.string.auth_jellyfin_connect_subtitle), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall, fontFamily = AppFonts.regular())
            Spacer(Modifier.height(18.dp))
            // Moving focus Down from here lands on the username field because it is the next
            // focusable item below.
            JellyfinServerUrlField(
                serverUrl = serverUrl,
                loading = loading,
                onValueChange = onServerUrlChange,
                onNext = { focusManager.moveFocus(FocusDirection.Down) },
                fieldShape = fieldShape
            )
            Spacer(Modifier.height(14.dp))
            JellyfinUsernameField(
                username = username,
                loading = loading,
                onValueChange = onUsernameChange,
                onNext = { focusManager.moveFocus(FocusDirection.Down) },
                fieldShape = fieldShape
            )
            Spacer(Modifier.height(14.dp))
            JellyfinPasswordField(
                password = password,
                passwordVisible = passwordVisible,
                loading = loading,
                onValueChange = onPasswordChange,
                onToggle = onPasswordToggle,
                // Keyboard "done" always drops focus but only submits when every field is filled
                onDone = { if (serverUrl.isNotEmpty() && username.isNotEmpty() && password.isNotEmpty()) onSubmit() else focusManager.clearFocus() },
                fieldShape = fieldShape
            )
            Spacer(Modifier.height(14.dp))
            FilledTonalButton(onPrefillHttp, enabled = !loading && serverUrl.isEmpty(), shape = fieldShape, contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp), content = { JellyfinLoginComposables.prefillAction(this, currentComposer, 0) })
        }
    }
}
/**
 * The Uri keyboard type asks the IME for a URL-friendly layout. Next hands focus to the username
 * field through the caller's onNext.
 */
@Composable
private fun JellyfinServerUrlField(
    serverUrl: String,
    loading: Boolean,
    onValueChange: (String) -> Unit,
    onNext: () -> Unit,
    fieldShape: RoundedShape
) {
    // Disabled while loading, so the URL cannot change while a login request is in flight.
    JellyfinLoginField(value = serverUrl, onValueChange = onValueChange,
        label = stringResource(R.string.auth_server_url_label), placeholder = stringResource(R.string.auth_jellyfin_url_placeholder),
        supportText = stringResource(R.string.auth_jellyfin_url_hint), leadingIcon = Icons.Rounded.Dns,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = { onNext() }), shape = fieldShape, enabled = !loading)
}

/**
 * Same pattern as the URL field, with a text keyboard and a Next action.
 */
@Composable
private fun JellyfinUsernameField(
    username: String,
    loading: Boolean,
    onValueChange: (String) -> Unit,
    onNext: () -> Unit,
    fieldShape: RoundedShape
) {
    // Disabled while loading, for the same reason as the URL field.
    JellyfinLoginField(value = username, onValueChange = onValueChange,
        label = stringResource(R.string.auth_username_label), placeholder = stringResource(R.string.auth_username_placeholder),
        supportText = stringResource(R.string.auth_jellyfin_username_hint), leadingIcon = Icons.Rounded.Person,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Next),
        keyboardActions = KeyboardActions(onNext = { onNext() }), shape = fieldShape, enabled = !loading)
}

/**
 * The only field with a trailing icon and a Done action. Masking depends on passwordVisible, which
 * is owned by JellyfinLoginContent and flipped through onToggle.
 */
@Composable
private fun JellyfinPasswordField(
    password: String,
    passwordVisible: Boolean,
    loading: Boolean,
    onValueChange: (String) -> Unit,
    onToggle: () -> Unit,
    onDone: () -> Unit,
    fieldShape: RoundedShape
) {
    // PasswordVisualTransformation changes only how the text is drawn. The value held in state and
    // sent to login is the plain string either way.
    JellyfinLoginField(value = password, onValueChange = onValueChange,
        label = stringResource(R.string.auth_password_label), placeholder = stringResource(R.string.auth_password_placeholder),
        supportText = stringResource(R.string.auth_jellyfin_password_hint), leadingIcon = Icons.Rounded.Lock,
        visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password, imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onDone() }), shape = fieldShape,
        trailingIcon = {
            IconButton(onToggle, enabled = !loading) {
                // The icon and its content description show the action a tap will perform. When
                // the password is visible, it shows VisibilityOff and the hide label.
                Icon(
                    if (passwordVisible) Icons.Rounded.VisibilityOff else Icons.Rounded.Visibility,
                    contentDescription = stringResource(if (passwordVisible) R.string.auth_hide_pwd_action else R.string.auth_show_pwd_action)
                )
            }
        },
        enabled = !loading)
}

/**
 * Renders the full-width connect button. Its enabled rule repeats the emptiness checks used by the
 * password field's Done action.
 */
@Composable
private fun ColumnScope.JellyfinLoginActions(
    loading: Boolean, serverUrl: String, username: String, password: String,
    fieldShape: RoundedShape,
    onLogin: () -> Unit
) {
    // Only emptiness is checked, not format. A URL of " " counts as non-empty, so the button
    // enables once the other two fields are filled, and validation is left to login.
    Button(onClick = onLogin, enabled = !loading && serverUrl.isNotEmpty() && username.isNotEmpty() && password.isNotEmpty(),
        modifier = Modifier.fillMaxWidth().height(52.dp), shape = fieldShape, content = { ConnectButtonContent(loading) })
}

/**
 * RowScope because Button content is laid out in a Row. This lets the spinner, gap and label sit
 * side by side.
 */
@Composable
private fun RowScope.ConnectButtonContent(loading: Boolean) {
    // While loading, the button shows a 20dp spinner, an 8dp gap and the connecting label.
    // Otherwise it shows only the connect label, in semibold.
    if (loading) { CircularProgressIndicator(modifier = Modifier.size(20.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp); Spacer(Modifier.width(8.dp)); Text(stringResource(R.string.auth_connecting_msg), fontFamily = AppFonts.regular()) }
    else Text(stringResource(R.string.auth_connect_action), fontWeight = FontWeight.SemiBold, fontFamily = AppFonts.regular())
}

@Composable
private fun JellyfinFooterText() {
    // Muted small text at the bottom of the column, centered by the parent's alignment.
    Text(stringResource(R.string.auth_jellyfin_footer_msg), color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall, fontFamily = AppFonts.regular())
}

// ── Jellyfin transient helpers ───────────────────────────────────────────────

@Composable
private fun JellyfinBackButton(loading: Boolean, onBack: () -> Unit) {
    // Disabled while loading, so the user cannot leave during a request. On success, the
    // LaunchedEffect calls the same onBack.
    FilledIconButton(onClick = onBack, modifier = Modifier.padding(start = 6.dp), enabled = !loading,
        colors = IconButtonDefaults.filledIconButtonColors(containerColor = MaterialTheme.colorScheme.surfaceContainerLowest, contentColor = MaterialTheme.colorScheme.onSurface), content = { JellyfinLoginComposables.backIcon(currentComposer, 0) })
}

@Composable
private fun JellyfinSnackbarHost(snackbarHostState: SnackbarHostState) {
    // Renders the snackbars that the LaunchedEffect queues on the shared host state.
    SnackbarHost(snackbarHostState)
}

// ── Jellyfin input field composable ──────────────────────────────────────────

@Composable
private fun JellyfinLoginField(
    value: String, onValueChange: (String) -> Unit, label: String, placeholder: String, supportText: String,
    leadingIcon: ImageVector, modifier: Modifier = Modifier, enabled: Boolean = true,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default, keyboardActions: KeyboardActions = KeyboardActions.Default,
    trailingIcon: @Composable (() -> Unit)? = null,
    shape: RoundedShape
) {
    // Shared by all three inputs. The border is transparent when unfocused or disabled, so only
    // the focused field shows the primary outline, and the container color changes with focus and
    // enabled state. singleLine keeps Enter from adding newlines, so the IME action runs instead.
    // The leading icon has no content description because the label already names the field.
    OutlinedTextField(value = value, onValueChange = onValueChange, modifier = modifier.fillMaxWidth(),
        label = { Text(text = label, fontFamily = AppFonts.regular()) },
        placeholder = { Text(text = placeholder, fontFamily = AppFonts.regular()) },
        leadingIcon = { Icon(leadingIcon, contentDescription = null, tint = MaterialTheme.colorScheme.primary) },
        trailingIcon = trailingIcon,
        supportingText = { Text(text = supportText, fontFamily = AppFonts.regular()) },
        visualTransformation = visualTransformation, keyboardOptions = keyboardOptions, keyboardActions = keyboardActions,
        singleLine = true, shape = shape, enabled = enabled,
        textStyle = MaterialTheme.typography.bodyLarge.copy(fontFamily = AppFonts.regular()),
        colors = OutlinedTextFieldDefaults.colors(
            focusedContainerColor = MaterialTheme.colorScheme.surfaceContainerHighest,
            unfocusedContainerColor = MaterialTheme.colorScheme.surfaceContainerHigh,
            disabledContainerColor = MaterialTheme.colorScheme.surfaceContainer,
            focusedBorderColor = MaterialTheme.colorScheme.primary, unfocusedBorderColor = Color.Transparent, disabledBorderColor = Color.Transparent
        ))
}

// ── Jellyfin action helpers ──────────────────────────────────────────────────

private fun submitLogin(
    focusManager: FocusManager,
    viewModel: LoginViewModel2,
    serverUrl: String,
    username: String,
    password: String
) {
    // Focus is cleared before login, so no field stays focused while the request runs. The strings
    // go to login exactly as typed, untrimmed.
    focusManager.clearFocus()
    viewModel.login(
        serverUrl = serverUrl,
        username = username,
        password = password
    )
}
