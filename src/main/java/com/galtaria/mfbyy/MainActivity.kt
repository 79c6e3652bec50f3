/*
 * Hosts the app's main screen: one of four tab fragments in a container driven by the bottom
 * navigation, a mini player bar over it, and a full-window overlay for audio that other apps open
 * or share. onCreate wires the listeners and starts the coroutines that collect view model state,
 * then reads the saved theme mode, applies it and restores the start tab. Tab changes go through
 * selectNavItem and currentNavItemId, which also lets code set the navigation's selected item
 * without the listener replacing the fragment a second time; an EventBus TabSwitchEvent switches
 * tabs from elsewhere. onStart connects a media controller to the music service and hands it to
 * MainViewModel, and onStop releases it. Interstitial ads are shown on resume, on tab changes and
 * on back presses when the ad setting is on.
 */
package com.galtaria.mfbyy

import android.app.AlertDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.SystemBarStyle
import androidx.activity.enableEdgeToEdge
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.graphics.toArgb
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import coil.Coil
import coil.request.Disposable
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.shape.ShapeAppearanceModel
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.sysatia.kuring.gminit.AdSdk
import com.galtaria.mfbyy.data.model.Song
import com.galtaria.mfbyy.data.service.MusicService
import com.galtaria.mfbyy.presentation.screens.AlbumDetailActivity
import com.galtaria.mfbyy.presentation.screens.ArtistDetailActivity
import com.galtaria.mfbyy.presentation.screens.GenreDetailActivity
import com.galtaria.mfbyy.presentation.screens.PlayerActivity
import com.galtaria.mfbyy.presentation.screens.PlaylistDetailActivity
import com.galtaria.mfbyy.presentation.screens.LibraryFragment
import com.galtaria.mfbyy.presentation.screens.SettingsFragment
import com.galtaria.mfbyy.data.worker.SyncManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivityMainBinding
import unnamed.AppConfig
import unnamed.AppLocaleManager
import unnamed.AvailabilityChecker
import unnamed.BackupSettingsStore
import unnamed.CrashReporter
import unnamed.ExternalPlayerOverlay
import unnamed.HomeFragment
import unnamed.LifecycleTracker
import unnamed.MainViewModel
import unnamed.PlayerViewModel2
import unnamed.SearchFragment
import unnamed.SettingsStore
import unnamed.SettingsViewModel
import unnamed.TabSwitchEvent
import unnamed.ThemePreferencesRepository
import unnamed.ToastUtils

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Used only by the benchmark path to rebuild the database.
     */
    @Inject lateinit var syncManager: SyncManager
    /**
     * Supplies the flag read from themeFlow (treated as a login flag), the start screen name and
     * the benchmark reset.
     */
    @Inject lateinit var userPreferencesRepository: BackupSettingsStore
    /**
     * Its mode string is "light", "dark" or anything else, which applyNightMode treats as
     * following the system.
     */
    @Inject lateinit var themePreferencesRepository: ThemePreferencesRepository
    @Inject lateinit var settingsStore: SettingsStore

    /**
     * Set in onCreate; any method that touches it before the inflate line throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: ActivityMainBinding
    private var lastAppliedStyle: String? = null
    /**
     * Holds the player state (current song), the media controller, the cast flag and the playback
     * commands the mini player buttons send.
     */
    internal val mainViewModel: MainViewModel by viewModels()
    /** The player view model the home tab shares; its colour schemes from the song's artwork tint the mini player. */
    internal val playerViewModel: PlayerViewModel2 by viewModels()
    /** The song id, art URI and album of the artwork the mini player shows, so play/pause does not reload it. */
    internal var startScreen: String? = null
    /** Whether installSplashScreen set the app theme in onCreate: it does when the launch theme names a postSplashScreenTheme. */
    internal var onCreateHandledTheme = false
    /** The app theme, put on when the loading overlay goes if onCreate did not. */
    internal val pendingTheme = R.style.Theme_PixelPlay
    /**
     * Source of the cast availability, cast switch and sync flags that updateCastButtonVisibility
     * combines.
     */
    internal val settingsViewModel: SettingsViewModel by viewModels()
    /** The sheet playing a file another app opened or shared, while it is shown. */
    private var externalPlayer: ComposeView? = null
    /**
     * Counts back presses only while the ad setting is on; the first press warns, the next one
     * finishes the activity.
     */
    private var backPressCount: Int = 0
    /**
     * Kept so onStop can release the controller even when the future has not completed yet.
     */
    private var mediaControllerFuture: ListenableFuture<MediaController>? = null
    /**
     * -1 matches no menu id, so the first selection always gets past the early return in
     * onNavItemSelected.
     */
    private var currentNavItemId: Int = -1
    /**
     * The last Coil request, disposed before each new load so a slow earlier image cannot
     * overwrite newer artwork.
     */
    private var artRequest: Disposable? = null

    // 返回 RESULT_OK 时恢复起始标签页
    private val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == RESULT_OK) {
            // restoreStartTab suspends while it reads the preference, so it needs a coroutine.
            lifecycleScope.launch {
                restoreStartTab()
            }
        }
    }

    /**
     * Wrapping before super makes every resource this activity resolves use the app's chosen
     * locale; this runs before onCreate.
     */
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(AppLocaleManager.INSTANCE.wrapContextWithLocale(newBase))
    }

    /**
     * Order matters: the splash screen is installed and edge-to-edge enabled before
     * super.onCreate, the binding exists before any listener or collector touches views, and
     * intents are handled last, once the view model and views are ready.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LifecycleTracker.track(this, "onCreate")
        // Read before installSplashScreen, which swaps in the theme that attribute names.
        onCreateHandledTheme = theme.resolveAttribute(androidx.core.splashscreen.R.attr.postSplashScreenTheme, TypedValue(), true)
        // 1. 安装闪屏
        val splashScreen = installSplashScreen()

        // 2. 启用边到边模式
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(
                android.graphics.Color.TRANSPARENT,
                android.graphics.Color.TRANSPARENT
            ),
            navigationBarStyle = SystemBarStyle.auto(
                android.graphics.Color.TRANSPARENT,
                android.graphics.Color.TRANSPARENT
            )
        )

        super.onCreate(savedInstanceState)

        // Guarded because EventBus throws when an already registered subscriber is registered
        // again.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)

        // 3. 绑定视图
        window.decorView.visibility = View.VISIBLE
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.root.visibility = View.VISIBLE

        // 4. 设置闪屏保持条件
        splashScreen.setKeepOnScreenCondition { false }

        bindTouchListener()
        // Adds the back stack listener before any tab is shown, so every later fragment change
        // refreshes visibility.
        setupListeners()
        collectPlayerState()
        collectPlaybackState()
        setupClickListeners()
        collectThemeState()
        // Needs savedInstanceState to tell a recreation, whose tab fragment is already restored,
        // from a first start.
        collectUserTheme(savedInstanceState)
        // Runs before handleIntent; it only reads extras and does not clear them.
        handleBenchmarkIntent(intent)
        handleIntent(intent)
        // A recreated screen (the night mode applied, say) shows the sheet again: the intent it came with is spent.
        if (savedInstanceState?.getBoolean("external_player") == true) showExternalPlayer()
        showPreviousCrashDialog()
    }

    private fun bindTouchListener() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
            }
        }
    }

    /** 主题模式：恢复已保存的模式 */
    private fun collectUserTheme(savedInstanceState: Bundle?) {
        // first() takes a single value from each flow; later changes to the saved mode are not
        // followed here.
        lifecycleScope.launch {
            // 读取已保存的状态
            val isLogin = userPreferencesRepository.themeFlow().first()
            val modeFromLocal = themePreferencesRepository.modeFlow().first()

            // Example: login flag false and mode "follow_system" gives "dark"; login flag true and
            // "follow_system" stays "follow_system"; "light" stays "light" either way.
            val finalMode = if (!isLogin && modeFromLocal == "follow_system") {
                "dark"
            } else {
                modeFromLocal
            }

            // AppCompatDelegate applies a changed default night mode by recreating started
            // activities, which is why the next check looks for a restored fragment.
            applyNightMode(finalMode)

            // After recreation the FragmentManager has already restored the tab fragment. Calling
            // restoreStartTab here would replace it with a fresh instance and lose its state, so
            // only visibility is refreshed (a recreation before any tab was shown, as the night mode
            // applied just above does on a first start, still restores the start tab).
            if (savedInstanceState != null && supportFragmentManager.findFragmentById(R.id.main_fragment_container) != null) {
                updatePlayerVisibility()
                return@launch
            }
            // When the flag is false, this coroutine shows no tab.
            if (isLogin) {
                restoreStartTab()
            }
        }
    }

    /** Hands a permission answer to the request the settings tab made through PermissionRequester2. */
    @Suppress("DEPRECATION")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Hands only the request code and results on; the permission names are not passed.
        unnamed.PermissionRequester2.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * 处理设备返回键
     * - 有 Fragment → 弹 backstack
     * - 无 Fragment → toast 或 finish
     */
    @Suppress("DEPRECATION")
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // 处理返回键 (KEYCODE_BACK = 4)
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_DOWN) {
            // Pops the fragment back stack before anything else, so the exit prompt and ad run
            // only on the bare tab screen.
            if (supportFragmentManager.backStackEntryCount > 0) {
                onBackPressedDispatcher.onBackPressed()
                return true
            } else if (!AppSettings.adEnabled) {
                // 不需要提示，交给基类处理
            } else {
                // 需要提示，使用计数法
                backPressCount++
                if (backPressCount == 1) {
                    // The first press is consumed and shows the prompt and an interstitial;
                    // backPressCount is now 1, so the next press skips this branch and finishes.
                    ToastUtils.showShort("再按一次退出程序")
                    AdSdk.showInterstitial(this, "退出插屏")
                    return true  // 阻止默认行为
                }
                // 第二次按，直接退出
                finish()
                return true  // 阻止默认行为
            }
        }

        // Reached for other keys, and for back when the ad setting is off.
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Runs on every onResume. Returns at once unless AppSettings.isAnalyticsEnabled is true;
     * otherwise personalized ads are turned off and one interstitial is shown when AppConfig
     * reports 1, or the double interstitial for null or any other value.
     */
    private fun checkAdOnResume() {
        Log.e("AdDebug", "ad_status=${AppSettings.adEnabled}, ...")
        if (!AppSettings.isAnalyticsEnabled) return
        AppSettings.setPersonalizedAds(false)

        val adType = AppConfig.getInterstitialAdNum()
        if (adType != null && adType == 1) {
            // 弹 1 个插屏
            AdSdk.showInterstitial(this, "进入首页1个插屏")
        } else {
            // 弹 2 个插屏
            AdSdk.showDoubleInterstitial(this, "进入首页2个插屏") { status ->
                onAdFinished(status)
            }
        }
    }

    private fun onAdFinished(result: String) {
        // 可以在这里处理广告结果
        when (result) {
            "full" -> {
            }
            "full2" -> {
            }
        }
    }

    /**
     * setIntent makes later reads of intent return the new one; handleIntent then clears what it
     * consumed.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        // 调用插屏广告
        checkAdOnResume()

    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so the fragment transaction and navigation
     * update are allowed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSimpleEvent(event: TabSwitchEvent) {
        // Any index outside 0 to 3 falls back to the home tab.
        val itemId = when (event.tabIndex) {
            0 -> R.id.navigation_home
            1 -> R.id.navigation_search
            2 -> R.id.navigation_library
            3 -> R.id.navigation_settings
            else -> R.id.navigation_home
        }
        // onNavItemSelected posts this event 500 ms after a tap, when the tab is already selected,
        // so this check turns that echo into a no-op. Example: tapping search selects it, then the
        // event with index 1 maps to the search id, which equals the selected id.
        if (binding.bottomNavigation.selectedItemId != itemId) {
            // currentNavItemId first, so the item-selected listener returns early on the id check.
            currentNavItemId = itemId
            binding.bottomNavigation.selectedItemId = itemId
            // Needed because the listener returns early on the id check, so setting selectedItemId
            // alone shows no fragment.
            selectNavItem(itemId)
        }
    }

    private fun collectPlayerState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Restarted each time the activity reaches STARTED and cancelled when it stops.
                ObserverLauncher(this@MainActivity).launchAll(this)
            }
        }
    }

    /**
     * Null and blank strings give null, which makes loadAlbumArt keep the fallback icon and send
     * no request.
     */
    private fun artworkUri(song: Song): Uri? = song.albumArtUriString?.let { raw ->
        if (raw.isBlank()) null else Uri.parse(raw)
    }

    /**
     * Shows a fallback note icon first, padded by 6 dp and tinted with the title colour at alpha
     * 155; only a successful load removes the padding and tint. onStart and onError keep that
     * padding and tint, and the placeholder and error drawables are that same icon.
     */
    internal fun loadAlbumArt(song: Song) {
        val artwork = binding.miniPlayerArtwork
        artRequest?.dispose()
        val uri = artworkUri(song)
        artwork.setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6))
        artwork.imageTintList = ColorStateList.valueOf(binding.miniPlayerTitle.currentTextColor.setAlpha(155))
        artwork.setImageResource(R.drawable.rounded_music_note_24)
        if (uri == null) return

        // Decodes at most 132 dp square with inexact precision, enough for the mini player
        // thumbnail without loading a full-size bitmap.
        val request = ImageRequest.Builder(this)
            .data(uri)
            .size(dpToPx(132), dpToPx(132))
            .precision(Precision.INEXACT)
            .scale(Scale.FIT)
            .crossfade(true)
            .placeholder(R.drawable.rounded_music_note_24)
            .error(R.drawable.rounded_music_note_24)
            .target(
                onStart = { placeholder -> artwork.setImageDrawable(placeholder) },
                onError = { error -> artwork.setImageDrawable(error) },
                onSuccess = { result ->
                    artwork.setPadding(0, 0, 0, 0)
                    artwork.imageTintList = null
                    artwork.setImageDrawable(result)
                }
            )
            .build()
        artRequest = Coil.imageLoader(this).enqueue(request)
    }

    /**
     * Called on every back stack change and after the start tab is restored.
     */
    private fun updatePlayerVisibility() {
        val isOnNavTab = supportFragmentManager.findFragmentById(R.id.main_fragment_container) is HomeFragment
                || supportFragmentManager.findFragmentById(R.id.main_fragment_container) is SearchFragment
                || supportFragmentManager.findFragmentById(R.id.main_fragment_container) is LibraryFragment
                || supportFragmentManager.findFragmentById(R.id.main_fragment_container) is SettingsFragment

        // The navigation bar shows only while the container holds one of the four tab fragments.
        binding.bottomNavigation.visibility = if (isOnNavTab) View.VISIBLE else View.GONE
        // The mini player shows whenever the player state has a song, whatever fragment is on top.
        binding.miniPlayer.visibility = if (mainViewModel.playerState.value.song != null) View.VISIBLE else View.GONE
    }

    /**
     * Truncates toward zero: 6 dp at density 2.75 is 16.5 and becomes 16 px.
     */
    private fun dpToPx(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private fun isDarkMode(): Boolean =
        (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

    /**
     * Any string other than "light" or "dark", "follow_system" included, selects
     * MODE_NIGHT_FOLLOW_SYSTEM.
     */
    private fun applyNightMode(mode: String) {
        AppCompatDelegate.setDefaultNightMode(when (mode) {
            "light" -> AppCompatDelegate.MODE_NIGHT_NO; "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        })
    }

    private fun collectThemeState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Both jobs run as children of the STARTED scope, so they stop together when the
                // activity stops.
                launch { pairCombineJob(this@MainActivity) }
                launch { scrollbarCollectJob(this@MainActivity) }
            }
        }
    }

    private fun setupClickListeners() {
        // Gives the mini player its fixed palette until a colour scheme arrives through
        // applyColorScheme.
        applyDefaultColors()
        binding.miniPlayerPrevious.setOnClickListener { mainViewModel.skipToPrevious() }
        binding.miniPlayerPlayPause.setOnClickListener { mainViewModel.togglePlayPause() }
        binding.miniPlayerNext.setOnClickListener { mainViewModel.skipToNext() }
        binding.miniPlayer.setOnClickListener { openPlayer() }
    }

    private fun collectPlaybackState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Like the theme jobs, these restart on each start and are cancelled on stop.
                launch { readyStateJob(this@MainActivity) }
                launch { readyStateJobB(this@MainActivity) }
            }
        }
    }

    internal fun updateCastButtonVisibility() {
        val vm = settingsViewModel
        // Comparing to true also treats a null availability value as unavailable.
        val castAvail = vm.isCastAvailable.value == true
        val castSwitch = vm.castFlag.value
        val casting = mainViewModel.flagState.value
        val cloudOn = vm.syncFlag.value
        val playAvail = AvailabilityChecker.isAvailable(this)

        // All five must hold: cast available, cast switch on, the availability check passing, sync
        // on and flagState false; any one failing hides the button.
        val vis = if (castAvail && castSwitch && playAvail && cloudOn && !casting) {
            View.VISIBLE
        } else {
            View.GONE
        }

        binding.castButton.visibility = vis
    }

    private fun selectNavItem(itemId: Int) {
        // The fragment is replaced first, then the id recorded, so currentNavItemId names the tab
        // on screen.
        showFragmentForNavItem(itemId); currentNavItemId = itemId
    }

    private fun setupListeners() {
        binding.bottomNavigation.setOnItemSelectedListener { onNavItemSelected(it) }
        // Visibility depends on the top fragment, so every back stack change re-evaluates it.
        supportFragmentManager.addOnBackStackChangedListener { updatePlayerVisibility() }
    }

    internal fun setScrollBarEnabled(enabled: Boolean) {
        // Yields null when the container is empty or the fragment has no view yet, and the call
        // then does nothing.
        val fragment = supportFragmentManager.findFragmentById(R.id.main_fragment_container)
        val scrollView = when (fragment) {
            is HomeFragment -> fragment.view?.findViewById<View>(R.id.home_scroll)
            is SearchFragment -> fragment.view?.findViewById<View>(R.id.result_scroll)
            is LibraryFragment -> fragment.view?.findViewById<View>(R.id.content_scroll)
            is SettingsFragment -> fragment.view?.findViewById<View>(R.id.settings_scroll)
            else -> null
        }
        // 统一设置 ScrollBar
        scrollView?.isVerticalScrollBarEnabled = enabled
    }

    /**
     * Always creates a new fragment instance, so the old tab's view state is lost; the tag is the
     * menu id as text.
     */
    private fun showFragmentForNavItem(itemId: Int) {
        val fragment = when (itemId) {
            R.id.navigation_home -> HomeFragment()
            R.id.navigation_search -> SearchFragment()
            R.id.navigation_library -> LibraryFragment()
            R.id.navigation_settings -> SettingsFragment()
            else -> HomeFragment()
        }
        // commitNow runs the replace synchronously, so findFragmentById sees the new fragment
        // straight after, as updatePlayerVisibility in restoreStartTab needs.
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_fragment_container, fragment, itemId.toString())
            .commitNow()
    }

    /**
     * Only the first matching branch runs. Each consuming branch clears the action or data, so
     * handling the same Intent object again does nothing.
     */
    private fun handleIntent(intent: Intent?) {
        if (intent == null) return
        when {
            intent.action == "com.mrl.htyybfq.ACTION_SHUFFLE_ALL" -> {
                mainViewModel.shuffleAll()
                intent.action = null
            }
            intent.action == "com.mrl.htyybfq.ACTION_OPEN_PLAYLIST" -> {
                intent.getStringExtra("playlist_id")?.let { openPlaylist(it) }
                intent.action = null
            }
            // This extra is not cleared; openPlayer does nothing when no song is loaded.
            intent.getBooleanExtra("ACTION_SHOW_PLAYER", false) -> openPlayer()
            intent.action == Intent.ACTION_VIEW && intent.data != null -> {
                intent.data?.let { uri ->
                    persistUriPermission(intent, uri)
                    mainViewModel.playUri(uri)
                    showExternalPlayer()
                }
                clearIntentData(intent)
            }
            // Only audio MIME types are accepted for a share; other types fall through without any
            // action.
            intent.action == Intent.ACTION_SEND && intent.type?.startsWith("audio/") == true -> {
                val uri = extractSharedAudioUri(intent)
                if (uri != null) {
                    persistUriPermission(intent, uri)
                    mainViewModel.playUri(uri)
                    showExternalPlayer()
                }
                clearIntentData(intent)
            }
            intent.action == "com.mrl.htyybfq.ACTION_PLAY_SONG" -> {
                // On API 33 and above the typed getParcelableExtra is used; older releases use the
                // deprecated untyped form.
                val song = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                    intent.getParcelableExtra("song", Song::class.java)
                    else @Suppress("DEPRECATION") intent.getParcelableExtra<Song>("song")
                if (song != null) {
                    mainViewModel.playSong(song)
                }
                intent.action = null
            }
        }
    }

    private fun clearIntentData(intent: Intent) {
        // Removes the URI from every place extractSharedAudioUri looks, so the same file is not
        // played twice.
        intent.data = null; intent.clipData = null; intent.removeExtra(Intent.EXTRA_STREAM)
    }

    /**
     * Tries EXTRA_STREAM first, then the first clipData item, then the intent data; null when all
     * three are absent.
     */
    private fun extractSharedAudioUri(intent: Intent): Uri? = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ->
            intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
        else -> @Suppress("DEPRECATION") intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)
    } ?: intent.clipData?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.uri ?: intent.data

    /**
     * Needs the persistable flag plus at least one of read or write. Example: READ and PERSISTABLE
     * flags give perms = READ, which is taken; PERSISTABLE alone gives 0 and returns.
     */
    private fun persistUriPermission(intent: Intent, uri: Uri) {
        if ((intent.flags and Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) == 0) return
        val perms = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        if (perms == 0) return
        // A refused grant is logged and playback still goes ahead with the transient permission.
        try { contentResolver.takePersistableUriPermission(uri, perms)
        } catch (e: RuntimeException) { Log.w("MainActivity", "Unable to persist URI permission for $uri", e) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Records only whether the sheet is open; onCreate reopens it from this flag.
        outState.putBoolean("external_player", externalPlayer != null)
    }

    private fun showExternalPlayer() {
        // Returns when a sheet is already shown, so repeated intents do not stack overlays.
        if (externalPlayer != null) return
        externalPlayer = ComposeView(this).apply {
            // The last callback closes the sheet and selects the settings tab, which reaches
            // onNavItemSelected through the navigation listener.
            setContent { ExternalPlayerOverlay(playerViewModel, ::hideExternalPlayer) { hideExternalPlayer(); binding.bottomNavigation.selectedItemId = R.id.navigation_settings } }
        }
        // Added over the whole window on top of the existing content, not in the fragment
        // container.
        addContentView(externalPlayer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /** Taken off after the sheet's own callback has returned. */
    private fun hideExternalPlayer() {
        // The field is cleared at once so showExternalPlayer can build a new sheet before the
        // posted removal runs.
        externalPlayer?.let { view -> view.post { (view.parent as? ViewGroup)?.removeView(view) } }
        externalPlayer = null
    }

    fun openPlaylist(id: String) {
        openPlaylistDetail(id)
    }

    private fun openPlayer() {
        // Does nothing when no song is loaded, so the full player never opens empty.
        if (mainViewModel.playerState.value.song == null) return; startActivity(Intent(this, PlayerActivity::class.java))
    }

    fun openAlbum(id: Long) {
        startActivity(AlbumDetailActivity.createIntent(this, id))
    }

    // 打开艺术家详情页
    fun openArtist(artistId: Long) {
        startActivity(ArtistDetailActivity.createIntent(this, artistId))
    }

    fun openGenre(genreId: String) {
        startActivity(GenreDetailActivity.createIntent(this, genreId))
    }

    fun openPlaylistDetail(playlistId: String) {
        startActivity(PlaylistDetailActivity.createIntent(this, playlistId))
    }

    private fun handleBenchmarkIntent(intent: Intent) {
        // Both extras must be true; then the reset flag is stored, the database rebuilt, and after
        // a 1.5 s wait the library refreshed.
        if (intent.getBooleanExtra("is_benchmark", false) && intent.getBooleanExtra("benchmark_rebuild_database", false)) {
            lifecycleScope.launch {
                userPreferencesRepository.resetBenchmark(true)
                syncManager.rebuildDatabase()
                delay(1500L)
                mainViewModel.refreshLibrary()
            }
        }
    }

    /** Shows the player view model's messages (from what the home tab does with it) as toasts. */
    internal suspend fun observeUiEvents() {
        playerViewModel.messages.collect { ToastUtils.showShort(it) }
    }

    private fun showPreviousCrashDialog() {
        // Benchmark launches skip the dialog so it cannot block automated runs.
        if (intent.getBooleanExtra("is_benchmark", false)) return
        val crashReporter = CrashReporter
        if (!crashReporter.hasCrash()) return

        // Clearing on both OK and cancel means a recorded crash is shown only once.
        crashReporter.lastCrash()?.let { crash ->
            AlertDialog.Builder(this)
                .setTitle("Previous crash")
                .setMessage(crash.message())
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    crashReporter.clear()
                }
                .setOnCancelListener {
                    crashReporter.clear()
                }
                .show()
        }
    }

    override fun onStart() {
        super.onStart()
        LifecycleTracker.track(this, "onStart")

        mainViewModel.startSync()
        // The listener runs on the thread that completes the future and hands the built controller
        // to the view model.
        mediaControllerFuture = MediaController.Builder(this, SessionToken(this, ComponentName(this, MusicService::class.java)))
            .buildAsync().also { it.addListener({ mainViewModel.setController(it.get()) }, MoreExecutors.directExecutor()) }
    }

    override fun onStop() {
        // The view model loses its controller before the future is released, so it does not keep a
        // released controller.
        mainViewModel.setController(null)
        mediaControllerFuture?.let { MediaController.releaseFuture(it) }
        mediaControllerFuture = null
        LifecycleTracker.track(this, "onStop")
        super.onStop()
    }

    override fun onDestroy() {
        // Matches the registration in onCreate.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun resolveColorAttr(attr: Int): Int {
        val tv = TypedValue()
        theme.resolveAttribute(attr, tv, true)
        // A colour attribute that points to a resource is read through ContextCompat; a literal
        // colour is returned from data.
        return if (tv.resourceId != 0) ContextCompat.getColor(this, tv.resourceId) else tv.data
    }

    private fun resolveThemeAttr(attr: Int): Int {
        val tv = TypedValue()
        theme.resolveAttribute(attr, tv, true)
        // Returns TypedValue.data as is, which is the colour int when the attribute holds a colour
        // literal.
        return tv.data
    }

    /**
     * Despite the name, this shapes the bottom navigation bar. "full_width" rounds only the top
     * corners and drops the margins; any other style rounds all corners and keeps 8 dp margins on
     * the sides and bottom.
     */
    internal fun applyMiniPlayerShape(style: String, radiusDp: Int) {
        val isFull = style == "full_width"
        val radiusPx = dpToPx(radiusDp).toFloat()

        val shapeModel = ShapeAppearanceModel.builder().apply {
            if (isFull) {
                // 只让顶部两个角生效
                setTopLeftCornerSize(radiusPx)
                setTopRightCornerSize(radiusPx)
                setBottomLeftCornerSize(0f)
                setBottomRightCornerSize(0f)
            } else {
                // 全圆角
                setAllCornerSizes(radiusPx)
            }
        }.build()

        // 应用形状
        val surfaceColor = resolveThemeAttr(com.google.android.material.R.attr.colorSurfaceContainer)
        binding.bottomNavigation.background = MaterialShapeDrawable(shapeModel).apply {
            fillColor = ColorStateList.valueOf(surfaceColor)
        }

        // 调整布局参数
        val layoutParams = binding.bottomNavigation.layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.leftMargin = if (isFull) 0 else dpToPx(8)
        layoutParams.rightMargin = if (isFull) 0 else dpToPx(8)
        layoutParams.bottomMargin = if (isFull) 0 else dpToPx(8)
        binding.bottomNavigation.layoutParams = layoutParams

        // 深色模式：背景过亮时改用 #1E1E1E
        val isDark = isDarkMode()
        val bg = resolveThemeAttr(com.google.android.material.R.attr.colorSurfaceContainer)
        // In dark mode a surface colour with luminance above 0.5 is swapped for a fixed dark grey;
        // example: a light container near 0.9 luminance becomes #1E1E1E, while one at 0.1 is kept.
        val targetColor = if (isDark && ColorUtils.calculateLuminance(bg) > 0.5) {
            Color.parseColor("#1E1E1E") // 强制深色
        } else {
            bg
        }

        // 重新设置背景
        binding.bottomNavigation.background = MaterialShapeDrawable(shapeModel).apply {
            fillColor = ColorStateList.valueOf(targetColor)
        }

    }

    /**
     * Maps scheme roles onto the mini player: card and title from the primary container pair,
     * artist text the same colour at alpha 190, previous and next from primary and onPrimary,
     * play/pause from the secondary container pair.
     */
    internal fun applyColorScheme(scheme: ColorScheme) {
        val cardBg = scheme.primaryContainer.toArgb()
        val textPrimary = scheme.onPrimaryContainer.toArgb()
        val btnPrevBg = scheme.primary.toArgb()
        val btnPrevIcon = scheme.onPrimary.toArgb()
        val btnPlayBg = scheme.secondaryContainer.toArgb()
        val btnPlayIcon = scheme.onSecondaryContainer.toArgb()

        binding.miniPlayer.setCardBackgroundColor(cardBg)
        binding.miniPlayerTitle.setTextColor(textPrimary)
        binding.miniPlayerArtist.setTextColor(textPrimary.setAlpha(190))
        binding.miniPlayerPrevious.backgroundTintList = ColorStateList.valueOf(btnPrevBg)
        binding.miniPlayerPrevious.imageTintList = ColorStateList.valueOf(btnPrevIcon)
        binding.miniPlayerPlayPause.backgroundTintList = ColorStateList.valueOf(btnPlayBg)
        binding.miniPlayerPlayPause.imageTintList = ColorStateList.valueOf(btnPlayIcon)
        binding.miniPlayerNext.backgroundTintList = ColorStateList.valueOf(btnPrevBg)
        binding.miniPlayerNext.imageTintList = ColorStateList.valueOf(btnPrevIcon)
    }

    /**
     * Fixed colours in the same roles as applyColorScheme, used before any scheme arrives.
     */
    internal fun applyDefaultColors() {
        val cardBg = Color.parseColor("#56447F")
        val textPrimary = Color.parseColor("#F0E9FF")
        val btnPrevBg = Color.parseColor("#3D2C68")
        val btnPrevIcon = Color.parseColor("#D9CCFF")
        val btnPlayBg = Color.parseColor("#CBB8FF")
        val btnPlayIcon = Color.parseColor("#33235B")

        binding.miniPlayer.setCardBackgroundColor(cardBg)
        binding.miniPlayerTitle.setTextColor(textPrimary)
        binding.miniPlayerArtist.setTextColor(textPrimary.setAlpha(190))
        binding.miniPlayerPrevious.backgroundTintList = ColorStateList.valueOf(btnPrevBg)
        binding.miniPlayerPrevious.imageTintList = ColorStateList.valueOf(btnPrevIcon)
        binding.miniPlayerPlayPause.backgroundTintList = ColorStateList.valueOf(btnPlayBg)
        binding.miniPlayerPlayPause.imageTintList = ColorStateList.valueOf(btnPlayIcon)
        binding.miniPlayerNext.backgroundTintList = ColorStateList.valueOf(btnPrevBg)
        binding.miniPlayerNext.imageTintList = ColorStateList.valueOf(btnPrevIcon)
    }

    /**
     * Replaces the alpha byte only: 0xFF112233 with 155 becomes 0x9B112233.
     */
    private fun Int.setAlpha(alpha: Int): Int = ColorUtils.setAlphaComponent(this, alpha)

    /** The start tab restored in the activity's scope (StartupDelayJob's restore). */
    internal fun restoreStartTabAsync() {
        lifecycleScope.launch { restoreStartTab() }
    }

    /**
     * "Search" and "Library" map to their tabs; any other value, null included, opens home, so
     * settings is never the start tab.
     */
    private suspend fun restoreStartTab() {
        val startScreen = userPreferencesRepository.startScreenFlow().first()
        val navItemId = when (startScreen) {
            "Search" -> R.id.navigation_search
            "Library" -> R.id.navigation_library
            else -> R.id.navigation_home
        }
        // Set before selectedItemId so the listener returns early, then the fragment is shown
        // explicitly.
        currentNavItemId = navItemId
        binding.bottomNavigation.selectedItemId = navItemId
        showFragmentForNavItem(navItemId)
        updatePlayerVisibility()
    }

    /** 底部导航切换：切换页面、延迟广播所选标签，并弹插屏 */
    private fun onNavItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // Reselecting the current tab keeps it and does nothing else.
        if (id == currentNavItemId) return true
        val tabName = when (id) {
            R.id.navigation_home -> 0
            R.id.navigation_search -> 1
            R.id.navigation_library -> 2
            R.id.navigation_settings -> 3
            else -> 0
        }
        selectNavItem(id)
        // 延迟发送事件
        Handler().postDelayed({
            EventBus.getDefault().post(TabSwitchEvent(tabName))
        }, 500)
        // Runs on every tab change the user makes, independent of the ad setting checked on back
        // press.
        AdSdk.showDoubleInterstitial(this, "首页tab$tabName-2个插屏")
        // Returning true keeps the tapped item shown as selected.
        return true
    }

}
