/*
 * Builds a behavior settings screen with three switch rows created in code. The rows mirror the
 * settings state of one view model and send user toggles back to it, beside a mini player driven
 * by a second view model. onCreate sets up the layout, system bars, insets and ads, then adds the
 * rows before binding the mini player and starting collection, so renderState finds every row in
 * settingRows. State updates set the switches with callbacks muted, so only user toggles reach the
 * setters. Player state updates the card's visibility, text, play icon and artwork, and view-model
 * messages appear as toasts.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.ContentUris
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.core.net.toUri
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors
import com.google.android.material.materialswitch.MaterialSwitch
import com.sysatia.kuring.gminit.AdSdk
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.BehaviorSettingsBinding
import coil.target.Target as Displayable
import coil.size.Scale as ImageScale
import unnamed.AppearanceSettingsViewModel
import unnamed.BackupUiState
import unnamed.PlayerViewModel2
import coil.Coil
import coil.request.ImageRequest
import coil.size.Precision

@AndroidEntryPoint
class BehaviorSettingsActivity : Hilt_BehaviorSettingsActivity() {
    private lateinit var binding: BehaviorSettingsBinding
    /**
     * Handle of the current artwork load, disposed before each new load so an older, slower
     * request cannot replace newer artwork.
     */
    private var artRequest: coil.request.Disposable? = null
    private val playerViewModel: AppearanceSettingsViewModel by viewModels()
    private val viewModel: PlayerViewModel2 by viewModels()
    /**
     * Rows keyed by "folders", "player" and "haptics"; addSettingRow and renderState must use the
     * same keys, since an unknown key makes setSwitchChecked do nothing.
     */
    private val settingRows = mutableMapOf<String, View>()
    /**
     * True only while setSwitchChecked is applying state, so switch listeners skip the view-model
     * setter.
     */
    private var suppressSwitchCallbacks = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = BehaviorSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Styling and inset setup run right after setContentView, before any rows are added.
        applySystemBarColors()
        setupInsetListeners()
        AdSdk.showInterstitial(this, "设置外观页面插屏")
        AdSdk.showFeedAd(this, binding.adContainer, "设置外观页面信息流")
        binding.toolbar.setNavigationOnClickListener { finish() }
        // Rows must exist before observeSettingsState starts, or the first rendered state would
        // find no switches to update.
        addSettingsSections()
        bindMiniPlayerControls()
        observeSettingsState()
    }

    private fun applySystemBarColors() {
        val surfaceColor = MaterialColors.getColor(binding.root, com.google.android.material.R.attr.colorSurface)
        @Suppress("DEPRECATION")
        window.statusBarColor = surfaceColor
        @Suppress("DEPRECATION")
        window.navigationBarColor = surfaceColor
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // Light surfaces get dark bar icons: a white surface has luminance 1.0, which is above
        // 0.5, so both bars are marked light.
        val isLightSystemBars = ColorUtils.calculateLuminance(surfaceColor) > 0.5
        controller.isAppearanceLightStatusBars = isLightSystemBars
        controller.isAppearanceLightNavigationBars = isLightSystemBars
    }

    /**
     * Views are appended to binding.content in call order, so this order is the on-screen order of
     * the headers and rows.
     */
    private fun addSettingsSections() {
        addSectionHeader(R.string.settings_folders_section)
        addSettingRow(
            key = "folders",
            iconRes = R.drawable.rounded_folder_24,
            titleRes = R.string.settings_folder_back_gesture_title,
            subtitleRes = R.string.settings_folder_back_gesture_subtitle,
            onCheckedChange = playerViewModel::setFolderBackGestureNavigation,
        )

        addSectionHeader(R.string.settings_player_gestures_section)
        addSettingRow(
            key = "player",
            iconRes = R.drawable.rounded_touch_app_24,
            titleRes = R.string.settings_tap_bg_closes_title,
            subtitleRes = R.string.settings_tap_bg_closes_subtitle,
            onCheckedChange = playerViewModel::setTapBackgroundClosesPlayer,
        )

        addSectionHeader(R.string.settings_haptics_section)
        addSettingRow(
            key = "haptics",
            iconRes = R.drawable.rounded_notifications_active_24,
            titleRes = R.string.settings_haptic_feedback_title,
            subtitleRes = R.string.settings_haptic_feedback_subtitle,
            onCheckedChange = playerViewModel::setHapticsEnabled,
        )
    }

    private fun addSectionHeader(titleRes: Int) {
        binding.content.addView(
            TextView(this).apply {
                setText(titleRes)
                setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_TitleMedium)
                setTextColor(MaterialColors.getColor(this, com.google.android.material.R.attr.colorSecondary))
                // Density-scaled padding; at density 2.0 this is 40px left, 52px top and 16px
                // bottom.
                setPadding(dpToPx(20), dpToPx(26), 0, dpToPx(8))
            },
        )
    }

    private fun addSettingRow(
        key: String,
        iconRes: Int,
        titleRes: Int,
        subtitleRes: Int,
        onCheckedChange: (Boolean) -> Unit,
    ) {
        // Inflated with the parent for layout params but not attached; it is attached only after
        // its views and listeners are set up.
        val row = layoutInflater.inflate(R.layout.item_appearance_switch, binding.content, false)
        row.findViewById<ImageView>(R.id.setting_icon).setImageResource(iconRes)
        row.findViewById<TextView>(R.id.setting_title).setText(titleRes)
        row.findViewById<TextView>(R.id.setting_subtitle).setText(subtitleRes)
        val switch = row.findViewById<MaterialSwitch>(R.id.setting_switch)
        // Every change, from a tap or from code, reaches this listener; only the suppress flag
        // separates user input from state sync.
        switch.setOnCheckedChangeListener { _, checked ->
            if (!suppressSwitchCallbacks) {
                onCheckedChange(checked)
            }
        }
        // Tapping anywhere on the row flips the switch, which then goes through the same listener
        // as a direct switch tap.
        row.setOnClickListener { switch.isChecked = !switch.isChecked }
        settingRows[key] = row
        binding.content.addView(row)
    }

    // Updates a switch from state without forwarding the change back to the view model.
    private fun setSwitchChecked(key: String, checked: Boolean) {
        // Works because the switch calls its listener synchronously inside the isChecked setter,
        // before the flag is reset below.
        suppressSwitchCallbacks = true
        settingRows[key]?.findViewById<MaterialSwitch>(R.id.setting_switch)?.isChecked = checked
        suppressSwitchCallbacks = false
    }

    private fun renderState(state: BackupUiState) {
        // Called for every emitted state; setting a switch to its current value does not call its
        // listener.
        setSwitchChecked("folders", state.folderBackGestureNavigation)
        setSwitchChecked("player", state.tapBackgroundClosesPlayer)
        setSwitchChecked("haptics", state.hapticEnabled)
    }

    private fun bindMiniPlayerControls() {
        binding.root.findViewById<MaterialCardView>(R.id.settings_mini_player).setOnClickListener {
            startActivity(Intent(this, PlayerActivity::class.java))
        }
        binding.root.findViewById<ImageButton>(R.id.settings_mini_previous).setOnClickListener { viewModel.skipToPrevious() }
        binding.root.findViewById<ImageButton>(R.id.settings_mini_play).setOnClickListener { viewModel.togglePlayPause() }
        binding.root.findViewById<ImageButton>(R.id.settings_mini_next).setOnClickListener { viewModel.skipToNext() }
    }

    private fun updateMiniPlayerUi(song: Song?, isPlaying: Boolean) {
        val mini = binding.root.findViewById<MaterialCardView>(R.id.settings_mini_player)
        // A null song hides the card and returns before any text, icon or artwork is touched.
        mini.visibility = if (song == null) View.GONE else View.VISIBLE
        if (song == null) return
        binding.root.findViewById<TextView>(R.id.settings_mini_title).text = song.title
        binding.root.findViewById<TextView>(R.id.settings_mini_artist).text = song.displayArtist
        binding.root.findViewById<ImageButton>(R.id.settings_mini_play).setImageResource(
            if (isPlaying) R.drawable.rounded_pause_filled_24 else R.drawable.rounded_play_arrow_filled_24,
        )
        loadAlbumArtwork(song, binding.root.findViewById(R.id.settings_mini_artwork))
    }

    private fun loadAlbumArtwork(song: Song, target: ImageView) {
        artRequest?.dispose()
        // A non-blank album art string wins; otherwise a positive albumId is appended to the media
        // album-art URI. With a blank string and albumId 0, the request data is null.
        val artworkUri = song.albumArtUriString.takeUnless { it.isNullOrBlank() }?.toUri()
            ?: song.albumId.takeIf { it > 0L }?.let { albumId ->
                ContentUris.withAppendedId("content://media/external/audio/albumart".toUri(), albumId)
            }
        artRequest = Coil.imageLoader(this).enqueue(
            ImageRequest.Builder(this)
                .data(artworkUri)
                .size(dpToPx(132))
                .precision(Precision.INEXACT)
                .scale(ImageScale.FIT)
                .placeholder(R.drawable.rounded_music_note_24)
                .error(R.drawable.rounded_music_note_24)
                .target(object : Displayable {
                    override fun onStart(placeholder: Drawable?) {
                        // Clears padding and tint before showing the placeholder. They are not
                        // restored, so later loaded art also shows unpadded and untinted.
                        target.setPadding(0, 0, 0, 0)
                        target.imageTintList = null
                        target.setImageDrawable(placeholder)
                    }

                    override fun onSuccess(result: Drawable) {
                        target.setImageDrawable(result)
                    }

                    // On failure the placeholder set in onStart stays visible, and the builder's
                    // error drawable is never applied by this target.
                    override fun onError(error: Drawable?) = Unit
                })
                .build(),
        )
    }

    private fun observeSettingsState() {
        lifecycleScope.launch {
            // Collectors run only while the activity is at least STARTED. They are cancelled on
            // stop and restarted on start, so the switches and mini player re-render from current
            // state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    playerViewModel.uiState.collect { state -> renderState(state) }
                }
                launch {
                    viewModel.playerState.collect { state ->
                        updateMiniPlayerUi(state.song, state.isPlaying)
                    }
                }
                launch {
                    viewModel.messages.collect { message ->
                        Toast.makeText(this@BehaviorSettingsActivity, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    private fun setupInsetListeners() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { view, insets ->
            val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.updatePadding(top = statusBarInsets.top)
            // Toolbar grows by the status bar inset; at density 3 with a 72px inset, the height is
            // 192 + 72 = 264px.
            view.layoutParams.height = dpToPx(64) + statusBarInsets.top
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView) { view, insets ->
            val navigationInsets = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            view.updatePadding(bottom = navigationInsets.bottom)
            val mini = binding.root.findViewById<View>(R.id.settings_mini_player)
            mini.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                // Keeps the mini player 8dp above the navigation bar. The scroll view's bottom
                // padding uses the same inset.
                bottomMargin = dpToPx(8) + navigationInsets.bottom
            }
            insets
        }
        // Dispatches insets at once so both listeners run on the first layout, not only on later
        // inset changes.
        ViewCompat.requestApplyInsets(binding.root)
    }

    /**
     * Truncates toward zero; 8dp at density 2.75 gives 22px.
     */
    private fun dpToPx(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()
}
