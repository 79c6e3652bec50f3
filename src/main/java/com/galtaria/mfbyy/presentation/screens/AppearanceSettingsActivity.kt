/*
 * Builds an appearance settings screen in code and keeps it in step with
 * AppearanceSettingsViewModel. onCreate inflates the binding, fits the toolbar, scroll view and
 * mini player to the system-bar insets, and fills settingsContainer with section headers, choice
 * rows and switch rows. Each row is registered in rowViews under a string key, and renderState
 * later looks rows up by those keys to write current values and switch states. The
 * updatingSwitches flag stops those writes from echoing back through the switch listeners. Choice
 * rows open a bottom sheet, a slider dialog or a full-screen palette dialog, each of which passes
 * the chosen value to the view model, while the mini player forwards its buttons to
 * playerViewModel.
 */
package com.galtaria.mfbyy.presentation.screens

import android.app.Dialog
import android.content.ContentUris
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatDelegate
import androidx.compose.ui.graphics.toArgb
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.net.toUri
import androidx.core.view.HapticFeedbackConstantsCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import coil.imageLoader
import coil.request.ImageRequest
import coil.size.Precision
import coil.size.Scale
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.materialswitch.MaterialSwitch
import com.sysatia.kuring.gminit.AdSdk
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ActivityAppearanceSettingsBinding
import unnamed.AppLanguages
import unnamed.AppearanceSettingsViewModel
import unnamed.BackupUiState
import unnamed.CollagePattern
import unnamed.PaletteStyle
import unnamed.PlayerViewModel2
import unnamed.StatusBarStyler

@AndroidEntryPoint
class AppearanceSettingsActivity : Hilt_AppearanceSettingsActivity() {
    /**
     * Assigned first thing in onCreate. The settingsContainer getter and every binding.root lookup
     * depend on it, so calling any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityAppearanceSettingsBinding
    /**
     * The Coil request for the mini player artwork that is still in flight. loadAlbumArt disposes
     * it before enqueuing a new one, so a slow load for an earlier song cannot replace the image
     * of a newer one.
     */
    private var artRequest: coil.request.Disposable? = null
    /**
     * Both view models are scoped to this activity's ViewModelStore, so they survive the
     * recreate() that the language sheet triggers.
     */
    internal val viewModel: AppearanceSettingsViewModel by viewModels()
    internal val playerViewModel: PlayerViewModel2 by viewModels()
    /**
     * Maps the literal keys passed in buildSettingsRows to their inflated rows. A key that
     * renderState uses but no row registered resolves to null, and the safe-call chains then do
     * nothing. Registering the same key twice keeps only the later row.
     */
    private val rowViews = mutableMapOf<String, View>()
    private var isActive = true
    /**
     * True only while setSwitchState assigns isChecked. The switch listener returns at once while
     * it is set.
     */
    private var updatingSwitches = false

    /**
     * Reads through binding on every access, so it is valid only after onCreate has assigned
     * binding.
     */
    private val settingsContainer: LinearLayout
        get() = binding.settingsContainer

    /**
     * The order of steps matters. The binding must exist before applySystemBars resolves theme
     * colours from binding.root. The rows must be in rowViews before collectUiState starts, so the
     * first rendered state has rows to fill.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAppearanceSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applySystemBars()
        setupInsets()
        // Runs after setContentView so that binding.adContainer is already attached to the window.
        AdSdk.showInterstitial(this, "设置外观页面插屏")
        AdSdk.showFeedAd(this, binding.adContainer, "设置外观页面信息流")

        binding.toolbar.setNavigationOnClickListener { finish() }
        buildSettingsRows()
        bindMiniPlayerControls()
        // Started last so that state arriving immediately finds every row already built.
        collectUiState()
    }

    /**
     * Grows the toolbar by the status-bar inset and lifts the scroll content and the mini player
     * above the navigation bar. For example, with a 24 px status bar at density 2.75, the toolbar
     * height becomes 176 + 24 = 200 px.
     */
    private fun setupInsets() {
        ViewCompat.setOnApplyWindowInsetsListener(binding.toolbar) { v, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            // Sets absolute values rather than adding to the current ones. The listener can run
            // again, for example after rotation, and recomputing from the fixed 64 dp base keeps
            // each run from stacking another inset.
            v.setPadding(v.paddingLeft, top, v.paddingRight, v.paddingBottom)
            v.layoutParams.height = dpToPx(64) + top
            // Returns the insets unconsumed.
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(binding.scrollView) { v, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottom)
            // The cast to CoordinatorLayout.LayoutParams requires the mini player's parent to be a
            // CoordinatorLayout. Any other parent throws ClassCastException here.
            val mini = binding.root.findViewById<View>(R.id.settings_mini_player)
            val params = mini.layoutParams as CoordinatorLayout.LayoutParams
            // Keeps an 8 dp gap above the navigation bar. For example, a 48 px bar at density 3
            // gives 24 + 48 = 72 px.
            params.bottomMargin = dpToPx(8) + bottom
            // Reassigning layoutParams makes the view lay out again with the new margin. Changing
            // the field alone would not.
            mini.layoutParams = params
            insets
        }
        // Asks for an inset pass now, so both listeners run for the current window instead of
        // waiting for the next change.
        ViewCompat.requestApplyInsets(binding.root)
    }

    /**
     * Rows appear on screen in the order of these calls. Each key must match the string that
     * renderState and setSwitchState use, or that row never shows state.
     */
    private fun buildSettingsRows() {
        addSectionHeader(R.string.settings_global_theme_section)
        addChoiceRow("language", R.drawable.rounded_settings_24, R.string.settings_app_language_title, R.string.settings_app_language_subtitle) { openLanguageSheet() }
        addChoiceRow("theme", R.drawable.rounded_light_mode_24, R.string.settings_app_theme_title, R.string.settings_app_theme_subtitle) { openThemeSheet() }
        // Each switch row receives an adapter object as its (Boolean) -> Unit action. The listener
        // calls it with the new checked state only when the user changes the switch.
        addSwitchRow("smooth", R.drawable.rounded_rounded_corner_24, R.string.settings_smooth_corners_title, R.string.settings_smooth_corners_subtitle, SmoothCornersAdapter(viewModel))
        addSwitchRow("blur", R.drawable.rounded_broken_image_24, R.string.settings_disable_blur_all_over_title, R.string.settings_disable_blur_all_over_subtitle, DisableBlurAllOverAdapter(viewModel))
        addSwitchRow("scrollbar", R.drawable.rounded_align_justify_space_even_24, R.string.settings_show_scrollbar_title, R.string.settings_show_scrollbar_subtitle, ShowScrollbarAdapter(viewModel))
        addSectionHeader(R.string.settings_now_playing_section)
        addChoiceRow("playerTheme", R.drawable.rounded_play_circle_24, R.string.settings_player_theme_title, R.string.settings_player_theme_subtitle) { openPlayerThemeSheet() }
        addSwitchRow("fileInfo", R.drawable.rounded_attach_file_24, R.string.settings_show_player_file_info_title, R.string.settings_show_player_file_info_subtitle, PlayerFileInfoAdapter(viewModel))
        // Only the palette row and the navRadius row pass chevron = true. These two open a dialog
        // instead of an option sheet.
        addChoiceRow("palette", R.drawable.rounded_palette_24, R.string.settings_album_art_palette_title, R.string.settings_album_art_palette_subtitle, chevron = true) { showPaletteScreen() }
        addChoiceRow("carousel", R.drawable.rounded_view_carousel_24, R.string.settings_carousel_style_title, R.string.settings_carousel_style_subtitle) { openCarouselStyleSheet() }
        addSectionHeader(R.string.settings_home_collage_section)
        addChoiceRow("collage", R.drawable.rounded_view_column_24, R.string.settings_collage_pattern_title, R.string.settings_collage_pattern_subtitle) { openCollagePatternSheet() }
        addSwitchRow("rotate", R.drawable.rounded_shuffle_24, R.string.settings_auto_rotate_patterns_title, R.string.settings_auto_rotate_patterns_subtitle, CollageAutoRotateAdapter(viewModel))
        addSectionHeader(R.string.settings_navigation_bar_section)
        addChoiceRow("navStyle", R.drawable.rounded_palette_24, R.string.settings_navbar_style_title, R.string.settings_navbar_style_subtitle) { showNavbarStyleSheet() }
        addSwitchRow("compact", R.drawable.rounded_view_week_24, R.string.settings_compact_mode_title, R.string.settings_compact_mode_subtitle, NavBarCompactModeAdapter(viewModel))
        addChoiceRow("navRadius", R.drawable.rounded_rounded_corner_24, R.string.settings_navbar_corner_title, R.string.settings_navbar_corner_subtitle, chevron = true) { showNavbarCornerDialog() }
        addSectionHeader(R.string.settings_lyrics_screen_section)
        addSwitchRow("immersive", R.drawable.rounded_lyrics_24, R.string.settings_immersive_lyrics_title, R.string.settings_immersive_lyrics_subtitle, ImmersiveLyricsAdapter(viewModel))
        addChoiceRow("lyricsDelay", R.drawable.rounded_timer_24, R.string.settings_auto_hide_delay_title, R.string.settings_auto_hide_delay_subtitle) { openAutoHideDelaySheet() }
        addSectionHeader(R.string.settings_app_navigation_section)
        addChoiceRow("launchTab", R.drawable.rounded_home_24, R.string.settings_default_tab_title, R.string.settings_default_tab_subtitle) { openDefaultTabSheet() }
        addChoiceRow("libraryNav", R.drawable.rounded_library_music_24, R.string.settings_library_navigation_title, R.string.settings_library_navigation_subtitle) { openLibraryNavSheet() }
    }

    /**
     * repeatOnLifecycle(STARTED) runs launchCollectors each time the activity reaches STARTED and
     * cancels that block when the activity stops. Collection therefore pauses while the screen is
     * in the background and starts again on return.
     */
    private fun collectUiState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launchCollectors(this@AppearanceSettingsActivity)
            }
        }
    }

    /**
     * Writes every field of the state onto its row, by key. Values without a match fall back to a
     * default. The theme and language rows fall back to an empty string. The player theme,
     * carousel, navbar, launch tab and library rows fall back to their first or default label, so
     * for example any playerTheme other than "dynamic" shows the album-art label.
     */
    internal fun renderState(state: BackupUiState) {
        val languageLabels = AppLanguages.optionsFor(this)
        // A language code missing from the options map shows an empty value instead of failing.
        setRowValue("language", languageLabels[state.language] ?: "")
        setRowValue("theme", when (state.theme) {
            "light" -> getString(R.string.settings_theme_light)
            "dark" -> getString(R.string.settings_theme_dark)
            "follow_system" -> getString(R.string.settings_theme_follow_system)
            else -> ""
        })
        setSwitchState("blur", state.blurDisabled)
        setSwitchState("scrollbar", state.scrollbarVisible)
        // Applies the scroll-bar setting to this screen's own ScrollView as well as to its switch.
        binding.scrollView.isVerticalScrollBarEnabled = state.scrollbarVisible
        setRowValue("playerTheme", getString(
            if (state.playerTheme == "dynamic") R.string.settings_player_theme_dynamic
            else R.string.settings_player_theme_album_art
        ))
        setSwitchState("fileInfo", state.fileInfoVisible)
        setRowValue("palette", state.paletteStyle.label)
        // Replaces the static subtitle set in addChoiceRow with a formatted string that takes the
        // palette label as its argument.
        rowViews["palette"]?.findViewById<TextView>(R.id.setting_subtitle)?.text =
            getString(R.string.settings_album_art_palette_subtitle, state.paletteStyle.label)
        setRowValue("carousel", getString(
            if (state.carouselStyle == "one_peek") R.string.settings_carousel_one_peek
            else R.string.settings_carousel_no_peek
        ))
        setRowValue("collage", state.collagePattern.label)
        setSwitchState("rotate", state.autoRotate)
        setRowValue("navStyle", getString(
            if (state.navbarStyle == "full_width") R.string.settings_navbar_style_full_width
            else R.string.settings_navbar_style_default
        ))
        setSwitchState("compact", state.compactMode)
        // Shows the raw dp number, for example 24 → "24 dp".
        setRowValue("navRadius", "${state.navbarCornerDp} dp")
        setSwitchState("immersive", state.immersiveLyrics)
        // The delay row is hidden while immersive lyrics is off, but it is still updated, so it
        // shows the right value once it becomes visible.
        rowViews["lyricsDelay"]?.isVisible = state.immersiveLyrics
        // Uses integer division. For example, 4500 ms shows "4 s", and any value under 1000 ms
        // shows "0 s".
        setRowValue("lyricsDelay", "${state.autoHideDelayMs / 1000} s")
        // Only "Search" and "Library" map to their own labels. "Home" and any unknown tab show the
        // home label.
        setRowValue("launchTab", getString(when (state.launchTab) {
            "Search" -> R.string.settings_default_tab_search
            "Library" -> R.string.settings_default_tab_library
            else -> R.string.settings_default_tab_home
        }))
        setRowValue("libraryNav", getString(
            if (state.libraryNavStyle == "compact_pill") R.string.settings_library_nav_compact_pill
            else R.string.settings_library_nav_tab_row
        ))
    }

    /**
     * Appends a header to the end of the container, so headers land between rows only because
     * buildSettingsRows calls these in order. MaterialColors.getColor throws if the theme does not
     * define colorSecondary.
     */
    private fun addSectionHeader(titleRes: Int) {
        val container = settingsContainer
        val text = TextView(this).apply {
            setText(titleRes)
            setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_TitleMedium)
            setTextColor(MaterialColors.getColor(this, com.google.android.material.R.attr.colorSecondary))
            setPadding(dpToPx(20), dpToPx(26), 0, dpToPx(8))
        }
        container.addView(text)
    }

    /**
     * Inflates with attachToRoot false, so the row gets layout params from the container's type,
     * and then adds it by hand after registering its key. A click runs the given lambda.
     */
    private fun addChoiceRow(key: String, icon: Int, title: Int, subtitle: Int, chevron: Boolean = false, click: () -> Unit) {
        val row = layoutInflater.inflate(R.layout.item_appearance_choice, settingsContainer, false)
        row.findViewById<ImageView>(R.id.setting_icon).setImageResource(icon)
        row.findViewById<TextView>(R.id.setting_title).setText(title)
        row.findViewById<TextView>(R.id.setting_subtitle).setText(subtitle)
        row.findViewById<ImageView>(R.id.setting_chevron).isVisible = chevron
        row.setOnClickListener { click() }
        rowViews[key] = row
        settingsContainer.addView(row)
    }

    /**
     * The whole row toggles the switch. Every user toggle goes through one listener that
     * optionally gives haptic feedback, plays a short scale bounce, then passes the new state to
     * the action.
     */
    private fun addSwitchRow(key: String, icon: Int, title: Int, subtitle: Int, action: (Boolean) -> Unit) {
        val row = layoutInflater.inflate(R.layout.item_appearance_switch, settingsContainer, false)
        row.findViewById<ImageView>(R.id.setting_icon).setImageResource(icon)
        row.findViewById<TextView>(R.id.setting_title).setText(title)
        row.findViewById<TextView>(R.id.setting_subtitle).setText(subtitle)
        val switch = row.findViewById<MaterialSwitch>(R.id.setting_switch)
        switch.setOnCheckedChangeListener { _, checked ->
            // Programmatic state updates must not feed back into the view model
            if (updatingSwitches) return@setOnCheckedChangeListener
            // Reads the haptic setting at click time from the current state value, so a change to
            // it applies without rebuilding the rows.
            val enabled = viewModel.uiState.value.hapticEnabled
            if (enabled) ViewCompat.performHapticFeedback(switch, HapticFeedbackConstantsCompat.GESTURE_START)
            // Cancels first, so rapid toggles restart the bounce from 0.88 instead of continuing
            // the earlier animation from partway.
            switch.animate().cancel()
            switch.scaleX = 0.88f
            switch.scaleY = 0.88f
            switch.animate().scaleX(1f).scaleY(1f).setDuration(140).start()
            action(checked)
        }
        // Flipping isChecked fires the listener above, so each tap on the row runs the action
        // exactly once.
        row.setOnClickListener { switch.isChecked = !switch.isChecked }
        rowViews[key] = row
        settingsContainer.addView(row)
    }

    /**
     * Does nothing when the key is unregistered or the row has no setting_value view.
     */
    private fun setRowValue(key: String, value: String) {
        rowViews[key]?.findViewById<TextView>(R.id.setting_value)?.text = value
    }

    /**
     * The isChecked setter calls the listener synchronously, so the flag is still set while the
     * listener runs. Assigning a value the switch already has does not call the listener.
     */
    internal fun setSwitchState(key: String, value: Boolean) {
        updatingSwitches = true
        rowViews[key]?.findViewById<MaterialSwitch>(R.id.setting_switch)?.isChecked = value
        updatingSwitches = false
    }

    /**
     * setLanguage runs before recreate(), so the recreated activity can load its resources with
     * the new language.
     */
    private fun openLanguageSheet() {
        showOptionSheet(R.string.settings_app_language_title, AppLanguages.optionsFor(this), viewModel.uiState.value.language) {
            viewModel.setLanguage(it)
            recreate()
        }
    }

    /**
     * Stores the theme and then switches AppCompat's default night mode right away. AppCompat
     * recreates started activities whose effective mode changes.
     */
    private fun openThemeSheet() {
        showOptionSheet(R.string.settings_app_theme_title, mapOf(
            "light" to getString(R.string.settings_theme_light),
            "dark" to getString(R.string.settings_theme_dark),
            "follow_system" to getString(R.string.settings_theme_follow_system)
        ), viewModel.uiState.value.theme) {
            viewModel.setAppTheme(it)
            applyNightMode(it)
        }
    }

    private fun openPlayerThemeSheet() {
        showOptionSheet(R.string.settings_player_theme_title, mapOf(
            "album_art" to getString(R.string.settings_player_theme_album_art),
            "dynamic" to getString(R.string.settings_player_theme_dynamic)
        ), viewModel.uiState.value.playerTheme) { viewModel.setPlayerTheme(it) }
    }

    /**
     * Options are keyed by pattern id. The chosen id is turned back into a pattern with
     * CollagePattern.fromId.
     */
    private fun openCollagePatternSheet() {
        showOptionSheet(R.string.settings_collage_pattern_title, CollagePattern.entries.associate { it.id to it.label }, viewModel.uiState.value.collagePattern.id) {
            viewModel.setCollagePattern(CollagePattern.fromId(it))
        }
    }

    /**
     * The adapter object is passed straight in as the onSelected callback.
     */
    private fun openCarouselStyleSheet() {
        showOptionSheet(R.string.settings_carousel_style_title, mapOf(
            "no_peek" to getString(R.string.settings_carousel_no_peek),
            "one_peek" to getString(R.string.settings_carousel_one_peek)
        ), viewModel.uiState.value.carouselStyle, CarouselStyleAdapter(viewModel))
    }

    /**
     * Keys are millisecond strings. The current value is matched with toString and the choice is
     * parsed back with toLong. A stored value such as 3500 matches no key, so no option is
     * checked.
     */
    private fun openAutoHideDelaySheet() {
        showOptionSheet(R.string.settings_auto_hide_delay_title, mapOf(
            "3000" to getString(R.string.settings_auto_hide_delay_3s),
            "4000" to getString(R.string.settings_auto_hide_delay_4s),
            "5000" to getString(R.string.settings_auto_hide_delay_5s),
            "6000" to getString(R.string.settings_auto_hide_delay_6s)
        ), viewModel.uiState.value.autoHideDelayMs.toString()) {
            viewModel.setAutoHideDelay(it.toLong())
        }
    }

    /**
     * These keys are the same strings that renderState compares against when it labels the launch
     * tab.
     */
    private fun openDefaultTabSheet() {
        showOptionSheet(R.string.settings_default_tab_title, mapOf(
            "Home" to getString(R.string.settings_default_tab_home),
            "Search" to getString(R.string.settings_default_tab_search),
            "Library" to getString(R.string.settings_default_tab_library)
        ), viewModel.uiState.value.launchTab) { viewModel.setLaunchTab(it) }
    }

    private fun openLibraryNavSheet() {
        showOptionSheet(R.string.settings_library_navigation_title, mapOf(
            "tab_row" to getString(R.string.settings_library_nav_tab_row),
            "compact_pill" to getString(R.string.settings_library_nav_compact_pill)
        ), viewModel.uiState.value.libraryNavStyle, LibraryNavigationModeAdapter(viewModel))
    }

    /**
     * Builds a bottom sheet by hand with one preview card per style. The "default" preview draws a
     * bar inset 24 dp on each side and raised 4 dp, while "full_width" spans the whole card. A tap
     * stores the id and closes the sheet.
     */
    private fun showNavbarStyleSheet() {
        val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(this)
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(24), dpToPx(16), dpToPx(24), dpToPx(28))
        }
        content.addView(TextView(this).apply {
            setText(R.string.settings_navbar_style_title)
            setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_TitleLarge)
            setPadding(0, dpToPx(8), 0, dpToPx(12))
        })
        // The current style is read once, when the sheet opens. The selected card gets
        // colorPrimaryContainer and the other gets colorSurfaceContainer.
        listOf(
            "default" to R.string.settings_navbar_style_default,
            "full_width" to R.string.settings_navbar_style_full_width
        ).forEach { (id, labelRes) ->
            val selected = viewModel.uiState.value.navbarStyle == id
            val item = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(dpToPx(12), dpToPx(10), dpToPx(12), dpToPx(10))
                background = GradientDrawable().apply {
                    cornerRadius = dpToPx(16).toFloat()
                    setColor(
                        MaterialColors.getColor(
                            binding.root,
                            if (selected) {
                                com.google.android.material.R.attr.colorPrimaryContainer
                            } else {
                                com.google.android.material.R.attr.colorSurfaceContainer
                            }
                        )
                    )
                }
            }
            item.addView(TextView(this).apply {
                setText(labelRes)
                setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_TitleMedium)
            })
            val preview = FrameLayout(this)
            val nav = com.google.android.material.card.MaterialCardView(this).apply {
                radius = dpToPx(18).toFloat()
                cardElevation = 0f
                setCardBackgroundColor(
                    MaterialColors.getColor(this, com.google.android.material.R.attr.colorSecondaryContainer)
                )
            }
            val navParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(42),
                Gravity.BOTTOM
            )
            if (id == "default") {
                navParams.leftMargin = dpToPx(24)
                navParams.rightMargin = dpToPx(24)
                navParams.bottomMargin = dpToPx(4)
            }
            preview.addView(nav, navParams)
            item.addView(preview, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(58)
            ))
            item.setOnClickListener {
                viewModel.setNavbarStyle(id)
                dialog.dismiss()
            }
            content.addView(item, LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            ).apply { bottomMargin = dpToPx(8) })
        }
        dialog.setContentView(content)
        dialog.show()
    }

    /**
     * Reset writes 32 without reading the slider, Cancel writes nothing, and only Done writes the
     * slider's last value. The mock bar is laid out by bindCornerRadius.
     */
    private fun showNavbarCornerDialog() {
        // selected is shared with the slider listener, which stores each position in it before
        // repainting, and Done reads its final value.
        val initial = viewModel.uiState.value.navbarCornerDp
        val selected = Ref.IntRef().apply { element = initial }
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(24), dpToPx(12), dpToPx(24), dpToPx(8))
        }
        content.addView(TextView(this).apply {
            setText(R.string.navbar_adjust_subtitle)
            setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_BodyLarge)
        })
        // The stage is a fixed 104 dp tall. The mock bar, 72 dp or 52 dp tall, sits at its bottom.
        val stage = FrameLayout(this).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(104)).apply {
                topMargin = dpToPx(20)
                bottomMargin = dpToPx(16)
            }
            setBackgroundColor(MaterialColors.getColor(this, com.google.android.material.R.attr.colorSurfaceContainerLow))
        }
        val mock = MaterialCardView(this).apply {
            cardElevation = 0f
            setCardBackgroundColor(
                MaterialColors.getColor(this, com.google.android.material.R.attr.colorPrimaryContainer)
            )
        }
        val row = LinearLayout(this).apply {
            gravity = Gravity.CENTER
            orientation = LinearLayout.HORIZONTAL
        }
        val icons = listOf(R.drawable.rounded_home_24, R.drawable.rounded_search_24, R.drawable.rounded_library_music_24)
        // Width 0 with weight 1 makes the three icons share the row equally.
        repeat(3) { index ->
            row.addView(ImageView(this).apply {
                setImageResource(icons[index])
                imageTintList = android.content.res.ColorStateList.valueOf(
                    MaterialColors.getColor(this, com.google.android.material.R.attr.colorOnPrimaryContainer)
                )
                setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
        }
        mock.addView(row, ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        ))
        stage.addView(mock)
        content.addView(stage)
        val value = TextView(this).apply {
            gravity = Gravity.END
            setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_LabelLarge)
        }

        val seek = SeekBar(this).apply {
            // Limits the corner to 0–60 dp. SeekBar clamps the progress to that range, but
            // selected keeps the initial value until the slider first moves.
            max = 60
            progress = initial
            setOnSeekBarChangeListener(AppearanceSettingsSeekBarListener(selected, value, this@AppearanceSettingsActivity, mock))
        }
        content.addView(value)
        content.addView(seek)

        // Paints the label and mock once before showing the dialog, because the listener only runs
        // when the slider moves.
        bindCornerRadius(value, mock, selected.element)
        // The neutral, negative and positive buttons dismiss the dialog after their callbacks run.
        MaterialAlertDialogBuilder(this)
            .setTitle(R.string.navbar_adjust_title)
            .setView(content)
            .setNeutralButton(R.string.common_reset) { _, _ -> viewModel.setNavbarCorner(32) }
            .setNegativeButton(R.string.common_cancel, null)
            .setPositiveButton(R.string.common_done) { _, _ -> viewModel.setNavbarCorner(selected.element) }
            .show()
    }

    /**
     * Refreshes the label, corner radius and layout of the preview bar for a given dp value. The
     * height is 52 dp in compact mode and 72 dp otherwise. Full-width style removes the 16 dp side
     * margins and the 8 dp bottom margin. For example, at density 2 with selected 20 and neither
     * mode on, the radius is 40 px, the height is 144 px and the side margins are 32 px each.
     */
    internal fun bindCornerRadius(label: TextView, preview: MaterialCardView, selected: Int) {
        label.text = getString(R.string.navbar_corner_dp_format, selected)
        val state = viewModel.uiState.value
        val fullWidth = state.navbarStyle == "full_width"
        val height = dpToPx(if (state.compactMode) 52 else 72)
        preview.radius = dpToPx(selected).toFloat()
        // Builds fresh FrameLayout params on each call, because the preview's parent, stage, is a
        // FrameLayout. Any earlier params are replaced.
        preview.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            height,
            Gravity.BOTTOM
        ).apply {
            if (!fullWidth) {
                leftMargin = dpToPx(16)
                rightMargin = dpToPx(16)
                bottomMargin = dpToPx(8)
            }
        }
    }

    /**
     * Opens a full-screen dialog for choosing palette style and colour accuracy. The local
     * variables selectedStyle and selectedAccuracy are changed only by card taps and the slider.
     * Apply writes both to the view model, while closing discards them. previewJob holds the
     * coroutine that is currently generating preview colours from the album art.
     */
    private fun showPaletteScreen() {
        val currentState = viewModel.uiState.value
        var selectedStyle = currentState.paletteStyle
        var selectedAccuracy = currentState.colorAccuracy
        var previewJob: Job? = null
        // The window is sized here and again in the show listener, so it stays full screen once it
        // is displayed.
        val dialog = Dialog(this, R.style.Theme_PixelPlay).apply {
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // Theme colours are resolved once, when the dialog opens, from binding.root's theme.
        val surface = MaterialColors.getColor(binding.root, com.google.android.material.R.attr.colorSurface)
        val surfaceContainer = MaterialColors.getColor(binding.root, com.google.android.material.R.attr.colorSurfaceContainer)
        val primary = MaterialColors.getColor(binding.root, android.R.attr.colorPrimary)
        val onSurface = MaterialColors.getColor(binding.root, com.google.android.material.R.attr.colorOnSurface)
        val onSurfaceVariant = MaterialColors.getColor(binding.root, com.google.android.material.R.attr.colorOnSurfaceVariant)
        val page = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(surface)
            setPadding(dpToPx(18), dpToPx(18), dpToPx(18), dpToPx(12))
        }
        val header = LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
        }
        val close = ImageButton(this).apply {
            setImageResource(R.drawable.rounded_close_24)
            imageTintList = android.content.res.ColorStateList.valueOf(onSurface)
            background = circleDrawable(surfaceContainer)
            setPadding(dpToPx(14), dpToPx(14), dpToPx(14), dpToPx(14))
            setOnClickListener { dialog.dismiss() }
        }
        val title = TextView(this).apply {
            setText(R.string.settings_palette_screen_title)
            setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_DisplaySmall)
            setTextColor(onSurface)
            setPadding(dpToPx(18), 0, 0, 0)
        }
        val done = TextView(this).apply {
            setText(R.string.common_apply)
            gravity = Gravity.CENTER
            setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_TitleMedium)
            setTextColor(onSurfaceVariant)
            // Gives the Apply button a 28 dp rounded background.
            background = roundedDrawable(surfaceContainer, 28)
            setOnClickListener {
                viewModel.setPaletteStyle(selectedStyle, selectedAccuracy)
                dialog.dismiss()
            }
        }
        header.addView(close, LinearLayout.LayoutParams(dpToPx(56), dpToPx(56)))
        header.addView(title, LinearLayout.LayoutParams(0, dpToPx(64), 1f))
        header.addView(done, LinearLayout.LayoutParams(dpToPx(96), dpToPx(56)))
        page.addView(header)

        val scroll = ScrollView(this).apply { isFillViewport = true }
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, dpToPx(20), 0, dpToPx(96))
        }
        // A static mock layout. refreshPalette later replaces the background colours of the outer
        // card and of previewSquare.
        val preview = MaterialCardView(this).apply {
            radius = dpToPx(28).toFloat()
            cardElevation = 0f
            setCardBackgroundColor(0xFF56447F.toInt())
        }
        val previewColumn = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(12), dpToPx(12), dpToPx(12), dpToPx(12))
        }
        val previewTop = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
        }
        previewTop.addView(View(this).apply {
            background = circleDrawable(0xFF463276.toInt())
        }, LinearLayout.LayoutParams(dpToPx(34), dpToPx(34)))
        previewTop.addView(View(this), LinearLayout.LayoutParams(0, dpToPx(34), 1f))
        previewTop.addView(View(this).apply {
            background = roundedDrawable(0xFF463276.toInt(), 18)
        }, LinearLayout.LayoutParams(dpToPx(70), dpToPx(34)))
        val previewSquare = MaterialCardView(this).apply {
            radius = dpToPx(18).toFloat()
            cardElevation = 0f
            setCardBackgroundColor(0xFF65568C.toInt())
        }
        val previewBars = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, dpToPx(10), 0, 0)
        }
        // The first bar is 120 × 14 dp. The others are (70 + index × 25) dp wide and 7 dp tall,
        // which gives 95 dp and 120 dp.
        repeat(3) { index ->
            previewBars.addView(View(this).apply {
                background = roundedDrawable(0xFF7F70A5.toInt(), 4)
            }, LinearLayout.LayoutParams(
                if (index == 0) dpToPx(120) else dpToPx(70 + index * 25),
                if (index == 0) dpToPx(14) else dpToPx(7)
            ).apply {
                bottomMargin = dpToPx(7)
            })
        }
        val previewButtons = LinearLayout(this).apply {
            gravity = Gravity.CENTER
        }
        repeat(3) { index ->
            previewButtons.addView(View(this).apply {
                // The middle of the three circles, index 1, gets the first colour and the other
                // two get the second.
                background = circleDrawable(if (index == 1) 0xFFCBB8FF.toInt() else 0xFF463276.toInt())
            }, LinearLayout.LayoutParams(dpToPx(46), dpToPx(46)).apply {
                marginStart = dpToPx(7)
                marginEnd = dpToPx(7)
            })
        }
        previewColumn.addView(previewTop)
        // A height of 0 with weight 1 lets the square take whatever height is left in the 420 dp
        // card after the fixed-height rows.
        previewColumn.addView(
            previewSquare,
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f).apply {
                topMargin = dpToPx(10)
            }
        )
        previewColumn.addView(previewBars)
        previewColumn.addView(
            previewButtons,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(58)
            )
        )
        preview.addView(previewColumn)
        content.addView(
            preview,
            LinearLayout.LayoutParams(dpToPx(210), dpToPx(420)).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                bottomMargin = dpToPx(18)
            }
        )

        val control = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(20), dpToPx(22), dpToPx(20), dpToPx(22))
            background = roundedDrawable(surfaceContainer, 28)
        }
        control.addView(TextView(this).apply {
            setText(R.string.settings_palette_style_title)
            setTextColor(onSurface)
            setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_HeadlineSmall)
        })
        control.addView(TextView(this).apply {
            setText(R.string.settings_palette_style_subtitle)
            setTextColor(onSurfaceVariant)
            setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_BodyLarge)
        }, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = dpToPx(8)
            bottomMargin = dpToPx(18)
        })

        val views = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER
        }
        // Maps each style to its card, so a tap can restroke every card and refreshPalette can
        // replace the swatch grid of the selected one.
        val optionCards = mutableMapOf<PaletteStyle, MaterialCardView>()
        // Swatches shown until a palette can be generated from the current album art
        val paletteSwatches = listOf(
            intArrayOf(0xFFCBB8FF.toInt(), 0xFFCCC5DB.toInt(), 0xFFEDB4CA.toInt(), 0xFF35323B.toInt()),
            intArrayOf(0xFFC8B3FF.toInt(), 0xFFD6BDE7.toInt(), 0xFFE2B2E6.toInt(), 0xFF35323B.toInt()),
            intArrayOf(0xFF78D2BD.toInt(), 0xFFE5B1D1.toInt(), 0xFFD6AFE9.toInt(), 0xFF35323B.toInt()),
            intArrayOf(0xFF88C1EF.toInt(), 0xFF88C1EF.toInt(), 0xFFC6B2FF.toInt(), 0xFF35323B.toInt())
        )
        // Entry i takes paletteSwatches[i], so the list needs one row for each PaletteStyle entry.
        // The 3 dp stroke marks the style selected when the dialog opened.
        PaletteStyle.entries.forEachIndexed { index, style ->
            val card = MaterialCardView(this).apply {
                radius = dpToPx(34).toFloat()
                cardElevation = 0f
                strokeWidth = if (style == selectedStyle) dpToPx(3) else 0
                strokeColor = primary
                tag = style
                addView(createSwatchGrid(paletteSwatches[index]))
            }
            optionCards[style] = card
            views.addView(
                card,
                LinearLayout.LayoutParams(0, dpToPx(68), 1f).apply {
                    marginStart = dpToPx(4)
                    marginEnd = dpToPx(4)
                }
            )
        }
        control.addView(views)

        val styleTitle = TextView(this).apply {
            setTextColor(onSurface)
            setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_TitleLarge)
            setPadding(0, dpToPx(22), 0, 0)
        }
        val styleBody = TextView(this).apply {
            setTextColor(onSurfaceVariant)
            setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_BodyLarge)
            setPadding(dpToPx(14), dpToPx(10), dpToPx(14), dpToPx(10))
            background = roundedDrawable(0xFF784356.toInt(), 28)
        }
        control.addView(styleTitle)
        control.addView(styleBody, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            topMargin = dpToPx(12)
            bottomMargin = dpToPx(22)
        })

        val accuracyRow = LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        accuracyRow.addView(TextView(this).apply {
            setText(R.string.settings_palette_style_color_accuracy_title)
            setTextColor(onSurface)
            setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_TitleLarge)
        }, LinearLayout.LayoutParams(0, dpToPx(48), 1f))
        val accuracyValue = TextView(this).apply {
            gravity = Gravity.CENTER
            setTextColor(onSurface)
            setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_TitleMedium)
            background = roundedDrawable(0xFF56447F.toInt(), 24)
        }
        accuracyRow.addView(accuracyValue, LinearLayout.LayoutParams(dpToPx(112), dpToPx(48)))
        control.addView(accuracyRow)
        control.addView(TextView(this).apply {
            setText(R.string.settings_palette_style_color_accuracy_subtitle)
            setTextColor(onSurfaceVariant)
            setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_BodyLarge)
        })
        val accuracySeek = SeekBar(this).apply {
            // Accuracy runs from 0 to 10 and starts at the stored value.
            max = 10
            progress = selectedAccuracy
            progressTintList = android.content.res.ColorStateList.valueOf(primary)
            thumbTintList = android.content.res.ColorStateList.valueOf(primary)
        }
        control.addView(accuracySeek, LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            dpToPx(58)
        ).apply { topMargin = dpToPx(8) })
        control.addView(LinearLayout(this).apply {
            addView(TextView(this@AppearanceSettingsActivity).apply {
                setText(R.string.settings_palette_style_accuracy_current)
                setTextColor(onSurfaceVariant)
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            addView(TextView(this@AppearanceSettingsActivity).apply {
                setText(R.string.settings_palette_style_accuracy_more_accurate)
                setTextColor(onSurfaceVariant)
                gravity = Gravity.END
            }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        })
        content.addView(control)
        scroll.addView(content)
        page.addView(scroll, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        dialog.setContentView(page)

        // Fills the title and description for the current style and the accuracy badge. Accuracy 0
        // shows the summary string, while for example 3 shows "3 · " followed by the more-accurate
        // label.
        fun bindPaletteDescriptions() {
            val style = selectedStyle
            styleTitle.text = style.label
            styleBody.text = when (style) {
                PaletteStyle.FRUIT_SALAD -> getString(R.string.settings_palette_style_fruit_salad_desc)
                PaletteStyle.TONAL_SPOT -> getString(R.string.settings_palette_style_tonal_spot_desc)
                PaletteStyle.VIBRANT -> getString(R.string.settings_palette_style_vibrant_desc)
                PaletteStyle.EXPRESSIVE -> getString(R.string.settings_palette_style_expressive_desc)
            }
            accuracyValue.text = when (selectedAccuracy) {
                0 -> getString(R.string.settings_palette_style_accuracy_summary_current)
                else -> "$selectedAccuracy · ${getString(R.string.settings_palette_style_accuracy_more_accurate)}"
            }
        }

        // First paints the fallback swatches for the selected style, synchronously. If the current
        // song has a non-blank art URI, it then launches generation and repaints with the primary,
        // secondary, tertiary and surfaceContainerHighest colours. A null scheme, or a null light
        // or dark variant, leaves the fallback in place.
        fun refreshPalette() {
            val selected = selectedStyle
            val selectedIndex = PaletteStyle.entries.indexOf(selected)
            val fallback = paletteSwatches[selectedIndex]
            preview.setCardBackgroundColor(fallback[0])
            previewSquare.setCardBackgroundColor(fallback[3])
            optionCards[selected]?.run {
                removeAllViews()
                addView(createSwatchGrid(fallback))
            }
            val art = playerViewModel.playerState.value.song?.albumArtUriString?.takeIf { it.isNotBlank() }
            if (art == null) {
                // Without art there is nothing to generate, so the job reference is cleared and
                // the fallback colours stay.
                previewJob = null
                return
            }
            // Runs in lifecycleScope, so the job ends when the activity is destroyed, not when the
            // dialog closes. Callers cancel the previous job first, so an earlier, slower
            // generation does not overwrite a newer choice.
            previewJob = lifecycleScope.launch {
                val scheme = viewModel.generatePaletteScheme(art, selected, selectedAccuracy) ?: return@launch
                // Chooses the dark or light variant by masking the current uiMode with
                // UI_MODE_NIGHT_MASK.
                val night = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
                val colorScheme = (if (night) scheme.dark else scheme.light) ?: return@launch
                val colors = intArrayOf(
                    colorScheme.primary.toArgb(),
                    colorScheme.secondary.toArgb(),
                    colorScheme.tertiary.toArgb(),
                    colorScheme.surfaceContainerHighest.toArgb()
                )
                // Index 0 colours the outer card and index 3 colours the inner square, matching
                // the fallback path above.
                preview.setCardBackgroundColor(colors[0])
                previewSquare.setCardBackgroundColor(colors[3])
                optionCards[selected]?.run {
                    removeAllViews()
                    addView(createSwatchGrid(colors))
                }
            }
        }

        // A tap updates the selection, moves the stroke to the tapped card only, rewrites the
        // texts, and restarts the preview generation.
        optionCards.forEach { (style, card) ->
            card.setOnClickListener {
                selectedStyle = style
                optionCards.forEach { (candidate, candidateCard) ->
                    candidateCard.strokeWidth = if (candidate == style) dpToPx(3) else 0
                }
                bindPaletteDescriptions()
                previewJob?.cancel()
                refreshPalette()
            }
        }
        // onProgressChanged also fires for changes made in code, and each step cancels and
        // relaunches generation. Only the latest step's result is meant to paint.
        accuracySeek.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                selectedAccuracy = progress
                bindPaletteDescriptions()
                previewJob?.cancel()
                refreshPalette()
            }
            override fun onStartTrackingTouch(bar: SeekBar?) = Unit
            override fun onStopTrackingTouch(bar: SeekBar?) = Unit
        })
        // Fills the texts and colours once before the dialog shows, because the listeners only
        // react to later changes.
        bindPaletteDescriptions()
        refreshPalette()
        dialog.setOnShowListener { dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        dialog.show()
    }

    /**
     * A solid oval, and a solid rectangle whose corner radius is given in dp and converted to
     * pixels.
     */
    private fun circleDrawable(color: Int): GradientDrawable = GradientDrawable().apply {
        shape = GradientDrawable.OVAL
        setColor(color)
    }

    private fun roundedDrawable(color: Int, radiusDp: Int): GradientDrawable = GradientDrawable().apply {
        cornerRadius = dpToPx(radiusDp).toFloat()
        setColor(color)
    }

    /**
     * Lays out the colours as a 2×2 grid: 0 top-left, 1 top-right, 2 bottom-left and 3
     * bottom-right. The array needs at least four entries, or grid() throws.
     */
    private fun createSwatchGrid(colors: IntArray): LinearLayout {
        fun grid(index: Int) = android.view.View(this).apply { setBackgroundColor(colors[index]) }
        return LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(LinearLayout(this@AppearanceSettingsActivity).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(grid(0), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
                addView(grid(1), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(LinearLayout(this@AppearanceSettingsActivity).apply {
                orientation = LinearLayout.HORIZONTAL
                addView(grid(2), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
                addView(grid(3), LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    /**
     * Shows one radio row per map entry, in the map's iteration order, which for mapOf is
     * insertion order. Only the entry whose key equals selected is checked, and if none matches,
     * all rows are unchecked. A tap calls onSelected, even for the value that is already selected,
     * and then dismisses the sheet.
     */
    private fun showOptionSheet(title: Int, options: Map<String, String>, selected: String, onSelected: (String) -> Unit) {
        val dialog = com.google.android.material.bottomsheet.BottomSheetDialog(this)
        val content = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dpToPx(24), dpToPx(16), dpToPx(24), dpToPx(28))
        }
        content.addView(TextView(this).apply {
            setText(title)
            setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_TitleLarge)
            setPadding(0, dpToPx(8), 0, dpToPx(12))
        })
        options.forEach { (value, label) ->
            content.addView(TextView(this).apply {
                text = label
                setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_BodyLarge)
                // The radio drawable is placed at the start edge, so in right-to-left layouts it
                // moves to the right.
                setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (value == selected) R.drawable.rounded_radio_button_checked_24
                    else R.drawable.rounded_radio_button_unchecked_24,
                    0,
                    0,
                    0
                )
                compoundDrawablePadding = dpToPx(16)
                gravity = Gravity.CENTER_VERTICAL
                setPadding(dpToPx(8), 0, dpToPx(8), 0)
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(56))
                setOnClickListener {
                    onSelected(value)
                    dialog.dismiss()
                }
            })
        }
        dialog.setContentView(content)
        dialog.show()
    }

    private fun applyNightMode(value: String) {
        // Any value other than "dark" or "light" falls back to following the system.
        AppCompatDelegate.setDefaultNightMode(when (value) {
            "dark" -> AppCompatDelegate.MODE_NIGHT_YES
            "light" -> AppCompatDelegate.MODE_NIGHT_NO
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        })
    }

    /**
     * Tapping the card opens PlayerActivity. The three buttons inside it handle their own clicks
     * and forward them to playerViewModel.
     */
    private fun bindMiniPlayerControls() {
        binding.root.findViewById<MaterialCardView>(R.id.settings_mini_player).setOnClickListener {
            startActivity(Intent(this, PlayerActivity::class.java))
        }
        binding.root.findViewById<ImageButton>(R.id.settings_mini_previous).setOnClickListener {
            playerViewModel.skipToPrevious()
        }
        binding.root.findViewById<ImageButton>(R.id.settings_mini_play).setOnClickListener {
            playerViewModel.togglePlayPause()
        }
        binding.root.findViewById<ImageButton>(R.id.settings_mini_next).setOnClickListener {
            playerViewModel.skipToNext()
        }
    }

    /**
     * A null song hides the card and returns before any text is touched. Otherwise it fills the
     * title and artist, chooses the pause icon while playing and the play icon otherwise, and
     * loads the artwork.
     */
    internal fun updateMiniPlayer(song: Song?, playing: Boolean) {
        val mini = binding.root.findViewById<MaterialCardView>(R.id.settings_mini_player)
        mini.isVisible = song != null
        if (song == null) return
        binding.root.findViewById<TextView>(R.id.settings_mini_title).text = song.title
        binding.root.findViewById<TextView>(R.id.settings_mini_artist).text = song.displayArtist
        binding.root.findViewById<ImageButton>(R.id.settings_mini_play).setImageResource(
            if (playing) R.drawable.rounded_pause_filled_24 else R.drawable.rounded_play_arrow_filled_24
        )
        loadAlbumArt(song, binding.root.findViewById(R.id.settings_mini_artwork))
    }

    private fun loadAlbumArt(song: Song, view: ImageView) {
        // Disposing the previous request first keeps only the latest song's artwork load alive.
        // When neither artwork source gives a URI, the request has null data and Coil shows the
        // error drawable.
        artRequest?.dispose()
        // Falls back to the media store album art when the song has no explicit artwork URI
        val uri = song.albumArtUriString?.takeIf { it.isNotBlank() }?.toUri()
            ?: song.albumId.takeIf { it > 0 }?.let {
                ContentUris.withAppendedId("content://media/external/audio/albumart".toUri(), it)
            }
        val loader = this.imageLoader
        val showDrawable: (Drawable?) -> Unit = { view.setImageDrawable(it) }
        // Requests a 132 dp size in pixels. INEXACT lets Coil return an image that is not exactly
        // that size. onStart receives the placeholder, onError the error drawable and onSuccess
        // the loaded image.
        artRequest = loader.enqueue(
            ImageRequest.Builder(this)
                .data(uri)
                .size(dpToPx(132))
                .precision(Precision.INEXACT)
                .scale(Scale.FIT)
                .placeholder(R.drawable.rounded_music_note_24)
                .error(R.drawable.rounded_music_note_24)
                .target(
                    onStart = showDrawable,
                    onError = showDrawable,
                    onSuccess = { view.setImageDrawable(it) }
                )
                .build()
        )
    }
    /**
     * Truncates toward zero. For example, 3 dp at density 2.625 is 7.875, which becomes 7 px.
     */
    private fun dpToPx(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    /**
     * Paints both system bars with the theme's colorSurface. It passes to StatusBarStyler whether
     * that colour is light, so the bar icons can be chosen to contrast with it.
     */
    private fun applySystemBars() {
        val surface = MaterialColors.getColor(binding.root, com.google.android.material.R.attr.colorSurface)
        window.statusBarColor = surface
        window.navigationBarColor = surface
        StatusBarStyler.INSTANCE.setLightBars(window, MaterialColors.isColorLight(surface))
    }
}
