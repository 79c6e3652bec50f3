/*
 * Runs a full-screen music player screen. Controls and the seek bar call PlayerViewModel2, and
 * three flows from it are collected while the activity is started: player state for title, times
 * and artwork, the queue for the neighbour covers, and write requests that are launched as
 * IntentSenders. Artwork is loaded with Coil into a centre cover that has a previous cover and a
 * next cover, each kept one pager width to its side. A custom touch listener drags these covers to
 * change track, or opens the queue overlay on an upward drag. currentSongId is shared between the
 * state collector and pending image loads, so a late load for an earlier song is dropped.
 */
package com.galtaria.mfbyy.presentation.screens

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.material3.ColorScheme
import androidx.compose.ui.graphics.toArgb
import androidx.core.graphics.ColorUtils
import androidx.core.view.doOnLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.Coil
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import com.sysatia.kuring.gminit.AdSdk
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import unnamed.ActivityPlayerBinding
import unnamed.LibraryViewModel
import unnamed.PlayerViewModel2
import java.util.Locale
import kotlin.math.abs
import kotlin.math.max

class PlayerActivity : Hilt_PlayerActivity() {
    lateinit var binding: ActivityPlayerBinding
    private val playerViewModel: PlayerViewModel2 by viewModels()
    private val queueViewModel: LibraryViewModel by viewModels()
    /**
     * True while the user holds the seek bar thumb. The state collector skips progress and time
     * updates during that time, so incoming positions don't fight the drag.
     */
    var isSeeking = false
    /**
     * Touch-down point of the current pager gesture in the pager's own coordinates. MOVE and UP
     * measure their deltas from it.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Becomes true once a gesture moves beyond 8 dp on either axis. Only then do moves shift the
     * covers, and only then can UP count as a swipe.
     */
    private var isDragging = false
    /**
     * Id of the song whose artwork is shown or loading. Artwork reloads only when this changes,
     * and loadArtwork checks it in its callbacks to drop results for a song that is no longer
     * current.
     */
    var currentSongId: String? = null

    /**
     * A RESULT_OK result is reported to the view model as true. Any other code, including a
     * dismissed dialog, is reported as false.
     */
    val intentSenderLauncher = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { result ->
        playerViewModel.onIntentSenderResult(result.resultCode == Activity.RESULT_OK)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener { finish() }
        binding.playButton.setOnClickListener { playerViewModel.skipToPrevious() }
        binding.repeatButton.setOnClickListener { playerViewModel.togglePlayPause() }
        binding.prevButton.setOnClickListener { playerViewModel.skipToNext() }
        binding.playPauseButton.setOnClickListener { playerViewModel.toggleFavorite() }
        binding.nextButton.setOnClickListener { playerViewModel.cycleRepeatMode() }
        binding.shuffleButton.setOnClickListener { playerViewModel.toggleShuffle() }
        binding.queueButton.setOnClickListener { openPlayerOverlay("queue") }
        binding.deviceButton.setOnClickListener { openPlayerOverlay("device") }
        binding.titleText.setOnClickListener { openAlbum() }
        binding.artistText.setOnClickListener { openArtist() }

        // Both ads are requested on every onCreate, including recreation after a configuration
        // change. The feed ad is skipped when the inflated layout has no adContainer.
        AdSdk.showInterstitial(this, "播放页面插屏")
        binding.adContainer?.let { container ->
            AdSdk.showFeedAd(this, container, "播放页面信息流")
        }

        applyThemeColors()
        bindTouchListener()
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // fromUser filters out the progress changes made by the state collector, so only a
                // user drag rewrites the elapsed-time label.
                if (fromUser) binding.currentTime.text = formatTime(progress.toLong())
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) { isSeeking = true }
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                isSeeking = false
                // The position is committed once, on release. Progress is in milliseconds because
                // the collector sets max to the duration in ms.
                playerViewModel.seekTo(seekBar.progress.toLong())
            }
        })
        observeState()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun observeState() {
        // The child coroutines run while the activity is at least STARTED. They are
        // cancelled on stop and relaunched on the next start. collectLatest abandons unfinished
        // handling of a value when a newer one arrives.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    playerViewModel.playerState.collectLatest { state ->
                        val song = state.currentSong
                        binding.titleText.text = song?.title.orEmpty()
                        binding.artistText.text = song?.displayArtist.orEmpty()

                        if (!isSeeking) {
                            // max is at least 1, so a zero or unknown duration still gives the bar
                            // a non-empty range.
                            binding.seekBar.max = state.durationMs.coerceAtLeast(1L).toInt()
                            binding.seekBar.progress = state.currentPositionMs.toInt()
                            binding.currentTime.text = formatTime(state.currentPositionMs)
                            // The right-hand label shows remaining time, not total time. With a
                            // duration of 200000 ms and a position of 65000 ms it reads 2:15, and
                            // it never drops below 0:00.
                            binding.totalTime.text = formatTime((state.durationMs - state.currentPositionMs).coerceAtLeast(0L))
                        }

                        // A null song shows the placeholder and clears currentSongId, so the next
                        // non-null song always loads (PlaybackStateCollector loads a song's artwork,
                        // only when it changes, not on every position tick).
                        if (song == null) {
                            currentSongId = null
                            resetArtwork(binding.coverImage)
                            binding.artworkCard.setCardBackgroundColor(surfaceColor())
                        }
                    }
                }
                // Buttons' icons, audio info, artwork and neighbour covers follow the player state.
                launch { PlaybackCollectionJob(this@PlayerActivity) }

                launch {
                    playerViewModel.queue.collectLatest {
                        // Neighbour covers are refreshed with the queue index held in the player
                        // state at the moment the queue emits.
                        updateCovers(playerViewModel.playerState.value.currentIndex)
                    }
                }

                // Lyrics show the line for the position, again when they load and as playback moves.
                launch {
                    playerViewModel.lyrics.collectLatest { showLyricsAt(playerViewModel.progress.value) }
                }

                launch { ProgressCollectionJob(this@PlayerActivity) }
                launch { ColorSchemeCollectionJob(this@PlayerActivity).run() }
                launch { FavoriteStateCollectionJob(this@PlayerActivity).run() }
                launch { ToastCollectionJob(this@PlayerActivity).run() }

                launch {
                    playerViewModel.writeRequests.collectLatest { intentSender ->
                        runCatching {
                            // If launching throws, the view model is told false, the same result
                            // as a declined request.
                            intentSenderLauncher.launch(IntentSenderRequest.Builder(intentSender).build())
                        }.onFailure { playerViewModel.onIntentSenderResult(false) }
                    }
                }
            }
        }
    }

    fun requirePlayerViewModel(): PlayerViewModel2 = playerViewModel

    /**
     * Synced lyrics show the last line started at [positionMs] (nothing before the first);
     * unsynced ones show all their lines.
     */
    fun showLyricsAt(positionMs: Long) {
        val lyrics = playerViewModel.lyrics.value
        val synced = lyrics?.synced
        binding.lyricsText.text = when {
            lyrics == null -> ""
            synced.isNullOrEmpty() -> lyrics.plain.joinToString("\n")
            else -> synced.lastOrNull { it.time <= positionMs }?.line.orEmpty()
        }
    }

    fun bindTouchListener() {
        // Returns true for DOWN, MOVE, UP and CANCEL, so the pager consumes the whole gesture. The
        // parent is told not to intercept from DOWN until UP or CANCEL.
        binding.pager.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    isDragging = false
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    val deltaX = event.x - downX
                    val deltaY = event.y - downY
                    // For example, at density 2.75 the slop is 22 px, so a 20 px move leaves
                    // isDragging false and nothing moves.
                    if (!isDragging && (abs(deltaX) > dpToPx(8) || abs(deltaY) > dpToPx(8))) {
                        isDragging = true
                    }
                    // Only moves at least as horizontal as vertical shift the covers. A mostly
                    // vertical drag leaves them in place but keeps isDragging set, so UP can still
                    // open the queue.
                    if (isDragging && abs(deltaX) >= abs(deltaY)) {
                        updateSwipeOffset(deltaX)
                    }
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    val deltaX = event.x - downX
                    val deltaY = event.y - downY
                    // A swipe up opens the queue; a horizontal swipe past 22% of the width changes track.
                    val handled = when {
                        // The order matters. CANCEL is tested first, so a cancelled gesture never
                        // skips a track or opens the queue, and the upward-drag test wins over the
                        // horizontal one.
                        event.actionMasked == MotionEvent.ACTION_CANCEL -> {
                            resetSwipe(animated = true)
                            true
                        }
                        isDragging && deltaY < -dpToPx(72) && abs(deltaY) > abs(deltaX) -> {
                            resetSwipe(animated = true)
                            openPlayerOverlay("queue")
                            true
                        }
                        // On a 1080 px wide pager the threshold is 237.6 px. A 250 px drag commits
                        // the track change, while a 200 px drag springs back.
                        isDragging && abs(deltaX) > view.width * 0.22f -> {
                            animateSwipeOut(deltaX)
                            true
                        }
                        else -> {
                            resetSwipe(animated = true)
                            true
                        }
                    }
                    isDragging = false
                    handled
                }
                else -> false
            }
        }
    }

    /**
     * Moves the three covers as one strip. The offset is clamped to one pager width, and the
     * current cover fades linearly to 65% alpha at full width. With width 1000 and offsetX -400,
     * coverImage sits at -400 with alpha 0.86, nextCover at 600 and prevCover at -1400. The
     * coerceAtLeast(1f) avoids dividing by zero before layout, when the width is 0.
     */
    fun updateSwipeOffset(offsetX: Float) {
        val card = binding.pager.width.toFloat()
        val threshold = card.coerceAtLeast(1f)
        val limited = offsetX.coerceIn(-threshold, threshold)
        binding.coverImage.translationX = limited
        binding.coverImage.alpha = 1f - abs(limited) / threshold * 0.35f
        binding.prevCover.translationX = limited - threshold
        binding.nextCover.translationX = limited + threshold
    }

    /**
     * Running animations are cancelled first. A cancelled ViewPropertyAnimator does not run its
     * end action, so a pending skip from animateSwipeOut is dropped. The non-animated branch reads
     * the width now but applies the positions in a posted runnable.
     */
    fun resetSwipe(animated: Boolean = false) {
        val card = binding.pager.width.toFloat()
        binding.coverImage.animate().cancel()
        binding.prevCover.animate().cancel()
        binding.nextCover.animate().cancel()
        if (animated) {
            binding.coverImage.animate().translationX(0f).alpha(1f).setDuration(180).start()
            binding.prevCover.animate().translationX(-card).setDuration(180).start()
            binding.nextCover.animate().translationX(card).setDuration(180).start()
        } else {
            binding.pager.post {
                binding.coverImage.translationX = 0f
                binding.coverImage.alpha = 1f
                binding.prevCover.translationX = -card
                binding.nextCover.translationX = card
            }
        }
    }

    /**
     * A drag to the left slides the current cover off to the left, brings nextCover to 0 and then
     * skips to next. A drag to the right does the same with prevCover and skips to previous. If
     * that neighbour is hidden because the queue has nothing on that side, the covers spring back
     * instead. The skip runs only when the neighbour's animation ends normally.
     */
    fun animateSwipeOut(deltaX: Float) {
        val card = binding.pager.width.toFloat()
        val target = if (deltaX < 0) -card else card
        val neighbor = if (deltaX < 0) binding.nextCover else binding.prevCover
        if (neighbor.visibility != View.VISIBLE) {
            resetSwipe(animated = true)
            return
        }
        binding.coverImage.animate().translationX(target).alpha(0f).setDuration(180).start()
        neighbor.animate().translationX(0f).setDuration(180).withEndAction {
            if (deltaX < 0) playerViewModel.skipToNext() else playerViewModel.skipToPrevious()
        }.start()
    }

    fun updateCovers(currentIndex: Int) {
        val queue = playerViewModel.queue.value
        // Falls back to the position of the current song when the given index is out of range.
        val safeIndex = currentIndex.takeIf { it in queue.indices } ?: queue.indexOfFirst {
            it.id == playerViewModel.playerState.value.currentSong?.id
        }
        loadCover(binding.prevCover, queue.getOrNull(safeIndex - 1))
        loadCover(binding.nextCover, queue.getOrNull(safeIndex + 1))
    }

    fun loadCover(target: ImageView, song: Song?) {
        // The old image and animation are cleared first, so a previous song's cover never lingers.
        // INVISIBLE keeps the view's layout space, and it is the signal animateSwipeOut checks for
        // a missing neighbour.
        target.animate().cancel()
        target.setImageDrawable(null)
        target.visibility = if (song == null) View.INVISIBLE else View.VISIBLE
        if (song == null) return

        target.doOnLayout { view ->
            val size = max(view.width, view.height).coerceAtLeast(dpToPx(512))
            Coil.imageLoader(this).enqueue(
                ImageRequest.Builder(this)
                    .data(artworkUri(song))
                    .size(size, size)
                    .precision(Precision.EXACT)
                    .scale(Scale.FIT)
                    .crossfade(true)
                    .error(R.drawable.rounded_music_note_24)
                    .target(target)
                    .build(),
            )
        }
    }

    /**
     * Shows the placeholder first and stops there when the song has no artwork URI. Both the
     * deferred start and each callback compare currentSongId with requestedSongId, so a result for
     * a song already skipped is ignored. No target is set on this request: onSuccess places the
     * drawable itself and hides the placeholder, and onError restores the placeholder.
     */
    fun loadArtwork(song: Song, requestedSongId: String?) {
        val target = binding.coverImage
        resetArtwork(target)
        binding.artworkCard.setCardBackgroundColor(surfaceColor())

        val artwork = artworkUri(song) ?: return
        target.doOnLayout { view ->
            // Skip the load when another song was selected in the meantime.
            if (currentSongId == requestedSongId) {
                val size = max(view.width, view.height).coerceAtLeast(dpToPx(512))
                val request = ImageRequest.Builder(this)
                    .data(artwork)
                    .size(size, size)
                    .precision(Precision.EXACT)
                    .scale(Scale.FIT)
                    .crossfade(true)
                    .error(R.drawable.rounded_music_note_24)
                    .listener(
                        onError = { _, _ ->
                            if (currentSongId == requestedSongId) resetArtwork(target)
                        },
                        onSuccess = { _, result ->
                            if (currentSongId == requestedSongId) {
                                target.setImageDrawable(result.drawable)
                                target.visibility = View.VISIBLE
                                binding.artwork.visibility = View.INVISIBLE
                            }
                        },
                    )
                    .build()
                Coil.imageLoader(this).enqueue(request)
            }
        }
    }

    /**
     * Puts the cover into its idle state: animation cancelled, transform reset and image hidden.
     * The tinted placeholder is raised above its siblings with bringToFront. The onSuccess
     * callback in loadArtwork reverses the visibility part.
     */
    fun resetArtwork(target: ImageView) {
        val placeholder = binding.artwork
        placeholder.setPadding(0, 0, 0, 0)

        target.animate().cancel()
        target.translationX = 0f
        target.alpha = 1f
        target.setImageDrawable(null)
        target.visibility = View.INVISIBLE

        placeholder.scaleType = ImageView.ScaleType.FIT_XY
        placeholder.imageTintList = ColorStateList.valueOf(placeholderTint())
        placeholder.setImageResource(R.drawable.music_note_placeholder)
        placeholder.bringToFront()
        placeholder.visibility = View.VISIBLE
    }

    fun placeholderTint(): Int = Color.parseColor("#D0CAD7")

    fun surfaceColor(): Int = Color.parseColor("#2B292F")

    /**
     * radiusDp is scaled by display density, so 20 dp at density 3 gives a 60 px corner radius.
     */
    fun makeRoundedBackground(color: Int, radiusDp: Float): GradientDrawable {
        return GradientDrawable().apply {
            setColor(color)
            cornerRadius = radiusDp * resources.displayMetrics.density
        }
    }

    fun openAlbum() {
        // Does nothing when no song is current, or when albumId is zero or negative.
        val song = playerViewModel.playerState.value.currentSong ?: return
        val albumId = song.albumId
        if (albumId > 0L) {
            startActivity(AlbumDetailActivity.createIntent(this, albumId))
        }
    }

    /**
     * Follows the same rule as openAlbum, using the primary artist's id. A null artist also does
     * nothing.
     */
    fun openArtist() {
        val artist = playerViewModel.playerState.value.currentSong?.primaryArtist ?: return
        val artistId = artist.id
        if (artistId > 0L) {
            startActivity(ArtistDetailActivity.createIntent(this, artistId))
        }
    }

    fun applyThemeColors() {
        // Chooses one fixed palette from the night-mode bits of the current configuration, then
        // paints the root, system bars, texts, seek bar and buttons. The artist line uses alpha
        // 190 of 255 and the seek track alpha 55, so both read as secondary.
        val isDark = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        val background = Color.parseColor(if (isDark) "#56447F" else "#EADDFF")
        val onBackground = Color.parseColor(if (isDark) "#F0E9FF" else "#2D1B55")
        val transportBackground = Color.parseColor(if (isDark) "#CBB8FF" else "#6750A4")
        val transportIcon = Color.parseColor(if (isDark) "#33235B" else "#FFFFFF")
        val accentBackground = Color.parseColor(if (isDark) "#F1B3C8" else "#7D5260")
        val accentIcon = Color.parseColor(if (isDark) "#3C1522" else "#FFFFFF")
        val chipBackground = Color.parseColor(if (isDark) "#3D2C68" else "#D0BCFF")
        val chipIcon = Color.parseColor(if (isDark) "#D9CCFF" else "#381E72")

        binding.root.setBackgroundColor(background)
        window.statusBarColor = background
        window.navigationBarColor = background
        binding.artworkCard.setCardBackgroundColor(surfaceColor())
        binding.titleText.setTextColor(onBackground)
        binding.artistText.setTextColor(ColorUtils.setAlphaComponent(onBackground, 190))
        binding.currentTime.setTextColor(onBackground)
        binding.totalTime.setTextColor(onBackground)
        binding.queueLabel.setTextColor(onBackground)
        binding.queueLabel.background = makeRoundedBackground(ColorUtils.setAlphaComponent(onBackground, 32), 20f)
        binding.seekBar.setColors(onBackground, ColorUtils.setAlphaComponent(onBackground, 55))

        listOf(binding.playButton, binding.prevButton).forEach { button ->
            button.background = makeRoundedBackground(transportBackground, 38f)
            button.setColorFilter(transportIcon)
        }
        binding.repeatButton.background = makeRoundedBackground(accentBackground, 30f)
        binding.repeatButton.setColorFilter(accentIcon)
        listOf(binding.backButton, binding.deviceButton, binding.queueButton).forEach { button ->
            button.backgroundTintList = ColorStateList.valueOf(chipBackground)
            button.setColorFilter(chipIcon)
        }
        listOf(binding.playPauseButton, binding.nextButton, binding.shuffleButton).forEach { button ->
            button.setColorFilter(onBackground)
        }
    }

    /**
     * Makes the same assignments as applyThemeColors, but takes the colours from a Material 3
     * ColorScheme, and the card uses surfaceContainerHighest. It ends by dipping the cover to 0.88
     * alpha over 120 ms and back to full over 180 ms.
     */
    fun applyColorScheme(colorScheme: ColorScheme) {
        val background = colorScheme.primaryContainer.toArgb()
        val onBackground = colorScheme.onPrimaryContainer.toArgb()
        val primary = colorScheme.primary.toArgb()
        val onPrimary = colorScheme.onPrimary.toArgb()
        val transportBackground = colorScheme.secondaryContainer.toArgb()
        val transportIcon = colorScheme.onSecondaryContainer.toArgb()

        binding.root.setBackgroundColor(background)
        window.statusBarColor = background
        window.navigationBarColor = background
        binding.artworkCard.setCardBackgroundColor(colorScheme.surfaceContainerHighest.toArgb())
        binding.titleText.setTextColor(onBackground)
        binding.artistText.setTextColor(ColorUtils.setAlphaComponent(onBackground, 190))
        binding.currentTime.setTextColor(onBackground)
        binding.totalTime.setTextColor(onBackground)
        binding.queueLabel.setTextColor(onBackground)
        binding.queueLabel.background = makeRoundedBackground(ColorUtils.setAlphaComponent(onBackground, 32), 20f)
        binding.seekBar.setColors(onBackground, ColorUtils.setAlphaComponent(onBackground, 55))

        listOf(binding.playButton, binding.prevButton).forEach { button ->
            button.background = makeRoundedBackground(transportBackground, 38f)
            button.setColorFilter(transportIcon)
        }
        binding.repeatButton.background = makeRoundedBackground(primary, 30f)
        binding.repeatButton.setColorFilter(onPrimary)
        listOf(binding.backButton, binding.deviceButton, binding.queueButton).forEach { button ->
            button.backgroundTintList = ColorStateList.valueOf(onPrimary)
            button.setColorFilter(primary)
        }
        listOf(binding.playPauseButton, binding.nextButton, binding.shuffleButton).forEach { button ->
            button.setColorFilter(onBackground)
        }
        binding.coverImage.animate().alpha(0.88f).setDuration(120).withEndAction {
            binding.coverImage.animate().alpha(1f).setDuration(180).start()
        }.start()
    }

    fun artworkUri(song: Song): Any? {
        // Null, empty and blank strings all yield null, and callers then skip loading. The return
        // type is Any? because Coil's data() accepts any model.
        return song.albumArtUriString?.takeUnless { it.isBlank() }?.let { Uri.parse(it) }
    }

    /**
     * mode is "queue" or "device" at the shown call sites. Passing zero for both transitions makes
     * the overlay appear with no window animation.
     */
    fun openPlayerOverlay(mode: String) {
        startActivity(
            Intent(this, PlayerOverlayActivity::class.java).apply {
                putExtra("mode", mode)
            },
        )
        overridePendingTransition(0, 0)
    }

    /**
     * Fractions are truncated, so 72 dp at density 2.75 gives 198 px.
     */
    fun dpToPx(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    fun formatTime(milliseconds: Long): String {
        // Negative input shows 0:00. Minutes are not folded into hours, so 3725000 ms becomes
        // 62:05.
        val totalSeconds = milliseconds.coerceAtLeast(0L) / 1000L
        return "%d:%02d".format(Locale.getDefault(), totalSeconds / 60L, totalSeconds % 60L)
    }
}

/** Follows the playback position with the lyrics line. */
internal fun onLyricsUpdated(activity: PlayerActivity): FlowCollector<Long> = FlowCollector { activity.showLyricsAt(it) }
