/*
 * Builds one settings page at runtime for the category named in the launching intent: AI provider
 * and model, backup export and restore, experiment switches, or the equalizer. onCreate resolves
 * the category, then fills the content container with rows from the add helpers, which record
 * switches and seek bars in keyed maps. observeState collects state while the screen is started.
 * bindAiState and bindEqualizerState write state back into the keyed views with updatingUi raised,
 * so control callbacks don't echo those values to the view models. Backup export and import go
 * through activity result launchers, and fields hold the chosen sections or picked file until the
 * result or restore plan arrives.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.color.MaterialColors
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.backup.model.BackupSection
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import unnamed.ActivitySettingsCategoryBinding
import unnamed.AiProvider
import unnamed.AiViewModel
import unnamed.BackupUiState
import unnamed.EqualizerPreset
import unnamed.EqualizerUiState
import unnamed.EqualizerViewModel
import unnamed.SettingsCategory

/**
 * 独立子页：AI 接入、备份/恢复、实验功能与均衡器（原生）。每类一份。
 */
@AndroidEntryPoint
class SettingsCategoryActivity : Hilt_SettingsCategoryActivity() {

    /**
     * Backs the AI, backup and experiment pages alike: all three read from its state in
     * bindAiState and send their changes to it.
     */
    internal val aiViewModel: AiViewModel by viewModels()
    /**
     * Used only by the equalizer page.
     */
    internal val equalizerViewModel: EqualizerViewModel by viewModels()

    private lateinit var viewBinding: ActivitySettingsCategoryBinding
    /**
     * Set once in onCreate before anything is built or bound; bindAiState branches on it.
     */
    internal lateinit var category: SettingsCategory

    // 回填状态期间为 true，避免触发控件回调
    internal var updatingUi = false
    /**
     * Set when the import picker returns a file and cleared as soon as the restore dialog opens,
     * so a later state carrying the same plan does not open it again; while null, restore plans in
     * the state are ignored.
     */
    private var pendingRestoreUri: Uri? = null
    /**
     * Carries the sections chosen in the picker across the document picker, whose result holds
     * only a Uri; onExportUriPicked reads it.
     */
    private var selectedSections: Set<BackupSection> = BackupSection.defaultSelection

    /**
     * Created hidden, and only on the backup page; null on every other page.
     */
    internal var backupStatusView: TextView? = null
    internal var backupProgressBar: ProgressBar? = null
    /**
     * Each of these stays null unless its page was built, so the bind methods reach them through
     * safe calls.
     */
    private var providerSpinner: Spinner? = null
    private var modelSpinner: Spinner? = null
    private var usageView: TextView? = null
    private var presetSpinner: Spinner? = null
    /** The preset position last set by code (the spinner starts on the first), until the spinner reports it back. */
    private var presetEcho: Int? = 0
    /**
     * Keyed by the strings given to addSwitchRow; the bind methods look switches up by the same
     * keys, and a key with no view (another page's control) is skipped.
     */
    private val switchViews = linkedMapOf<String, SwitchCompat>()
    /**
     * Keys are "band_0", "band_1", … plus "bass", "virtualizer" and "loudness", as registered by
     * addBandSlider.
     */
    private val seekBars = linkedMapOf<String, SeekBar>()

    /**
     * GetContent returns null when the user backs out, and then nothing changes; otherwise the
     * file is kept for the restore dialog and the view model is asked to read it.
     */
    private val importLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) {
            pendingRestoreUri = uri
            aiViewModel.restoreFromUri(uri)
        }
    }

    /**
     * The suggested file name is passed through launch; a null Uri means the user cancelled.
     */
    private val exportLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("application/octet-stream"),
    ) { uri -> onExportUriPicked(uri) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes the empty string before the lookup.
        val rawCategory = intent.getStringExtra(EXTRA_CATEGORY_ID).orEmpty()
        // An unknown id finishes the activity; finish() returns Unit, so the same expression also
        // leaves onCreate.
        category = SettingsCategory.fromId(rawCategory) ?: return finish()
        // Categories that fromId knows but this screen doesn't build are rejected here, before any
        // layout is inflated.
        if (category !in VALID_CATEGORIES) {
            finish()
            return
        }
        viewBinding = ActivitySettingsCategoryBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        // Reads colorSurface from the root view, so it must run after setContentView.
        applySystemBarColors()
        applyWindowInsets()
        viewBinding.backButton.setOnClickListener { finish() }
        viewBinding.titleView.text = category.title
        viewBinding.subtitleView.text = category.subtitle

        // Raised while rows are built so no control callback fired during construction writes to a
        // view model; observeState starts only after it is cleared.
        updatingUi = true
        when (category) {
            SettingsCategory.AI_INTEGRATION -> buildAiSection()
            SettingsCategory.BACKUP_RESTORE -> buildBackupSection()
            SettingsCategory.EQUALIZER -> buildEqualizerSection()
            SettingsCategory.DEVELOPER -> buildExperimentsSection()
            else -> Unit
        }
        updatingUi = false
        observeState()
    }

    private fun applyWindowInsets() {
        // Pads the top bar by the status bar height; the bottom bar gets the navigation bar height
        // below, so content stays clear of both.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.topBar) { view, insets ->
            val top = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            view.setPadding(view.paddingLeft, top, view.paddingRight, view.paddingBottom)
            // The insets are returned unconsumed, so dispatch still reaches the other views.
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.bottomBar) { view, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, bottom)
            insets
        }
        // Requests a fresh dispatch so both paddings apply even if insets went out before the
        // listeners were set.
        ViewCompat.requestApplyInsets(viewBinding.root)
    }

    private fun applySystemBarColors() {
        val surfaceColor = MaterialColors.getColor(viewBinding.root, com.google.android.material.R.attr.colorSurface)
        window.statusBarColor = surfaceColor
        window.navigationBarColor = surfaceColor
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // A light surface such as white (luminance 1.0) gives dark icons; a near-black surface
        // (about 0.0) gives light icons.
        val useDarkIcons = ColorUtils.calculateLuminance(surfaceColor) > 0.5
        controller.isAppearanceLightStatusBars = useDarkIcons
        controller.isAppearanceLightNavigationBars = useDarkIcons
    }

    private fun observeState() {
        // Runs in lifecycleScope, so collection is cancelled for good when the activity is
        // destroyed.
        lifecycleScope.launch {
            // Collection stops when the screen goes below STARTED and restarts from the latest
            // state when it returns.
            repeatOnLifecycle(Lifecycle.State.STARTED) { InitCollector(this@SettingsCategoryActivity) }
        }
    }

    /**
     * Writes one state into whichever page's controls exist; the equalizer page falls to else here
     * and is bound by bindEqualizerState.
     */
    internal fun bindAiState(state: BackupUiState) {
        updatingUi = true
        when (category) {
            SettingsCategory.AI_INTEGRATION -> {
                setSwitchChecked("safe_tokens", state.safeTokens)
                // Selects the stored provider, not a value from state; entries order matches the
                // labels the spinner was built with, so the index lines up.
                providerSpinner?.setSelection(
                    AiProvider.entries.indexOf(AiProvider.fromValue(aiViewModel.provider.value)),
                )
                modelSpinner?.let { spinner ->
                    val models = state.models
                    // The adapter is rebuilt for every state, so spinner position i always names
                    // state.models[i].
                    spinner.adapter = ArrayAdapter(
                        this,
                        android.R.layout.simple_spinner_dropdown_item,
                        models.map { it.label },
                    )
                    // Disabled while models load or when the list is empty.
                    spinner.isEnabled = models.isNotEmpty() && !state.loadingModels
                    val selectedIndex = models.indexOfFirst { model -> model.id == aiViewModel.selectedModel.value }
                    // No match gives -1, clamped to 0: with models [a, b] and a stored id not in
                    // the list, the spinner shows a.
                    spinner.setSelection(selectedIndex.coerceAtLeast(0))
                }
                // The usage log in ai_usage, newest first.
                usageView?.text = state.usage.joinToString("\n") { "${it.provider} · ${it.model} · ${it.promptType}: ${it.promptTokens} in, ${it.outputTokens} out" }
            }
            SettingsCategory.BACKUP_RESTORE -> {
                val restorePlan = state.restorePlan
                val uri = pendingRestoreUri
                // The dialog needs a plan, a file picked on this screen and no work in progress.
                if (restorePlan != null && uri != null && !state.busy) {
                    // Cleared before showing, so repeated states with the same plan open the
                    // dialog only once.
                    pendingRestoreUri = null
                    // Cancel resets the view model state; confirm restores from the Uri captured
                    // in the local above, since the field is already cleared.
                    AlertDialog.Builder(this)
                        .setTitle(R.string.settings_backup_details_title)
                        .setMessage(
                            restorePlan.availableSections.joinToString("\n") { module ->
                                formatSectionLabel(module)
                            },
                        )
                        .setNegativeButton(android.R.string.cancel) { _, _ -> aiViewModel.resetState() }
                        .setPositiveButton(R.string.settings_action_select_restore) { _, _ ->
                            aiViewModel.restoreBackup(uri)
                        }
                        .show()
                }
            }
            // These keys must match those registered in buildExperimentsSection, or the switch is
            // silently not updated.
            SettingsCategory.DEVELOPER -> {
                val flags = state.experimentFlags
                setSwitchChecked("animated_lyrics", state.animatedLyrics)
                setSwitchChecked("lyrics_blur", state.lyricsBlur)
                setSwitchChecked("delay_all", flags.delayAll)
                setSwitchChecked("placeholders", flags.showPlaceholders)
                setSwitchChecked("transparent_placeholders", flags.transparentPlaceholders)
            }
            else -> Unit
        }
        // Cleared only after every control is set; spinner reports that arrive later are handled
        // by each listener's own checks.
        updatingUi = false
    }

    /**
     * Setting isChecked runs the switch's listener just as a tap would, which is why callers raise
     * updatingUi.
     */
    private fun setSwitchChecked(key: String, checked: Boolean) {
        switchViews[key]?.isChecked = checked
    }

    // region AI
    private fun buildAiSection() {
        addSectionTitleRes(R.string.settings_ai_provider_section)
        // Labels follow AiProvider.entries order, so the reported index selects entries[index]
        // directly.
        providerSpinner = addSpinner(AiProvider.entries.map { it.label }) { index ->
            // The spinner reports the position bindAiState sets after updatingUi is cleared, so the
            // provider already held is not written again (nor the first entry before it is read).
            if (!updatingUi && AiProvider.entries[index] != AiProvider.fromValue(aiViewModel.provider.value)) {
                aiViewModel.setProvider(AiProvider.entries[index].name)
            }
        }
        addSwitchWithTitleRes("safe_tokens", R.string.settings_safe_token_title) { enabled ->
            aiViewModel.setSafeTokens(enabled)
        }
        addSectionTitleRes(R.string.settings_credentials_section)
        // The row title is formatted with the provider current at build time; the dialog title is
        // formatted again on each tap.
        addTextAction(R.string.settings_ai_api_key_title, R.string.settings_ai_api_key_subtitle) {
            // Masked input, prefilled with the stored key; the saved value is trimmed by
            // showTextInputDialog.
            showTextInputDialog(
                title = getString(R.string.settings_ai_api_key_title, AiProvider.fromValue(aiViewModel.provider.value).label),
                initialValue = aiViewModel.apiKey.value,
                isPassword = true,
                onSave = { value -> aiViewModel.updateApiKey(value) },
            )
        }
        addButtonRow("API Base URL", "Custom providers only") {
            showTextInputDialog(
                title = "API Base URL",
                initialValue = aiViewModel.baseUrl.value,
                isPassword = false,
                onSave = aiViewModel::updateBaseUrl,
            )
        }
        addSectionTitleRes(R.string.settings_model_selection_section)
        // Starts empty; bindAiState fills it, and the index check guards reports that arrive
        // before the list or after it shrinks.
        modelSpinner = addSpinner(emptyList<String>()) { index ->
            val models = aiViewModel.uiState.value.models
            // As with the provider, the model the spinner shows from the state is not written again.
            if (!updatingUi && index in models.indices && models[index].id != aiViewModel.selectedModel.value) {
                aiViewModel.setModel(models[index].id)
            }
        }
        addTextAction(R.string.settings_system_prompt_title, R.string.settings_system_prompt_subtitle) {
            showTextInputDialog(
                title = getString(R.string.settings_system_prompt_title),
                initialValue = aiViewModel.customPrompt.value,
                isPassword = false,
                onSave = aiViewModel::updateCustomPrompt,
            )
        }
        addButtonRow(getString(R.string.settings_ai_clear_logs), getString(R.string.settings_ai_usage_report_section)) {
            aiViewModel.clearLogs()
        }
        // Filled by bindAiState; added after all rows, so it sits at the end of the page.
        usageView = TextView(this).apply { setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8)) }
        viewBinding.contentContainer.addView(usageView, createRowParams())
        aiViewModel.checkPendingRestore()
    }
    // endregion

    // region Backup
    private fun buildBackupSection() {
        addSectionTitleRes(R.string.settings_create_backup_section)
        // Export runs picker, then launchBackupCreation, then the document picker, then
        // onExportUriPicked, then the view model.
        addTextAction(R.string.settings_export_backup_title, R.string.settings_export_backup_subtitle) {
            showBackupSectionPicker { selected -> launchBackupCreation(selected) }
        }
        addSectionTitleRes(R.string.settings_restore_backup_section)
        addTextAction(R.string.settings_import_backup_title, R.string.settings_import_backup_subtitle) {
            // Filters the picker to the MIME type used when exporting.
            importLauncher.launch("application/octet-stream")
        }
        // Uses a 0..100 scale and starts hidden.
        backupProgressBar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply {
            max = 100
            visibility = android.view.View.GONE
        }
        viewBinding.contentContainer.addView(backupProgressBar, createRowParams())
        backupStatusView = TextView(this).apply {
            visibility = android.view.View.GONE
            setPadding(dpToPx(12), dpToPx(8), dpToPx(12), dpToPx(8))
        }
        // Starts hidden like the progress bar.
        viewBinding.contentContainer.addView(backupStatusView, createRowParams())
    }
    // endregion

    // region Experiments
    private fun buildExperimentsSection() {
        addSectionTitleRes(R.string.settings_experiments_section)
        // The keys must match the DEVELOPER branch of bindAiState.
        addSwitchRow("animated_lyrics", getString(R.string.settings_exp_animated_lyrics_title)) { enabled ->
            aiViewModel.setAnimatedLyrics(enabled)
        }
        addSwitchRow("lyrics_blur", getString(R.string.settings_exp_lyrics_blur_title)) { enabled ->
            aiViewModel.setLyricsBlur(enabled)
        }
        addSwitchRow("delay_all", getString(R.string.settings_exp_delay_everything_title)) { enabled ->
            aiViewModel.setDelayAll(enabled)
        }
        addSwitchRow("placeholders", getString(R.string.settings_exp_use_placeholders_title)) { enabled ->
            aiViewModel.setPlaceholders(enabled)
        }
        addSwitchRow("transparent_placeholders", getString(R.string.settings_exp_transparent_placeholders_title)) { enabled ->
            aiViewModel.setTransparentPlaceholders(enabled)
        }
        addTextAction(R.string.settings_test_setup_title, R.string.settings_test_setup_subtitle) {
            aiViewModel.triggerSetupTest()
            // Started by class name string, so the compiler won't catch a rename of that class.
            startActivity(Intent().setClassName(this, "com.galtaria.mfbyy.presentation.screens.SetupActivity"))
        }
    }
    // endregion

    // region Equalizer
    private fun buildEqualizerSection() {
        addSwitchRow("eq_enabled", getString(R.string.settings_category_equalizer_title)) { checked ->
            equalizerViewModel.setEnabled(checked)
        }
        addSectionTitleRes(R.string.equalizer_presets_cd)
        presetSpinner = addSpinner(
            items = EqualizerPreset.all.map { it.displayName },
        ) { index ->
            if (!updatingUi) {
                // Rebuilt in the same order as the adapter in bindEqualizerState (built-in presets
                // first, then custom), so the position maps to the same preset. The adapter built
                // here holds only built-in names until the first state arrives. The spinner reports
                // the position bindEqualizerState sets once, after updatingUi is cleared: that echo is
                // skipped, any other report is the user's pick (Flat too, while it stands for a custom preset).
                val presets = EqualizerPreset.all + equalizerViewModel.state.value.customPresets
                if (index == presetEcho) presetEcho = null
                else if (index in presets.indices) equalizerViewModel.selectPreset(presets[index])
            }
        }
        addSectionTitleRes(R.string.equalizer_frequency_response)
        // Each band slider spans -15..15, so its seek bar runs 0..30; the band index is captured
        // for setBandLevel.
        EqualizerPreset.bandLabels.forEachIndexed { index, label ->
            addBandSlider("band_$index", label, -15, 15) { progress ->
                equalizerViewModel.setBandLevel(index, progress)
            }
        }
        addSectionTitleRes(R.string.equalizer_bass_boost)
        addSwitchRow("bass_enabled", getString(R.string.equalizer_bass_boost)) { enabled ->
            equalizerViewModel.setBassBoostEnabled(enabled)
        }
        // Bass, virtualizer and loudness sliders each span 0..1000, so progress equals the value.
        addBandSlider("bass", getString(R.string.equalizer_bass_boost), 0, 1000) { progress ->
            equalizerViewModel.setBassBoost(progress)
        }
        addSwitchRow("virtualizer_enabled", getString(R.string.equalizer_virtualizer)) { enabled ->
            equalizerViewModel.setVirtualizerEnabled(enabled)
        }
        addBandSlider("virtualizer", getString(R.string.equalizer_virtualizer), 0, 1000) { progress ->
            equalizerViewModel.setVirtualizer(progress)
        }
        addSwitchRow("loudness_enabled", getString(R.string.equalizer_loudness)) { enabled ->
            equalizerViewModel.setLoudnessEnabled(enabled)
        }
        addBandSlider("loudness", getString(R.string.equalizer_loudness), 0, 1000) { progress ->
            equalizerViewModel.setLoudnessGain(progress)
        }
    }

    /**
     * Raises updatingUi so that setting switches, seek bars and the preset spinner does not call
     * back into the view model.
     */
    internal fun bindEqualizerState(state: EqualizerUiState) {
        updatingUi = true
        setSwitchChecked("eq_enabled", state.enabled)
        setSwitchChecked("bass_enabled", state.bassBoostEnabled)
        setSwitchChecked("virtualizer_enabled", state.virtualizerEnabled)
        setSwitchChecked("loudness_enabled", state.loudnessEnhancerEnabled)
        // Shifts by 15 into seek bar range: level -3 gives progress 12, level 15 gives 30.
        state.bandLevels.forEachIndexed { index, level ->
            seekBars["band_$index"]?.progress = level + 15
        }
        // toInt truncates any fraction before it reaches the seek bar.
        seekBars["bass"]?.progress = state.bassBoostStrength.toInt()
        seekBars["virtualizer"]?.progress = state.virtualizerStrength.toInt()
        seekBars["loudness"]?.progress = state.loudnessEnhancerStrength.toInt()
        // Built-in presets first, then custom, the same order the spinner listener rebuilds.
        val presets = EqualizerPreset.all + state.customPresets
        presetSpinner?.let { spinner ->
            spinner.adapter = ArrayAdapter(
                this,
                android.R.layout.simple_spinner_dropdown_item,
                presets.map { it.displayName },
            )
            // A current preset missing from the list falls back to position 0, the first built-in.
            spinner.setSelection(presets.indexOfFirst { it.key == state.currentPreset.key }.coerceAtLeast(0))
            // Read back from the spinner, so the recorded echo is the position it actually holds.
            presetEcho = spinner.selectedItemPosition
        }
        updatingUi = false
    }
    // endregion

    // region Backup helpers
    private fun launchBackupCreation(sections: Set<BackupSection>) {
        // The current time in milliseconds fills the name format, so each export suggests a new
        // name.
        val fileName = getString(R.string.settings_backup_file_name_format, System.currentTimeMillis())
        // Stored before launching, because the result callback reads it.
        selectedSections = sections
        exportLauncher.launch(fileName)
    }

    private fun onExportUriPicked(uri: Uri?) {
        // A cancelled picker exports nothing and leaves selectedSections as chosen.
        if (uri != null) aiViewModel.exportBackup(uri, selectedSections)
    }

    private fun showBackupSectionPicker(onConfirmed: (Set<BackupSection>) -> Unit) {
        val sections = BackupSection.entries
        // Every section starts ticked, whatever selectedSections held before.
        val checked = BooleanArray(sections.size) { true }
        // Unticking all and confirming passes an empty set; cancel calls nothing.
        AlertDialog.Builder(this)
            .setTitle(R.string.settings_create_backup_section)
            .setMultiChoiceItems(sections.map { it.label }.toTypedArray(), checked) { _, which, isChecked ->
                checked[which] = isChecked
            }
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                onConfirmed(sections.filterIndexed { index, _ -> checked[index] }.toSet())
            }
            .show()
    }
    // endregion

    // region UI helpers
    private fun addTextAction(titleRes: Int, subtitleRes: Int, action: () -> Unit) {
        // Formatting with the provider label is tried first; if it throws, the plain string is
        // used instead.
        val title = runCatching {
            getString(titleRes, AiProvider.fromValue(aiViewModel.provider.value).label)
        }.getOrNull() ?: getString(titleRes)
        // Subtitles are formatted with an empty argument, with the same plain-string fallback.
        val subtitle = runCatching { getString(subtitleRes, "") }.getOrNull() ?: getString(subtitleRes)
        addButtonRow(title, subtitle, action)
    }

    private fun addSectionTitleRes(titleRes: Int) {
        val title = getString(titleRes)
        addSectionTitle(title)
    }

    /**
     * Bold, secondary-coloured header whose larger top padding separates it from the group above.
     */
    private fun addSectionTitle(title: String) {
        val container: ViewGroup = viewBinding.contentContainer
        container.addView(
            TextView(this).apply {
                text = title
                setTypeface(typeface, android.graphics.Typeface.BOLD)
                setTextColor(
                    MaterialColors.getColor(
                        this,
                        com.google.android.material.R.attr.colorSecondary,
                    ),
                )
                setPadding(dpToPx(12), dpToPx(28), dpToPx(12), dpToPx(8))
                textSize = 16f
            },
            createRowParams(),
        )
    }

    private fun addSwitchWithTitleRes(key: String, titleRes: Int, action: (Boolean) -> Unit) {
        addSwitchRow(key, getString(titleRes), action)
    }

    /**
     * Registering an existing key replaces the map entry; the earlier switch stays on screen but
     * is no longer bound.
     */
    private fun addSwitchRow(key: String, title: String, action: (Boolean) -> Unit) {
        SwitchCompat(this).also { switch ->
            switch.text = title
            switch.minHeight = dpToPx(56)
            switch.setPadding(dpToPx(12), 0, dpToPx(12), 0)
            // Checks made during construction or binding are dropped here.
            switch.setOnCheckedChangeListener { _, checked ->
                if (!updatingUi) action(checked)
            }
            switchViews[key] = switch
            viewBinding.contentContainer.addView(switch, createRowParams())
        }
    }

    private fun addButtonRow(title: String, subtitle: String, action: () -> Unit) {
        val container: ViewGroup = viewBinding.contentContainer
        container.addView(
            Button(this).apply {
                // Title "Export" with subtitle "Save" shows two lines; a blank subtitle shows only
                // the title.
                text = if (subtitle.isNotBlank()) "$title\n$subtitle" else title
                isAllCaps = false
                gravity = android.view.Gravity.START or android.view.Gravity.CENTER_VERTICAL
                setOnClickListener { action() }
            },
            createRowParams(margin = dpToPx(8)),
        )
    }

    /**
     * The listener also fires for selections made in code, so every caller's callback checks
     * updatingUi or compares with stored values.
     */
    private fun addSpinner(items: List<String>, onSelected: (Int) -> Unit): Spinner {
        return Spinner(this).also { spinner ->
            spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, items)
            spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: android.view.View?, position: Int, id: Long) {
                    onSelected(position)
                }
                override fun onNothingSelected(parent: AdapterView<*>?) = Unit
            }
            viewBinding.contentContainer.addView(spinner, createRowParams(margin = dpToPx(8)))
        }
    }

    private fun addBandSlider(key: String, label: String, min: Int, max: Int, action: (Int) -> Unit) {
        val holder = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        val value = TextView(this).apply { setPadding(dpToPx(12), dpToPx(8), dpToPx(12), 0) }
        val seekBar = SeekBar(this).apply {
            // The seek bar counts from 0, so its max is the span: -15..15 gives 30.
            this.max = max - min
            setOnSeekBarChangeListener(SeekBarListener(min, value, label, this@SettingsCategoryActivity, action))
        }
        holder.addView(value, createRowParams())
        holder.addView(seekBar, createRowParams())
        seekBars[key] = seekBar
        viewBinding.contentContainer.addView(holder, createRowParams())
        // The seek bar starts at progress 0, which is min, so the label starts at min too.
        value.text = "$label: $min"
    }

    private fun showTextInputDialog(
        title: String,
        initialValue: String,
        isPassword: Boolean,
        onSave: (String) -> Unit,
    ) {
        val input = EditText(this).apply {
            setText(initialValue)
            // Puts the cursor after the prefilled text.
            setSelection(text.length)
            inputType = when {
                isPassword -> android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
                else -> android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_FLAG_MULTI_LINE
            }
            // Password input gets one line; other text gets four lines and multi-line input.
            minLines = if (isPassword) 1 else 4
        }
        // OK passes the trimmed text on; cancel discards it.
        AlertDialog.Builder(this)
            .setTitle(title)
            .setView(input)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(android.R.string.ok) { _, _ -> onSave(input.text.toString().trim()) }
            .show()
    }

    /**
     * Full-width rows sized to content; margin adds space below buttons and spinners only.
     */
    private fun createRowParams(margin: Int = 0) = LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
    ).apply { bottomMargin = margin }

    /**
     * Truncates: 12 dp at density 2.75 gives 33 px.
     */
    private fun dpToPx(dp: Int) = (dp * resources.displayMetrics.density).toInt()

    /**
     * Prefixes each section with a bullet for the restore dialog's list.
     */
    private fun formatSectionLabel(section: com.galtaria.mfbyy.data.backup.model.BackupSection): CharSequence {
        return "• ${section.label}"
    }

    companion object {
        private const val EXTRA_CATEGORY_ID = "categoryId"
        /**
         * The only categories onCreate accepts; each has a build branch there.
         */
        private val VALID_CATEGORIES = setOf(
            SettingsCategory.AI_INTEGRATION,
            SettingsCategory.BACKUP_RESTORE,
            SettingsCategory.DEVELOPER,
            SettingsCategory.EQUALIZER,
        )

        /**
         * The id is resolved by SettingsCategory.fromId in onCreate, which finishes on an id it
         * can't resolve.
         */
        fun createIntent(context: Context, categoryId: String): Intent {
            return Intent(context, SettingsCategoryActivity::class.java)
                .putExtra(EXTRA_CATEGORY_ID, categoryId)
        }
    }
}
