/*
 * Builds the home screen of a music player: a mix card, a daily mix section with stacked covers
 * and song rows, a grid of recently played cards, a weekly listening chart and a feed ad slot.
 * While the view is at least STARTED, five flows from activity-scoped view models are collected.
 * Each emission stores its value in a field and calls updateUi, which sets section visibility from
 * the permission state and those fields, then rebuilds every dynamic child view. A pull-to-refresh
 * or the rescan button starts a library scan, and collectRefreshing follows the syncing flow to
 * drive the spinner, a completion toast and ad reloads.
 */
package unnamed

import android.animation.ValueAnimator
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.sysatia.kuring.gminit.AdSdk
import com.galtaria.mfbyy.AppSettings
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import app.data.stats.PlaybackStatsRepository
import com.galtaria.mfbyy.presentation.screens.DailyMixActivity
import com.galtaria.mfbyy.presentation.screens.RecentlyPlayedActivity
import com.galtaria.mfbyy.presentation.screens.StatsActivity

import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

import coil.Coil
import coil.request.ImageRequest

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class HomeFragment : BaseFragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so code that can run after the view is
     * gone checks it for null first.
     */
    private var binding: HomeBinding? = null
    private val viewModel: PlayerViewModel2 by activityViewModels()
    private val scanViewModel: MainViewModel by activityViewModels()
    private val queueViewModel: StatsViewModel by activityViewModels()
    /**
     * True only between a user-started rescan and the end of the sync it triggered, so scans
     * started elsewhere do not show the spinner or the finish toast.
     */
    private var rescanning = false

    private var stats: PlaybackStatsRepository.PlaybackStatsSummary? = null
    private var yourMixSongs: List<Song> = emptyList()
    private var dailyMixSongs: List<Song> = emptyList()
    private var recentSongs: List<Song> = emptyList()
    private var playerState: PlayerState = PlayerState()
    /**
     * Time the rescan's sync was seen to start, used to keep the spinner up for a minimum time; 0
     * means no rescan sync is being timed.
     */
    private var lastUpdateMillis = 0L

    /**
     * Throws once onDestroyView has nulled binding, so callers that may run late check binding
     * themselves first.
     */
    private fun requireBinding(): HomeBinding = binding!!

    private var adAttempts = 0
    private var libraryLoaded = false
    private var adShown = false
    /**
     * Set when a rescan's sync has actually started, and cleared when the finish toast is shown.
     */
    private var scanPending = false
    private var isStatsLoading = false
    /**
     * Stays false for 1.2 s after the view is created or a rescan starts, so an empty library
     * shows the loading state rather than the empty message.
     */
    private var initialLoadDone = false
    /**
     * Holds the syncing value from the previous emission, so collectRefreshing can detect a sync
     * that has just ended.
     */
    private var feedAdRequestedDuringScan = false

    companion object {
        /**
         * Shortest time the spinner stays visible for a rescan, so a very fast sync does not just
         * flash it.
         */
        private const val MIN_HOME_STATUS_REFRESH_MS = 2_000L
    }

    private fun requestPermission() {
        // Passes refreshAllState as the callback with request code 3001, so a permission result
        // reloads library, stats and player state and redraws.
        PermissionRequester2.requestPermissions(
            requireContext(),
            arrayOf(PermissionChecker.requiredPermission()),
            3001,
            getString(R.string.setup_toast_grant_permission_first),
            { refreshAllState() }
        )
    }

    private fun rescanOrRequestPermission() {
        // With permission the scan starts at once; startFullRescan checks permission again, since
        // the swipe listener calls it directly.
        if (PermissionChecker.hasPermission(requireContext())) {
            startFullRescan()
            return
        }
        requestPermission()
    }

    private fun startFullRescan() {
        // The swipe gesture turns the spinner on by itself, so each early return must turn it off
        // again.
        if (!PermissionChecker.hasPermission(requireContext())) {
            requireBinding().swipeRefresh.isRefreshing = false
            requestPermission()
            return
        }
        // A sync already in progress is not restarted; the swipe spinner is dropped and the
        // existing sync finishes on its own.
        if (scanViewModel.syncingState.value) {
            requireBinding().swipeRefresh.isRefreshing = false
            return
        }
        // rescanning is set before refreshLibrary, so the syncing=true emission that follows
        // counts as a requested rescan. scanPending is cleared here and set again only once that
        // sync is seen to start.
        rescanning = true
        scanPending = false
        adShown = false
        Toast.makeText(requireContext(), getString(R.string.settings_toast_full_rescan_started), Toast.LENGTH_SHORT).show()
        scanViewModel.refreshLibrary()
        queueViewModel.loadHomeOverview()
        // Resetting this brings back the loading state for 1.2 s while the rescan repopulates an
        // empty library.
        initialLoadDone = false
        viewLifecycleOwner.lifecycleScope.launch {
            delay(1_200)
            initialLoadDone = true
            // The view can be destroyed during the delay, hence the binding check before
            // redrawing.
            if (binding != null) updateUi()
        }
    }

    private fun refreshAllState() {
        // Reloads every data source. The view-model calls are asynchronous, so updateUi here draws
        // the current fields and the collectors redraw when the new values arrive.
        scanViewModel.refreshLibrary()
        queueViewModel.loadHomeOverview()
        viewModel.refresh()
        updateUi()
    }

    private fun shuffleMix() {
        // Uses the personal mix when it has songs and falls back to the daily mix; a toast is
        // shown only when both are empty.
        val target = yourMixSongs.ifEmpty { dailyMixSongs }
        if (target.isEmpty()) {
            Toast.makeText(requireContext(), R.string.player_view_model_no_songs_to_shuffle, Toast.LENGTH_SHORT).show()
            return
        }
        // The title resource may hold a line break for display, so line breaks become spaces to
        // make a one-line queue name.
        viewModel.playAll(target, getString(R.string.home_your_mix_title).replace('\n', ' '), shuffle = true)
    }

    private fun playQueue(song: Song, queue: List<Song>, queueName: String) {
        viewModel.playSong(queue, song, queueName)
    }

    private fun openDailyMix() {
        startActivity(Intent(requireContext(), DailyMixActivity::class.java))
    }

    private fun openRecentlyPlayed() {
        startActivity(Intent(requireContext(), RecentlyPlayedActivity::class.java))
    }

    private fun openStats() {
        startActivity(Intent(requireContext(), StatsActivity::class.java))
    }

    private fun bindStats() {
        // Every figure falls back to "--" while stats is null, that is, before the first overview
        // emission.
        val totalPlays = stats?.totalPlayCount?.toString() ?: "--"
        val totalDuration = stats?.totalDurationMs?.let { DurationFormatter.formatDurationMedium(it) } ?: "--"
        val dailyDuration = stats?.averageDailyDurationMs?.let { DurationFormatter.formatDurationShort(it) } ?: "--"
        requireBinding().totalTimeText.text = totalDuration
        requireBinding().sessionCountText.text = totalPlays
        requireBinding().totalDurationText.text = dailyDuration
        val topSong = stats?.topSongs?.firstOrNull()
        requireBinding().topTrackTitle.text = topSong?.title ?: getString(R.string.home_empty_placeholder_title)
        requireBinding().topTrackText.text = topSong?.let { getString(R.string.home_stats_overview_top_track_line, it.artist, it.playCount) } ?: ""
        // The chart is rebuilt on every updateUi, so old bars are removed before up to seven new
        // ones are added.
        requireBinding().weekBars.removeAllViews()
        val values = stats?.timeline?.take(7) ?: emptyList()
        // Bars are scaled against the largest day. takeIf keeps a zero maximum from dividing by
        // zero: all-zero days give maxValue 1 and every ratio 0.
        val maxValue = values.maxOfOrNull { it.totalDurationMs }?.takeIf { it > 0L } ?: 1L
        // Always seven bars: a missing day gets an empty label and ratio 0. Example: days of 30
        // and 60 minutes give ratios 0.5 and 1.0, and buildBar turns them into 35 dp and 70 dp
        // bars.
        repeat(7) { index ->
            val item = values.getOrNull(index)
            val ratio = item?.let { (it.totalDurationMs.toFloat() / maxValue).coerceIn(0f, 1f) } ?: 0f
            requireBinding().weekBars.addView(buildBar(requireBinding().weekBars, item?.label ?: "", ratio))
        }
    }

    private fun bindRecentGrid() {
        requireBinding().recentGrid.removeAllViews()
        // At most ten songs, split into groups of three; ten songs give four vertical columns of
        // 3, 3, 3 and 1 cards.
        val recent = recentSongs.take(10)
        val rows = recent.chunked(3)
        rows.forEach { row ->
            val rowView = LinearLayout(requireContext()).apply {
                orientation = LinearLayout.VERTICAL
            }
            row.forEach { song ->
                val isCurrent = song.id == playerState.song?.id
                rowView.addView(buildRecentCard(rowView, song, isCurrent) {
                    // A tap plays the shown ten-song list starting at the tapped song, not the
                    // full recent list.
                    playQueue(song, recent, getString(R.string.recently_played_queue_name))
                })
            }
            requireBinding().recentGrid.addView(rowView)
        }
    }

    private fun bindMixSection() {
        requireBinding().coverStack.removeAllViews()
        // Up to three overlapping covers; the index picks both the size and the clip shape in
        // ShapedImageView: 0 hexagon, 1 oval, 2 rounded rectangle.
        val mix = dailyMixSongs.take(3)
        mix.forEachIndexed { index, song ->
            val size = when(index) { 0 -> 50; 1 -> 44; else -> 48 }
            val imageView = ShapedImageView(requireContext(), index).apply {
                loadImage(this, song.albumArtUriString, R.drawable.rounded_album_24)
            }
            val lp = FrameLayout.LayoutParams(dpToPx(requireContext(), size), dpToPx(requireContext(), size)).apply {
                gravity = android.view.Gravity.CENTER_VERTICAL
                // Each cover starts 28 dp after the one before and every cover is at least 44 dp
                // wide, so they overlap; the small top and bottom margins stagger the first two
                // vertically.
                marginStart = dpToPx(requireContext(), index * 28)
                topMargin = if (index == 0) dpToPx(requireContext(), 4) else 0
                bottomMargin = if (index == 1) dpToPx(requireContext(), 4) else 0
            }
            requireBinding().coverStack.addView(imageView, lp)
        }
        requireBinding().mixList.removeAllViews()
        // Only four rows are shown, but both the row tap and the more-options sheet use the whole
        // daily mix as the queue.
        dailyMixSongs.take(4).forEach { song ->
            val isCurrent = song.id == playerState.song?.id
            val row = buildSongRow(requireBinding().mixList, song, isCurrent, playerState.isPlaying, {
                playQueue(song, dailyMixSongs, getString(R.string.home_daily_mix_queue_name))
            }, {
                val source = requireActivity()
                val player = viewModel
                val queue = dailyMixSongs
                SongInfoSheet.INSTANCE.showSongSheet(
                    source,
                    song,
                    player,
                    queue,
                    getString(R.string.home_daily_mix_queue_name),
                    null
                )
            })
            requireBinding().mixList.addView(row)
        }
    }

    private fun buildRecentCard(parent: ViewGroup, song: Song, isCurrent: Boolean, onClick: () -> Unit): View {
        return LinearLayout(parent.context).apply {
            gravity = android.view.Gravity.CENTER_VERTICAL
            setPadding(dpToPx(context, 10), 0, dpToPx(context, 12), 0)
            background = GradientDrawable().apply {
                // The card is 58 dp tall, so a 29 dp radius gives fully round ends; the playing
                // song's card uses a smaller 14 dp radius to stand out.
                cornerRadius = dpToPx(context, if (isCurrent) 14 else 29).toFloat()
                setColor(resolveThemeColor(context, com.google.android.material.R.attr.colorPrimaryContainer))
            }
            addView(ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(resolveThemeColor(context, com.google.android.material.R.attr.colorSurfaceContainerHighest))
                }
                clipToOutline = true
                outlineProvider = ViewOutlineProvider.BACKGROUND
                // The image background is an oval and the outline follows the background, so
                // clipToOutline crops the artwork to a circle.
                loadImage(this, resolveArtwork(song), R.drawable.ic_music_placeholder)
            }, LinearLayout.LayoutParams(dpToPx(context, 38), dpToPx(context, 38)))
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context).apply {
                    text = song.title
                    textSize = 14f
                    typeface = Typeface.DEFAULT_BOLD
                    maxLines = 1
                    ellipsize = android.text.TextUtils.TruncateAt.END
                    setTextColor(resolveThemeColor(context, if (isCurrent) com.google.android.material.R.attr.colorOnPrimaryContainer else com.google.android.material.R.attr.colorOnSecondaryContainer))
                })
                addView(TextView(context).apply {
                    text = song.displayArtist
                    textSize = 12f
                    alpha = 0.7f
                    maxLines = 1
                    ellipsize = android.text.TextUtils.TruncateAt.END
                    setTextColor(resolveThemeColor(context, if (isCurrent) com.google.android.material.R.attr.colorOnPrimaryContainer else com.google.android.material.R.attr.colorOnSecondaryContainer))
                })
            }, LinearLayout.LayoutParams(dpToPx(context, estimateCardWidth(song) - 70), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                marginStart = dpToPx(context, 10)
            })
            setOnClickListener { onClick() }
            // Card width grows with text length in steps (see estimateCardWidth), since the grid
            // gives cards no weight.
            layoutParams = LinearLayout.LayoutParams(dpToPx(context, estimateCardWidth(song)), dpToPx(context, 58)).apply {
                marginEnd = dpToPx(context, 8)
                bottomMargin = dpToPx(context, 8)
            }
        }
    }

    private fun buildSongRow(parent: ViewGroup, song: Song, isCurrent: Boolean, isPlaying: Boolean, onClick: () -> Unit, onMore: () -> Unit): View {
        return LinearLayout(parent.context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = android.view.Gravity.CENTER_VERTICAL
            setPadding(dpToPx(context, 13), dpToPx(context, 12), dpToPx(context, 13), dpToPx(context, 12))
            background = GradientDrawable().apply {
                // Rows are 76 dp tall, so 33 dp nearly rounds the playing row into a pill, while
                // other rows keep 10 dp corners.
                cornerRadius = dpToPx(context, if (isCurrent) 33 else 10).toFloat()
                setColor(resolveThemeColor(context, if (isCurrent) com.google.android.material.R.attr.colorPrimaryContainer else com.google.android.material.R.attr.colorSurfaceContainerLow))
            }
            addView(LinearLayout(context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(context).apply {
                    text = song.title
                    textSize = 16f
                    typeface = Typeface.DEFAULT_BOLD
                    maxLines = 1
                    ellipsize = android.text.TextUtils.TruncateAt.END
                    setTextColor(resolveThemeColor(context, if (isCurrent) com.google.android.material.R.attr.colorOnPrimaryContainer else com.google.android.material.R.attr.colorOnSurface))
                })
                addView(TextView(context).apply {
                    text = song.displayArtist
                    textSize = 14f
                    alpha = 0.7f
                    maxLines = 1
                    ellipsize = android.text.TextUtils.TruncateAt.END
                    setTextColor(resolveThemeColor(context, if (isCurrent) com.google.android.material.R.attr.colorOnPrimaryContainer else com.google.android.material.R.attr.colorOnSurface))
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { topMargin = dpToPx(context, 4) })
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = dpToPx(context, 4) })
            // The animated equalizer appears only on the current song's row, and it moves only
            // while the player reports playing.
            if (isCurrent) {
                addView(EqualizerView(context).apply {
                    setBarColor(resolveThemeColor(context, com.google.android.material.R.attr.colorOnPrimaryContainer))
                    setPlaying(isPlaying)
                }, LinearLayout.LayoutParams(dpToPx(context, 18), dpToPx(context, 16)).apply { marginEnd = dpToPx(context, 8) })
            }
            addView(ImageButton(context).apply {
                setImageResource(R.drawable.rounded_more_vert_24)
                // On the current row the button's icon and background colors are swapped, so it
                // contrasts with the primary-container row background.
                setColorFilter(resolveThemeColor(context, if (isCurrent) com.google.android.material.R.attr.colorPrimaryContainer else com.google.android.material.R.attr.colorOnSurfaceVariant))
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(resolveThemeColor(context, if (isCurrent) com.google.android.material.R.attr.colorOnPrimaryContainer else com.google.android.material.R.attr.colorSurfaceContainerHighest))
                }
                contentDescription = context.getString(R.string.common_more_options_for, song.title)
                setOnClickListener { onMore() }
            }, LinearLayout.LayoutParams(dpToPx(context, 36), dpToPx(context, 36)))
            setOnClickListener { onClick() }
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 76)).apply { bottomMargin = dpToPx(context, 3) }
        }
    }

    private fun buildBar(parent: ViewGroup, label: String, ratio: Float): LinearLayout {
        return LinearLayout(parent.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = android.view.Gravity.BOTTOM or android.view.Gravity.CENTER_HORIZONTAL
            // Ratio maps linearly onto 0–70 dp with a 10 dp floor, so empty or missing days still
            // show a stub; 0.5 gives 35 dp before dp-to-px conversion.
            val barHeight = dpToPx(context, (ratio * 70f).toInt().coerceAtLeast(10))
            addView(View(context).apply {
                background = GradientDrawable().apply {
                    cornerRadius = dpToPx(context, 10).toFloat()
                    setColor(resolveThemeColor(context, androidx.appcompat.R.attr.colorPrimary))
                }
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight))
            addView(TextView(context).apply {
                text = label
                gravity = android.view.Gravity.CENTER
                maxLines = 1
                textSize = 11f
                setTextColor(resolveThemeColor(context, com.google.android.material.R.attr.colorOnSurfaceVariant))
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(context, 18)).apply { topMargin = dpToPx(context, 8) })
            // Width 0 with weight 1 makes the seven bars share the row width equally.
            layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f).apply {
                marginStart = dpToPx(context, 6)
                marginEnd = dpToPx(context, 6)
            }
        }
    }

    private fun resolveArtwork(song: Song): Any? {
        // A blank artwork string counts as missing. Without one, a media-store album-art URI is
        // built from albumId, and an albumId of 0 or less gives null.
        val art = song.albumArtUriString?.takeUnless { it.isBlank() }
        return art ?: if (song.albumId > 0) {
            ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), song.albumId)
        } else null
    }

    private fun loadImage(target: ImageView, artwork: Any?, placeholderRes: Int) {
        // The same drawable is set as placeholder and error image, so a failed or missing load
        // looks like a load still in progress.
        val request = ImageRequest.Builder(target.context)
            .data(artwork)
            .placeholder(placeholderRes)
            .error(placeholderRes)
            .target(target)
            .build()
        Coil.imageLoader(target.context).enqueue(request)
    }

    private fun estimateCardWidth(song: Song): Int {
        // Artist characters count at 0.55 weight. Example: a 12-character title and a 20-character
        // artist score 12 + 11 = 23, which falls in the under-28 step and gives 166 dp.
        val score = song.title.trim().length + song.displayArtist.trim().length * 0.55f
        return when {
            score < 18f -> 148
            score < 28f -> 166
            score < 40f -> 184
            score < 54f -> 202
            else -> 220
        }
    }

    private fun resolveThemeColor(context: Context, attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        // If the attribute points at a color resource, that resource is loaded; otherwise the
        // attribute holds the color inline in value.data.
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /**
     * Truncates toward zero: 38 dp at density 2.75 is 104.5 and becomes 104 px.
     */
    private fun dpToPx(context: Context, value: Int): Int = (value * context.resources.displayMetrics.density).toInt()

    /**
     * Crops the image to a shape chosen by index: 0 a hexagon, 1 an oval, anything else a
     * rectangle with 16 dp corners.
     */
    class ShapedImageView(context: Context, private val shape: Int) : AppCompatImageView(context) {
        private val clipPath = Path()
        private val rect = RectF()

        init {
            scaleType = ScaleType.CENTER_CROP
        }

        override fun onDraw(canvas: Canvas) {
            // Saving and restoring around the clip keeps it limited to this view's own drawing;
            // the path is built in onSizeChanged.
            val checkpoint = canvas.save()
            canvas.clipPath(clipPath)
            super.onDraw(canvas)
            canvas.restoreToCount(checkpoint)
        }

        // The clip path depends only on size, so it is rebuilt here rather than on every draw.
        override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            rect.set(0f, 0f, w.toFloat(), h.toFloat())
            clipPath.reset()
            when (shape) {
                1 -> clipPath.addOval(rect, Path.Direction.CW)
                0 -> {
                    // Hexagon clip
                    val centerX = w / 2f
                    val centerY = h / 2f
                    // Half the shorter side keeps every vertex inside the view when it is not
                    // square.
                    val radius = min(w, h) / 2f
                    repeat(6) { i ->
                        val angle = Math.toRadians(((i * 60) - 80).toDouble())
                        val x = cos(angle).toFloat() * radius + centerX
                        val y = sin(angle).toFloat() * radius + centerY
                        if (i == 0) clipPath.moveTo(x, y) else clipPath.lineTo(x, y)
                    }
                    clipPath.close()
                }
                else -> {
                    val radius = 16f * resources.displayMetrics.density
                    clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW)
                }
            }
        }
    }

    /**
     * Draws three rounded bars whose heights follow a sine wave while playing, and hold still
     * otherwise.
     */
    class EqualizerView(context: Context) : View(context) {
        private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        private var phase = 0f
        private var playing = false
        /**
         * 6.283 is about 2π, so one 900 ms cycle moves the phase through a full sine period and
         * the repeat loops smoothly.
         */
        private val animator = ValueAnimator.ofFloat(0f, 6.283f).apply {
            duration = 900
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener {
                phase = it.animatedValue as Float
                invalidate()
            }
        }

        fun setPlaying(playing: Boolean) {
            this.playing = playing
            // A detached view does not start the animator; onAttachedToWindow starts it later if
            // playing is still true.
            if (isAttachedToWindow) {
                if (playing && !animator.isRunning) animator.start() else if (!playing) animator.cancel()
            }
            invalidate()
        }

        fun setBarColor(color: Int) {
            barPaint.color = color
        }

        override fun onAttachedToWindow() {
            super.onAttachedToWindow()
            if (playing) animator.start()
        }

        /**
         * Cancelling on detach stops update callbacks from invalidating a view that is off screen.
         */
        override fun onDetachedFromWindow() {
            animator.cancel()
            super.onDetachedFromWindow()
        }

        override fun onDraw(canvas: Canvas) {
            // The width is split into seven equal slots (gap, bar, gap, bar, gap, bar, gap), so
            // bars start at slots 1, 3 and 5 and are one slot wide.
            val gap = width / 7f
            repeat(3) { index ->
                val intensity = if (playing) 0.35f + 0.55f * kotlin.math.abs(sin((phase + index * 1.7f).toDouble()).toFloat()) else 0.28f
                val barHeight = height * intensity
                val left = gap + index * (gap * 2f)
                val top = height - barHeight
                // The corner radius is half the bar width, which makes the bar ends round.
                canvas.drawRoundRect(left, top, left + gap, height.toFloat(), gap / 2f, gap / 2f, barPaint)
            }
        }
    }

    private fun collectStateFlows() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collectors run only while the view is at least STARTED; they are cancelled on stop
            // and relaunched on the next start, each redrawing on its first value.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { collectStats() }
                launch { collectPlayerState() }
                launch { collectDailyMix() }
                launch { collectRecent() }
                launch { collectRefreshing() }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HomeBinding.inflate(inflater, container, false)
        // This call is guarded by isRegistered(this), and onDestroyView makes the matching call
        // under the same guard, so each view lifetime gets one of each.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        return requireBinding().root
    }

    override fun onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        binding = null
        // Clearing binding before super makes every later callback or coroutine see a destroyed
        // view and return early.
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageSimpleEvent(event: MessageEvent) {
        if (binding == null) {
            // 视图已销毁，忽略事件
            Log.w("HomeFragment", "视图已销毁，忽略事件: ${event.code}")
            return
        }

        when (event.code) {
            0 -> {
                // Code 0 binds the ad even when AppSettings.adEnabled is false.
                bindFeedAd(requireBinding().adContainer)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // adShown is reset on every resume and set again whenever bindFeedAd runs.
        adShown = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireBinding().swipeRefresh.setOnRefreshListener { startFullRescan() }
        // Plays the whole mix starting at its first song, using the same fallback to the daily mix
        // as shuffleMix; when both are empty the tap does nothing.
        requireBinding().yourMixCard.setOnClickListener {
            val target = yourMixSongs.ifEmpty { dailyMixSongs }.firstOrNull() ?: return@setOnClickListener
            playQueue(target, yourMixSongs.ifEmpty { dailyMixSongs }, getString(R.string.home_your_mix_title).replace('\n', ' '))
        }
        requireBinding().shuffleButton.setOnClickListener { shuffleMix() }
        requireBinding().rescanButton.setOnClickListener { rescanOrRequestPermission() }
        requireBinding().dailyMixCard.setOnClickListener { openDailyMix() }
        requireBinding().recentlyPlayedCard.setOnClickListener { openRecentlyPlayed() }
        requireBinding().statsCard.setOnClickListener { openStats() }
        requireBinding().statsTile.setOnClickListener { openStats() }

        requireBinding().heroBackground.background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(
            resolveThemeColor(requireContext(), androidx.appcompat.R.attr.colorPrimary),
            resolveThemeColor(requireContext(), com.google.android.material.R.attr.colorTertiary)
        ))

        // First-load timer: for 1.2 s an empty library shows the loading state, then updateUi
        // switches to the empty message if songs are still missing.
        viewLifecycleOwner.lifecycleScope.launch {
            delay(1200)
            initialLoadDone = true
            updateUi()
        }

        collectStateFlows()

        // The ad is bound on view creation only when AppSettings.adEnabled is set; a sync finish
        // and event code 0 call bindFeedAd again.
        if (binding != null && AppSettings.adEnabled) {
            bindFeedAd(requireBinding().adContainer)
        }
    }

    private fun updateUi() {
        if (binding == null) return
        // Permission is checked again on every redraw, so a permission revoked in settings shows
        // up on the next emission.
        val hasPermission = PermissionChecker.hasPermission(requireContext())
        // Before the first load finishes, an empty library shows the loading state instead of the empty info
        val mixEmpty = hasPermission && yourMixSongs.isEmpty() && dailyMixSongs.isEmpty() && !initialLoadDone
        // Without permission no scan can run, so loading and rescan flags are cleared and the
        // spinner is stopped.
        if (!hasPermission) {
            isStatsLoading = false
            rescanning = false
            scanPending = false
            requireBinding().swipeRefresh.isRefreshing = false
        }
        requireBinding().emptyState.visibility = if (mixEmpty) View.VISIBLE else View.GONE
        // The empty message shows when loading is over and either permission is missing or both
        // mixes are empty. The same view carries the permission text in that case.
        requireBinding().emptyInfo.visibility = if (!mixEmpty && (!hasPermission || (yourMixSongs.isEmpty() && dailyMixSongs.isEmpty()))) View.VISIBLE else View.GONE
        requireBinding().yourMixCard.visibility = if (hasPermission && (yourMixSongs.isNotEmpty() || dailyMixSongs.isNotEmpty())) View.VISIBLE else View.GONE
        requireBinding().dailyMixSection.visibility = if (hasPermission && dailyMixSongs.isNotEmpty()) View.VISIBLE else View.GONE
        // The recent header appears only from four recent songs upward, though the grid below is
        // rebuilt for any count.
        requireBinding().recentHeader.visibility = if (hasPermission && recentSongs.size >= 4) View.VISIBLE else View.GONE
        // Elvis binds tighter than >, so this reads (totalPlayCount or 0) > 0; missing stats hide
        // the card.
        requireBinding().statsCard.visibility = if (hasPermission && stats?.totalPlayCount ?: 0 > 0) View.VISIBLE else View.GONE
        if (hasPermission) {
            requireBinding().emptyInfo.findViewById<TextView>(R.id.home_empty_title).setText(R.string.home_empty_placeholder_title)
            requireBinding().emptyInfo.findViewById<TextView>(R.id.home_empty_subtitle).setText(R.string.home_empty_placeholder_subtitle)
            requireBinding().rescanButton.setText(R.string.home_empty_placeholder_refresh)
            requireBinding().rescanButton.setIconResource(R.drawable.rounded_hourglass_24)
        } else {
            requireBinding().emptyInfo.findViewById<TextView>(R.id.home_empty_title).setText(R.string.home_permission_title)
            requireBinding().emptyInfo.findViewById<TextView>(R.id.home_empty_subtitle).setText(R.string.home_permission_subtitle)
            requireBinding().rescanButton.setText(R.string.home_permission_action)
            requireBinding().rescanButton.setIconResource(R.drawable.rounded_key_vertical_24)
        }
        // The sections are rebuilt even without permission; their visibility was already set
        // above.
        bindMixSection()
        bindRecentGrid()
        bindStats()
    }

    private fun bindFeedAd(container: FrameLayout) {
        if (binding == null) { Log.w("HomeFragment", "bindFeedAd: _binding is null, abort"); return }
        adShown = true
        // adAttempts is reset and the container made visible before each show call, so the slot is
        // visible even if the SDK call throws.
        adAttempts = 0
        container.visibility = View.VISIBLE

        // A failing show call is tried once more with the same arguments; a second failure is
        // dropped silently.
        try {
            AdSdk.showFeedAd(requireActivity(), container, "首页信息流")
        } catch (e: Exception) {
            try { AdSdk.showFeedAd(requireActivity(), container, "首页信息流") } catch (_: Exception) {
            }
        }
    }

    private suspend fun collectStats() {
        // homeOverview belongs to the StatsViewModel held in queueViewModel; each summary replaces
        // the field and triggers a full redraw.
        queueViewModel.homeOverview.collect { stats ->
            this.stats = stats
            updateUi()
        }
    }

    private suspend fun collectPlayerState() {
        // Player state drives the current-song highlight and the equalizer, so every state change
        // rebuilds the rows and cards.
        viewModel.playerState.collect { state ->
            playerState = state
            updateUi()
        }
    }

    private suspend fun collectDailyMix() {
        viewModel.dailySongs.collect { songs ->
            dailyMixSongs = songs
            updateUi()
        }
    }

    private suspend fun collectRecent() {
        viewModel.recentSongs.collect { songs ->
            recentSongs = songs
            updateUi()
        }
    }

    private suspend fun collectRefreshing() {
        scanViewModel.syncingState.collect { refreshing ->
            if (refreshing) {
                if (rescanning) {
                    isStatsLoading = true
                    lastUpdateMillis = System.currentTimeMillis()
                    scanPending = true
                    requireBinding().swipeRefresh.isRefreshing = true
                }
                // Scans that were not requested by a rescan leave the refresh indicator alone.
            } else {
                // Keeps the spinner up for at least 2 s from sync start. Example: a sync ending
                // after 500 ms waits another 1500 ms; one ending after 3 s does not wait.
                if (isStatsLoading) {
                    val elapsed = System.currentTimeMillis() - lastUpdateMillis
                    if (elapsed < MIN_HOME_STATUS_REFRESH_MS && lastUpdateMillis > 0L) {
                        delay(MIN_HOME_STATUS_REFRESH_MS - elapsed)
                    }
                }
                isStatsLoading = false
                lastUpdateMillis = 0L
                // Null-safe access, since the view may be gone once the delay ends.
                binding?.swipeRefresh?.isRefreshing = false
                // The toast and the ad reload happen only for the end of a sync this fragment
                // started and saw begin; the flags are then cleared for the next rescan.
                if (scanPending) {
                    Toast.makeText(requireContext(), getString(R.string.settings_toast_library_sync_finished), Toast.LENGTH_SHORT).show()
                    if (binding != null && AppSettings.adEnabled) {
                        bindFeedAd(requireBinding().adContainer)
                    }
                    rescanning = false
                    scanPending = false
                }
            }
            // The flag holds the previous emission, so requestFeedAd runs once per true-to-false
            // change. A first emission of false does nothing, since the flag starts false.
            if (feedAdRequestedDuringScan && !refreshing) {
                viewModel.requestFeedAd()
            }
            feedAdRequestedDuringScan = refreshing
        }
    }
}
