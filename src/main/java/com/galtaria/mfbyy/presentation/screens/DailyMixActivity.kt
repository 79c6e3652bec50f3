/*
 * Shows a song-list screen with a collapsing header, two play buttons, hand-built song rows and a
 * now-playing bar, and sends playback commands to PlayerViewModel2 and library rescans to
 * MainViewModel. The song list and player state enter through renderSongs and updateNowPlaying,
 * which outside code can call; launchMixJobs runs only while the activity is started. Both methods
 * share songs, currentSongId, lastIsPlaying and artKey to decide when rows are rebuilt and when
 * cover art is reloaded. The window draws edge to edge, so the header, scroll padding and bar
 * margin are sized by hand from the system-bar insets, and they are recomputed whenever the bar
 * appears or disappears.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.annotation.AttrRes
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.toArgb
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.ActivityDailyMixBinding
import unnamed.DurationFormatter
import coil.size.Scale
import coil.target.Target as ImageTarget
import unnamed.MainViewModel
import unnamed.PlayerViewModel2
import unnamed.SongInfoSheet
import unnamed.PlayerState
import coil.Coil
import coil.request.ImageRequest
import coil.request.Disposable
import coil.size.Precision

@AndroidEntryPoint
class DailyMixActivity : Hilt_DailyMixActivity() {
    internal lateinit var binding: ActivityDailyMixBinding
    private val dailyMixViewModel: PlayerViewModel2 by viewModels()
    private val libraryViewModel: MainViewModel by viewModels()

    /**
     * The list last passed to renderSongs. Click handlers read this field when they fire, so they
     * always act on the current list rather than the one a row was built from.
     */
    private var songs: List<Song> = emptyList()
    /**
     * Id of the song in the last PlayerState. createSongRow compares against it to pick the
     * highlighted row, so it must be updated before rows are rebuilt.
     */
    private var currentSongId: String? = null
    /**
     * Identity of the cover currently loaded in the bar. A new load starts only when this key
     * changes, and it is cleared when no song is playing.
     */
    private var artKey: String? = null
    /**
     * The in-flight Coil request for the bar cover, kept so that it can be disposed before a newer
     * song's art replaces it.
     */
    private var artRequest: Disposable? = null
    /**
     * isPlaying from the previous PlayerState. Together with currentSongId it detects whether
     * anything that affects the rows has changed.
     */
    private var lastIsPlaying = false
    // A pull or the refresh item started the running sync; the sync collector toasts when it ends.
    internal var isManualSync = false
    // When the running sync began (0 when none), and whether one ran at the last sync state.
    internal var syncStartTime = 0L
    internal var wasSyncing = false
    /**
     * Ensures that the "list loaded" interstitial is shown at most once per activity instance. The
     * flag is a plain field, so it resets when the activity is recreated.
     */
    private var adShown = false

    /**
     * Exposes this activity's view-model instances to callers outside the class, so that they
     * share the same instances.
     */
    fun peekDailyMixViewModel(): PlayerViewModel2 = dailyMixViewModel

    fun peekLibraryViewModel(): MainViewModel = libraryViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Lets content draw behind the status and navigation bars, which is why setupWindowInsets
        // and the margin helpers pad the views themselves.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        binding = ActivityDailyMixBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        // The home-as-up arrow is turned off and a navigation icon is set directly instead;
        // tapping it only finishes this activity.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        binding.toolbar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.rounded_arrow_back_24)
        binding.toolbar.setNavigationOnClickListener { finish() }

        // 初始化 Edge-to-Edge 边距
        setupWindowInsets()

        setupSwipeRefresh()

        // Both ad calls run on every onCreate, so a configuration change that recreates the
        // activity triggers them again.
        com.sysatia.kuring.gminit.AdSdk.showInterstitial(this, "全部歌曲页面插屏")
        com.sysatia.kuring.gminit.AdSdk.showFeedAd(this, binding.adContainer, "全部歌曲页面信息流")

        // 应用 Material3 按钮颜色
        applyButtonColors()

        binding.playFirstButton.setOnClickListener {
            // Plays the whole list starting from its first entry. The empty guard matters because
            // first() would throw on an empty list.
            if (songs.isNotEmpty()) dailyMixViewModel.playSong(songs, songs.first(), getString(R.string.daily_mix_title))
        }

        binding.playAllButton.setOnClickListener {
            // Plays the same list in shuffled order; it is also guarded against an empty list.
            if (songs.isNotEmpty()) dailyMixViewModel.playAll(songs, getString(R.string.daily_mix_title), shuffle = true)
        }
        setupClickListeners()
        // Posted so that it runs after the root is attached; before then getRootWindowInsets
        // returns null and both helpers would treat the navigation bar as 0px tall.
        binding.root.post {
            updatePlayerBarMargin()
            updateListPadding()
        }

        lifecycleScope.launch {
            // The block is cancelled when the activity stops and started again on the next start,
            // so the jobs never update views while the activity is in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The spinner follows syncingState (collectMixHeader), so it also stops once a
                // rescan started here finishes.
                launchMixJobs(this@DailyMixActivity)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.daily_mix_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_refresh -> {
                // Returns true even when startFullRescan bails out because a sync is already
                // running; the item is still treated as handled.
                startFullRescan()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    // ========== Material3 主题颜色解析 ==========
    private fun resolveThemeColor(@AttrRes attr: Int): Int {
        val typedValue = TypedValue()
        // Returns the raw data of the resolved attribute, which callers use directly as an ARGB
        // color.
        theme.resolveAttribute(attr, typedValue, true)
        return typedValue.data
    }

    /**
     * Truncates rather than rounds, e.g. 8dp at density 2.625 is 21.0, giving 21px, and 9dp at
     * 2.625 is 23.625, giving 23px.
     */
    internal fun dpToPx(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    // ========== Edge-to-Edge 处理 ==========
    private fun setupWindowInsets() {
        // 工具栏：状态栏 + 高度
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { v, insets ->
            val statusHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Example at density 3 with a 72px status bar: the toolbar becomes 192px tall with a
            // 72px top margin, the collapsed minimum height is 264px, and the app bar is 600 + 72
            // = 672px.
            val baseHeight = dpToPx(64)

            // 通过 CollapsingToolbarLayout 的 LayoutParams 设置高度
            val lp = v.layoutParams as CollapsingToolbarLayout.LayoutParams
            lp.height = baseHeight
            lp.topMargin = statusHeight
            v.layoutParams = lp

            v.minimumHeight = baseHeight
            // Keeping the collapsed height at the toolbar plus the status bar stops the collapsing
            // layout from shrinking under the status bar.
            binding.collapsingToolbar.minimumHeight = baseHeight + statusHeight

            // AppBarLayout 高度
            val appBarLayoutParams = binding.appBar.layoutParams
            appBarLayoutParams.height = dpToPx(200) + statusHeight

            // Returns the insets unchanged instead of consuming them, so the listeners below also
            // receive the status-bar height.
            insets
        }

        // SwipeRefreshLayout 不需要填充
        ViewCompat.setOnApplyWindowInsetsListener(binding.swipeRefresh, null)

        // ScrollView：顶部状态栏 + 200dp
        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView) { v, insets ->
            val statusHeight = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Uses the same 200dp + status bar sum as the app bar height, so the first row starts
            // just below the expanded header. With the example above, both values are 672px.
            val paddingTop = dpToPx(200) + statusHeight
            v.setPadding(v.paddingLeft, paddingTop, v.paddingRight, v.paddingBottom)
            insets
        }

        // NowPlayingBar（存在性由 visibility 控制，不混入 inset）
        ViewCompat.setOnApplyWindowInsetsListener(binding.nowPlayingBar) { _, insets -> insets }

        // 初始化时强制应用一次 insets
        binding.root.post {
            // Forces one dispatch after layout so that the listeners above size the header even if
            // the system has not sent insets yet.
            ViewCompat.requestApplyInsets(binding.root)
        }
    }

    // ========== Material3 配色应用 ==========

    /**
     * 从 Compose ColorScheme 提取颜色，应用到播放条及其按钮
     */
    fun applyColorScheme(scheme: ColorScheme) {
        // Paints the same six views as applyFallbackColors, so whichever of the two runs last
        // decides the bar's colors. The artist line uses the title color at alpha 190 of 255.
        val primaryContainer = scheme.primaryContainer.toArgb()
        val onPrimaryContainer = scheme.onPrimaryContainer.toArgb()
        val primary = scheme.primary.toArgb()
        val onPrimary = scheme.onPrimary.toArgb()
        val secondaryContainer = scheme.secondaryContainer.toArgb()
        val onSecondaryContainer = scheme.onSecondaryContainer.toArgb()

        // NowPlayingBar — 使用 primaryContainer 作为背景
        binding.nowPlayingBar.setCardBackgroundColor(primaryContainer)
        binding.nowPlayingTitle.setTextColor(onPrimaryContainer)
        binding.nowPlayingArtist.setTextColor(ColorUtils.setAlphaComponent(onPrimaryContainer, 190))

        // 按钮配色
        // shuffleButton - 设置背景和图标颜色
        binding.shuffleButton.backgroundTintList = ColorStateList.valueOf(primary)
        binding.shuffleButton.imageTintList = ColorStateList.valueOf(onPrimary)

        // playPauseButton - 使用 secondaryContainer 背景
        binding.playPauseButton.backgroundTintList = ColorStateList.valueOf(secondaryContainer)
        binding.playPauseButton.imageTintList = ColorStateList.valueOf(onSecondaryContainer)

        // nextButton - 同 shuffleButton
        binding.nextButton.backgroundTintList = ColorStateList.valueOf(primary)
        binding.nextButton.imageTintList = ColorStateList.valueOf(onPrimary)
    }

    /**
     * 固定的紫色备用配色
     */
    fun applyFallbackColors() {
        // 主容器色
        val primaryContainer = Color.parseColor("#56447F")
        // onCreate applies these fixed colors through setupClickListeners, and they stay until
        // applyColorScheme is called.
        val onPrimaryContainer = Color.parseColor("#F0E9FF")

        // 主色
        val primary = Color.parseColor("#3D2C68")
        val onPrimary = Color.parseColor("#D9CCFF")

        // 次要容器色
        val secondaryContainer = Color.parseColor("#CBB8FF")
        val onSecondaryContainer = Color.parseColor("#33235B")

        // NowPlayingBar
        binding.nowPlayingBar.setCardBackgroundColor(primaryContainer)
        binding.nowPlayingTitle.setTextColor(onPrimaryContainer)
        binding.nowPlayingArtist.setTextColor(ColorUtils.setAlphaComponent(onPrimaryContainer, 190))

        // 按钮配色
        // shuffleButton - 设置背景和图标颜色
        binding.shuffleButton.backgroundTintList = ColorStateList.valueOf(primary)
        binding.shuffleButton.imageTintList = ColorStateList.valueOf(onPrimary)

        // playPauseButton - 使用 secondaryContainer 背景
        binding.playPauseButton.backgroundTintList = ColorStateList.valueOf(secondaryContainer)
        binding.playPauseButton.imageTintList = ColorStateList.valueOf(onSecondaryContainer)

        // nextButton - 同 shuffleButton
        binding.nextButton.backgroundTintList = ColorStateList.valueOf(primary)
        binding.nextButton.imageTintList = ColorStateList.valueOf(onPrimary)
    }

    private fun loadAlbumArt(song: Song) {
        val view = binding.nowPlayingCover
        // Cancels the previous song's request so that a slow load cannot overwrite the newer cover
        // when it finishes.
        artRequest?.dispose()
        artRequest = null
        // A null, empty or whitespace-only string gives a null Uri, and the bar then keeps the
        // placeholder below.
        val artUri = song.albumArtUriString?.takeIf { !it.isBlank() }?.let(Uri::parse)
        view.setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6))
        // The placeholder tint derives from the title's current text color at alpha 155, so it
        // follows whichever color scheme was last applied to the title.
        view.imageTintList = ColorStateList.valueOf(
            ColorUtils.setAlphaComponent(binding.nowPlayingTitle.currentTextColor, 155)
        )
        view.setImageResource(R.drawable.rounded_music_note_24)
        // Leaves the padded, tinted note icon in place when there is no art.
        if (artUri == null) return

        // Requests a 132dp square with inexact precision, so Coil may decode a larger or smaller
        // bitmap, and FIT scales it without cropping.
        val request = ImageRequest.Builder(this)
            .data(artUri)
            .size(dpToPx(132), dpToPx(132))
            .precision(Precision.INEXACT)
            .scale(Scale.FIT)
            .crossfade(true)
            .placeholder(R.drawable.rounded_music_note_24)
            .error(R.drawable.rounded_music_note_24)
            .target(object : ImageTarget {
                override fun onStart(placeholder: Drawable?) {
                    // onStart and onError restore only the drawable; the padding and tint set
                    // above stay, so the placeholder and error icons look the same as the initial
                    // note icon.
                    view.setImageDrawable(placeholder)
                }

                override fun onError(error: Drawable?) {
                    view.setImageDrawable(error)
                }

                override fun onSuccess(result: Drawable) {
                    // Real art must not be tinted or inset, so the placeholder styling is undone
                    // before the image is set.
                    view.imageTintList = null
                    view.setPadding(0, 0, 0, 0)
                    view.setImageDrawable(result)
                }
            })
            .build()
        artRequest = Coil.imageLoader(this).enqueue(request)
    }

    // ========== Material3 按钮配色 ==========
    private fun applyButtonColors() {
        // 使用 Material3 语义颜色
        // AppCompat 的 colorPrimary
        val colorPrimary = resolveThemeColor(androidx.appcompat.R.attr.colorPrimary)
        // Material 的语义颜色
        val colorOnPrimary = resolveThemeColor(com.google.android.material.R.attr.colorOnPrimary)
        val colorSecondaryContainer = resolveThemeColor(com.google.android.material.R.attr.colorSecondaryContainer)
        val colorOnSecondaryContainer = resolveThemeColor(com.google.android.material.R.attr.colorOnSecondaryContainer)

        // 播放全部（Filled 样式 - 主色调）
        binding.playFirstButton.apply {
            // 使用 AppCompat 的 colorPrimary
            backgroundTintList = ColorStateList.valueOf(colorPrimary)
            setTextColor(colorOnPrimary)
            iconTint = ColorStateList.valueOf(colorOnPrimary)
        }

        // 随机播放（Tonal 样式 - 次要容器色）
        binding.playAllButton.apply {
            backgroundTintList = ColorStateList.valueOf(colorSecondaryContainer)
            setTextColor(colorOnSecondaryContainer)
            iconTint = ColorStateList.valueOf(colorOnSecondaryContainer)
        }
    }

    private fun setupSwipeRefresh() {
        // The spinner is not cleared here; startFullRescan clears it only when it refuses to start
        // a second sync.
        binding.swipeRefresh.setOnRefreshListener { startFullRescan() }
    }

    /**
     * 更新 ScrollView 底部 padding
     * 播放条存在：8dp(播放条位置) + 64dp(播放条高度) + 8dp(播放条下方间距) + 8dp(正常间距)
     * 播放条不存在：16dp(距离底部) + 8dp(底部间距)
     */
    private fun updateListPadding() {
        // 获取导航栏高度
        val insets = ViewCompat.getRootWindowInsets(binding.root)
        // Falls back to 0 when the root is not attached yet. The value is the bottom of
        // systemBars, so it includes the navigation bar.
        val navBarHeight = insets?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom ?: 0

        // Example at density 3 with a 63px navigation bar: with the bar visible, 24 + 192 + 24 +
        // 63 + 24 = 327px; with it hidden, 48 + 63 + 24 = 135px.
        val bottomPadding = if (binding.nowPlayingBar.visibility == View.VISIBLE) {
            // 播放条到屏幕底部总距离：8dp + 64dp + 8dp = 80dp
            // + 底部导航栏原生高度
            // + 8dp 正常间距
            dpToPx(8) + dpToPx(64) + dpToPx(8) + navBarHeight + dpToPx(8)
        } else {
            dpToPx(16) + navBarHeight + dpToPx(8)
        }

        binding.scrollView.setPadding(
            binding.scrollView.paddingLeft,
            binding.scrollView.paddingTop,
            binding.scrollView.paddingRight,
            bottomPadding
        )
    }

    /**
     * 更新播放条底部边距
     */
    private fun updatePlayerBarMargin() {
        // 获取导航栏高度
        val insets = ViewCompat.getRootWindowInsets(binding.root)
        val navBarHeight = insets?.getInsets(WindowInsetsCompat.Type.systemBars())?.bottom ?: 0

        // A safe cast: if the bar is not a direct child of a CoordinatorLayout, no margins are
        // changed.
        val params = binding.nowPlayingBar.layoutParams as? CoordinatorLayout.LayoutParams
        params?.apply {
            bottomMargin = dpToPx(8) + navBarHeight  // 8dp间距 + 底部导航栏高度
            leftMargin = dpToPx(8)
            rightMargin = dpToPx(8)
            topMargin = 0
            // Reassigning the params is what makes the view request a new layout with the new
            // margins.
            binding.nowPlayingBar.layoutParams = this
        }
    }

    private fun setupClickListeners() {
        // Runs in onCreate before any song is shown, so the bar starts with the purple fallback
        // colors.
        applyFallbackColors()
        binding.shuffleButton.setOnClickListener { dailyMixViewModel.toggleShuffle() }
        binding.playPauseButton.setOnClickListener { dailyMixViewModel.togglePlayPause() }
        binding.nextButton.setOnClickListener { dailyMixViewModel.skipToNext() }
        binding.nowPlayingBar.setOnClickListener { openPlayer() }
    }

    private fun openPlayer() {
        // With no current song the bar is hidden anyway; the guard also keeps a tap from opening
        // an empty player.
        if (dailyMixViewModel.playerState.value.song == null) return
        startActivity(Intent(this, PlayerActivity::class.java))
    }

    fun updateNowPlaying(state: PlayerState) {
        val song = state.song
        // Computed before currentSongId is overwritten. Two states with no song compare as null ==
        // null and count as the same song.
        val sameSong = currentSongId == song?.id
        val unchangedPlaybackState = sameSong && lastIsPlaying == state.isPlaying
        // Updated before renderSongs below, because the rows read currentSongId to decide which
        // row to highlight.
        currentSongId = song?.id
        lastIsPlaying = state.isPlaying

        // 当前歌曲或播放状态改变时更新列表
        if (!unchangedPlaybackState && songs.isNotEmpty()) {
            renderSongs(songs)
        }

        // 记录播放条之前的可见性
        val wasVisible = binding.nowPlayingBar.visibility == View.VISIBLE
        val isNowVisible = song != null

        binding.nowPlayingBar.isVisible = song != null

        // 如果可见性状态改变，更新列表 padding 和播放条边距
        if (wasVisible != isNowVisible) {
            // Margin and padding depend on the bar's visibility, so they are recomputed only on a
            // transition, not on every state.
            updatePlayerBarMargin()
            updateListPadding()
        }

        if (song == null) {
            // Clearing the key means that the same song, once it plays again, reloads its art into
            // the bar.
            artKey = null
            return
        }
        binding.nowPlayingTitle.text = song.title
        binding.nowPlayingArtist.text = song.displayArtist

        // The key combines id, art string and album id; a null part is written as "null", e.g.
        // "s1|null|a1", so a change in any of the three triggers loadAlbumArt.
        val newArtKey = "${song.id}|${song.albumArtUriString}|${song.albumId}"
        if (artKey != newArtKey) {
            artKey = newArtKey
            loadAlbumArt(song)
        }
        binding.playPauseButton.setImageResource(
            if (state.isPlaying) R.drawable.rounded_pause_filled_24 else R.drawable.rounded_play_arrow_filled_24,
        )
    }

    private fun startFullRescan() {
        // While a sync is running, a pull or a menu tap only stops the spinner and does not start
        // a second rescan.
        if (libraryViewModel.syncingState.value) {
            binding.swipeRefresh.isRefreshing = false
            return
        }
        // Set before refreshLibrary so that the flag is already in place when the sync state
        // starts changing.
        isManualSync = true
        Toast.makeText(this, getString(R.string.settings_toast_full_rescan_started), Toast.LENGTH_SHORT).show()
        libraryViewModel.refreshLibrary()
    }

    private fun createRoundedBackground(fillColor: Int, cornerDp: Int): GradientDrawable {
        return GradientDrawable().apply {
            cornerRadius = dpToPx(cornerDp).toFloat()
            setColor(fillColor)
        }
    }

    internal fun renderSongs(value: List<Song>) {
        songs = value
        // The total is the sum of the songs' duration values, formatted by
        // DurationFormatter.formatClock; an empty list gives a count of 0 and a total of 0.
        val totalDuration = songs.sumOf { it.duration }
        binding.summaryText.text = resources.getQuantityString(
            R.plurals.daily_mix_songs_dot_duration,
            songs.size,
            songs.size,
            DurationFormatter.formatClock(totalDuration),
        )
        binding.playFirstButton.isEnabled = songs.isNotEmpty()
        binding.playAllButton.isEnabled = songs.isNotEmpty()
        // Every call throws away all rows and builds one new row per song, so the cost grows with
        // the list length on each playback change.
        binding.songList.removeAllViews()
        songs.forEach { song -> binding.songList.addView(createSongRow(song)) }
        // Shows the interstitial only the first time a non-empty list is rendered in this activity
        // instance.
        if (songs.isNotEmpty() && !adShown) {
            adShown = true
            com.sysatia.kuring.gminit.AdSdk.showInterstitial(this, "全部歌曲加载成功插屏")
        }
    }

    private fun createSongRow(song: Song): View {
        return LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER_VERTICAL
            val horizontal = dpToPx(9)
            setPadding(dpToPx(13), dpToPx(10), horizontal, dpToPx(10))
            // The highlight uses currentSongId as it was when the row was built; a row changes
            // only when renderSongs rebuilds the list.
            val isCurrent = song.id == currentSongId
            // The current row gets the primary container color and 36dp corners; other rows get a
            // low surface color and 22dp corners.
            background = createRoundedBackground(
                fillColor = resolveThemeColor(
                    if (isCurrent) {
                        com.google.android.material.R.attr.colorPrimaryContainer
                    } else {
                        com.google.android.material.R.attr.colorSurfaceContainerLow
                    },
                ),
                cornerDp = if (isCurrent) 36 else 22,
            )

            val cover = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                background = createRoundedBackground(
                    fillColor = resolveThemeColor(com.google.android.material.R.attr.colorSurfaceContainerHighest),
                    cornerDp = if (isCurrent) 25 else 10,
                )
                // Clips the loaded art to the rounded background (25dp or 10dp corners) so the
                // image does not draw square corners.
                clipToOutline = true
            }
            // Uses the same blank check as loadAlbumArt; rows without art get an inset note icon
            // tinted with the theme's primary color instead of a request.
            if (!song.albumArtUriString.isNullOrBlank()) {
                Coil.imageLoader(context).enqueue(
                    ImageRequest.Builder(context)
                        .data(song.albumArtUriString)
                        .target(cover)
                        .apply {
                            placeholder(R.drawable.rounded_music_note_24)
                            error(R.drawable.rounded_music_note_24)
                        }
                        .build(),
                )
            } else {
                cover.apply {
                    setPadding(dpToPx(14), dpToPx(14), dpToPx(14), dpToPx(14))
                    imageTintList = ColorStateList.valueOf(resolveThemeColor(androidx.appcompat.R.attr.colorPrimary))
                    setImageResource(R.drawable.rounded_music_note_24)
                }
            }
            addView(cover, LinearLayout.LayoutParams(dpToPx(50), dpToPx(50)))

            val textContainer = LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(
                    TextView(context).apply {
                        text = song.title
                        maxLines = 1
                        ellipsize = android.text.TextUtils.TruncateAt.END
                        setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_TitleMedium)
                        setTextColor(
                            resolveThemeColor(
                                if (isCurrent) {
                                    com.google.android.material.R.attr.colorOnPrimaryContainer
                                } else {
                                    com.google.android.material.R.attr.colorOnSurface
                                },
                            ),
                        )
                    },
                )
                addView(
                    TextView(context).apply {
                        text = song.displayArtist
                        maxLines = 1
                        ellipsize = android.text.TextUtils.TruncateAt.END
                        setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_BodyMedium)
                        val rowTextColor = resolveThemeColor(
                            if (isCurrent) {
                                com.google.android.material.R.attr.colorOnPrimaryContainer
                            } else {
                                com.google.android.material.R.attr.colorOnSurface
                            },
                        )
                        // The artist line uses the title's color at alpha 180 of 255, so it reads
                        // as secondary text.
                        setTextColor(ColorUtils.setAlphaComponent(rowTextColor, 180))
                    },
                )
            }
            // Zero width with weight 1 lets the text column take all space left between the 50dp
            // cover and the 36dp menu button, and long titles get an ellipsis.
            addView(textContainer, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f).apply {
                marginStart = dpToPx(14)
            })

            // ========== 三点菜单按钮（歌曲操作入口）==========
            val menuButtonColor = resolveThemeColor(
                if (isCurrent) {
                    com.google.android.material.R.attr.colorOnPrimaryContainer
                } else {
                    com.google.android.material.R.attr.colorOnSurface
                },
            )
            val menuButton = ImageButton(context).apply {
                setImageResource(R.drawable.rounded_more_vert_24)
                imageTintList = ColorStateList.valueOf(menuButtonColor)
                setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6))
                background = createRoundedBackground(
                    fillColor = if (isCurrent) {
                        // On the current row the button background is its own icon color at alpha
                        // 38, a faint tint over the highlighted row.
                        ColorUtils.setAlphaComponent(menuButtonColor, 38)
                    } else {
                        resolveThemeColor(com.google.android.material.R.attr.colorSurfaceContainerHigh)
                    },
                    cornerDp = 18,
                )
                contentDescription = getString(R.string.common_more_options_for, song.title)
                setOnClickListener {
                    // The sheet receives the songs field as it is at tap time, together with the
                    // shared player view model and the list title.
                    SongInfoSheet.INSTANCE.showSongSheet(
                        this@DailyMixActivity,
                        song,
                        dailyMixViewModel,
                        songs,
                        getString(R.string.daily_mix_title),
                        null,
                    )
                }
            }
            addView(
                menuButton,
                LinearLayout.LayoutParams(dpToPx(36), dpToPx(36)).apply {
                    marginStart = dpToPx(8)
                },
            )
            // ========== 三点菜单按钮结束 ==========

            setOnClickListener {
                // Starts playback of the whole current list from this row's song, under the same
                // title as the header buttons.
                dailyMixViewModel.playSong(songs, song, getString(R.string.daily_mix_title))
            }
            // Each row is a fixed 74dp tall with 12dp side and 4dp vertical margins; the row's own
            // padding (13dp left, 9dp right, 10dp top and bottom) centers the 50dp cover
            // vertically.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(74)).apply {
                setMargins(dpToPx(12), dpToPx(4), dpToPx(12), dpToPx(4))
            }
        }
    }
}
