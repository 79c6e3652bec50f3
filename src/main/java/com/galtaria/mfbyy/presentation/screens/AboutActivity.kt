/*
 * Runs an about screen that opens the agreement, privacy and feedback pages and shows a mini
 * player bar mirroring playback from PlayerViewModel2. onCreate inflates the layout, requests the
 * ad placements, colors the system bars, wires the clicks, and only then starts collecting player
 * state. Collection runs only while the activity is at least STARTED. Each emitted state shows or
 * hides the bar and, when a song is present, fills its text, play icon and artwork, cancelling the
 * previous artwork load first.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.ContentUris
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors
import com.sysatia.kuring.gminit.AdSdk
import com.galtaria.mfbyy.AppSettings
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import coil.ImageLoader
import coil.request.ImageRequest
import coil.size.Scale as ImageScale
import unnamed.PlayerViewModel2
import coil.size.Precision

@AndroidEntryPoint
class AboutActivity : Hilt_AboutActivity() {

    /**
     * Hilt supplies this activity-scoped view model; it is created lazily on first access, which
     * happens in setupListeners or collectPlaybackState.
     */
    private val viewModel: PlayerViewModel2 by viewModels()
    /**
     * Holds the in-flight artwork load so the next loadAlbumArt call can cancel it before starting
     * another.
     */
    private var artRequest: coil.request.Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passing true keeps content inside the system bars, so the bars show the colors set in
        // applySystemBarColors rather than drawing over the layout.
        WindowCompat.setDecorFitsSystemWindows(window, true)
        setContentView(R.layout.fragment_about_view)
        AdSdk.showInterstitial(this, "设置关于页面插屏")
        AdSdk.showFeedAd(this, findViewById<ViewGroup>(R.id.About_ad_container), "设置关于页面信息流")
        applySystemBarColors()
        setupListeners()
        collectPlaybackState()
    }

    private fun applySystemBarColors() {
        // Resolves the theme's colorSurface attribute, falling back to black when the theme does
        // not define it.
        val windowBackground = MaterialColors.getColor(this, com.google.android.material.R.attr.colorSurface, Color.BLACK)
        window.statusBarColor = windowBackground
        window.navigationBarColor = windowBackground
        // Luminance above 0.5 counts as light: white gives 1.0 and requests dark bar icons, while
        // black gives 0.0 and keeps light icons.
        val isLightBackground = androidx.core.graphics.ColorUtils.calculateLuminance(windowBackground) > 0.5
        val insetsController = WindowInsetsControllerCompat(window, window.decorView)
        insetsController.isAppearanceLightStatusBars = isLightBackground
        insetsController.isAppearanceLightNavigationBars = isLightBackground
    }

    private fun setupListeners() {
        findViewById<MaterialToolbar>(R.id.about_toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<View>(R.id.about_user_agreement).setOnClickListener {
            openWebPage(AppSettings.userAgreementUrl, "用户协议")
        }
        findViewById<View>(R.id.about_privacy_policy).setOnClickListener {
            openWebPage(AppSettings.privacyPolicyUrl, "隐私政策")
        }
        findViewById<View>(R.id.about_feedback).setOnClickListener {
            startActivity(Intent(this, FeedbackActivity::class.java))
        }
        findViewById<TextView>(R.id.about_version).text = "v1.0.5.3"
        findViewById<MaterialCardView>(R.id.settings_mini_player).setOnClickListener {
            startActivity(Intent(this, PlayerActivity::class.java))
        }
        findViewById<ImageButton>(R.id.settings_mini_previous).setOnClickListener {
            viewModel.skipToPrevious()
        }
        findViewById<ImageButton>(R.id.settings_mini_play).setOnClickListener {
            viewModel.togglePlayPause()
        }
        findViewById<ImageButton>(R.id.settings_mini_next).setOnClickListener {
            viewModel.skipToNext()
        }
    }

    private fun openWebPage(url: String, title: String) {
        startActivity(WebViewActivity.createIntent(this, url, title))
    }

    private fun collectPlaybackState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // The collector is cancelled when the activity stops and restarted on start, so
                // views are updated only while the screen is visible.
                viewModel.playerState.collect { state ->
                    updateMiniPlayer(state.currentSong, state.isPlaying)
                }
            }
        }
    }

    private fun updateMiniPlayer(song: Song?, isPlaying: Boolean) {
        val miniPlayer = findViewById<MaterialCardView>(R.id.settings_mini_player)
        // With no song the bar is hidden and the method returns early. The previous title and
        // artwork stay in the hidden views.
        miniPlayer.visibility = if (song == null) View.GONE else View.VISIBLE
        song ?: return

        findViewById<TextView>(R.id.settings_mini_title).text = song.title
        findViewById<TextView>(R.id.settings_mini_artist).text = song.displayArtist
        findViewById<ImageButton>(R.id.settings_mini_play).setImageResource(
            if (isPlaying) R.drawable.rounded_pause_filled_24 else R.drawable.rounded_play_arrow_filled_24
        )

        val artwork = findViewById<ImageView>(R.id.settings_mini_artwork)
        loadAlbumArt(song, artwork)
    }

    private fun loadAlbumArt(song: Song, imageView: ImageView) {
        artRequest?.dispose()
        // Prefer the stored artwork URI, otherwise fall back to the media store album art for the album id.
        val artworkUri = song.albumArtUriString
            ?.takeIf { it.isNotBlank() }
            ?.let { Uri.parse(it) }
            ?: song.albumId
                .takeIf { it > 0L }
                ?.let { albumId ->
                    ContentUris.withAppendedId(
                        Uri.parse("content://media/external/audio/albumart"),
                        albumId
                    )
                }

        val imageLoader = ImageLoader(this)
        // The 132 dp bound is converted to pixels. With INEXACT precision, the decoded bitmap may
        // differ from that size, and FIT keeps the whole image inside it.
        artRequest = imageLoader.enqueue(
            ImageRequest.Builder(this)
                .data(artworkUri)
                .size(dpToPx(132))
                .precision(Precision.INEXACT)
                .scale(ImageScale.FIT)
                .placeholder(R.drawable.rounded_music_note_24)
                .error(R.drawable.rounded_music_note_24)
                .target(object : coil.target.Target {
                    // The placeholder is never applied here, so the previous artwork stays visible
                    // until the request succeeds or fails.
                    override fun onStart(placeholder: android.graphics.drawable.Drawable?) = Unit

                    override fun onSuccess(result: android.graphics.drawable.Drawable) {
                        imageView.setImageDrawable(result)
                    }

                    override fun onError(error: android.graphics.drawable.Drawable?) {
                        // Padding and tint are cleared only on error, so the fallback note icon is
                        // shown unpadded and untinted. onSuccess leaves both as they were.
                        imageView.setPadding(0, 0, 0, 0)
                        imageView.imageTintList = null
                        imageView.setImageDrawable(error)
                    }
                })
                .build()
        )
    }

    /**
     * Truncates toward zero; for example, 132 dp at density 2.75 gives 363.0, which becomes 363
     * px.
     */
    private fun dpToPx(value: Int): Int {
        return (value * resources.displayMetrics.density).toInt()
    }
}
