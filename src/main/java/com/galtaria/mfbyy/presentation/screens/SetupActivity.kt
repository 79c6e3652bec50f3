/*
 * Runs a first-start wizard through the SetupStep entries in declaration order, keeping the
 * current index in SetupViewModel.setupPage so the step survives recreation. In this class,
 * showStep changes the page: it commits folder changes when leaving the folder step, starts a scan
 * when entering it, updates the header, then calls render. render clears setupContent and rebuilds
 * the step's views from the current UiState. Three activity-result launchers (permissions, backup
 * document, battery settings) report back to the view model or move the step. The finish step
 * opens MainActivity only after the view model's finishSetup calls back.
 */
package com.galtaria.mfbyy.presentation.screens

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.ui.setup.SetupViewModel
import com.galtaria.mfbyy.MainActivity
import com.galtaria.mfbyy.R
import kotlinx.coroutines.launch
import unnamed.ActivitySetupBinding

/**
 * The first-start wizard: permissions, music folders, theme, navigation bar, backup import and the
 * battery step, then finish, which marks setup done and goes on to the main screen.
 */
class SetupActivity : Hilt_SetupActivity() {

    val viewModel: SetupViewModel by viewModels()

    /**
     * Entry order is the wizard's order: onNext moves to the next index and the counter shows
     * index + 1 of the entry count, so reordering entries reorders the flow.
     */
    enum class SetupStep(val titleRes: Int) {
        WELCOME(R.string.setup_step_welcome),
        PERMISSIONS(R.string.setup_step_permissions),
        FOLDERS(R.string.setup_step_folders),
        THEME(R.string.setup_step_theme),
        NAV_BAR(R.string.setup_step_nav_bar),
        BACKUP(R.string.setup_step_backup),
        BATTERY(R.string.setup_step_battery),
        FINISH(R.string.setup_step_finish)
    }

    /**
     * setupPage is an index into this list.
     */
    val steps: List<SetupStep> = SetupStep.entries

    private lateinit var binding: ActivitySetupBinding

    /** The backup file being inspected or restored; null when no backup operation is pending. */
    private var pendingOperation: Uri? = null

    /**
     * Set when the battery settings screen returns, whatever the user chose there. It is not
     * written to the saved state, so after recreation isBatteryStepDone relies on PowerManager
     * alone.
     */
    private var batteryStepDone = false

    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // The result map is ignored, because refreshPermissions reads the grants again, so a
        // partial or denied grant is handled like any other.
        viewModel.refreshPermissions(this)
    }

    private val backupPicker = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        if (uri != null) {
            // A cancelled picker yields null and changes nothing; otherwise the URI is stored for
            // the later restore before the view model inspects it.
            setPendingOperation(uri)
            viewModel.importBackup(uri)
        }
    }

    private val batteryLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // Any result, including a cancel, counts as done and jumps straight to FINISH.
        batteryStepDone = true
        showStep(steps.indexOf(SetupStep.FINISH))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The picked backup outlives a rotation, as the view model's restore plan for it does.
        pendingOperation = savedInstanceState?.getString("pendingOperation")?.let(Uri::parse)
        binding = ActivitySetupBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // On the first step this asks for index -1, which showStep ignores.
        binding.setupBack.setOnClickListener { showStep(viewModel.setupPage - 1) }
        binding.setupNext.setOnClickListener { onNext() }
        // Shows the page the view model remembers, so a recreated activity resumes on the same
        // step.
        showStep(viewModel.setupPage)
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // All three run as children inside repeatOnLifecycle, so they stop together when
                // the activity stops and restart together on start.
                launch { CollectStateLambda(this@SetupActivity).invoke() }
                launch { CollectEventsLambda(this@SetupActivity).invoke() }
                // The folder list comes apart from the state: it is shown again whenever it changes.
                launch { viewModel.directoryEntries.collect { render(viewModel.uiState.value) } }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Permissions can change in system settings while the activity is in the background, so
        // they are read again on every resume.
        viewModel.refreshPermissions(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("pendingOperation", pendingOperation?.toString())
    }

    fun setPendingOperation(uri: Uri?) {
        pendingOperation = uri
    }

    /**
     * True once the battery screen has returned, or when the system already exempts this package
     * from battery optimization.
     */
    fun isBatteryStepDone(): Boolean =
        batteryStepDone || (getSystemService(POWER_SERVICE) as PowerManager).isIgnoringBatteryOptimizations(packageName)

    private fun onNext() {
        val step = steps[viewModel.setupPage]
        when {
            // Only the media permission blocks moving on; the notification and alarm permissions
            // do not.
            step == SetupStep.PERMISSIONS && !viewModel.uiState.value.mediaPermissionGranted ->
                Toast.makeText(this, R.string.setup_toast_grant_permission_first, Toast.LENGTH_SHORT).show()
            // Navigation waits for the callback, so MainActivity opens only once finishSetup
            // invokes it.
            step == SetupStep.FINISH -> viewModel.finishSetup {
                startActivity(Intent(this, MainActivity::class.java))
                finish()
            }
            else -> showStep(viewModel.setupPage + 1)
        }
    }

    fun showStep(index: Int) {
        // Out-of-range indices, such as -1 from Back or one past FINISH, return before anything
        // changes, including the folder commit.
        if (index !in steps.indices) return
        // Leaving the folder step applies the folders toggled there with one sync.
        if (steps[viewModel.setupPage] == SetupStep.FOLDERS && index != viewModel.setupPage) viewModel.commitDirectoryChanges()
        // Set before the rest of the method, so that render and the next call's folder check both
        // see the new page.
        viewModel.setupPage = index
        val step = steps[index]
        // The scan starts on every entry into FOLDERS, including after recreation, because
        // onCreate calls showStep with the stored page.
        if (step == SetupStep.FOLDERS) viewModel.startScan()
        binding.setupStepCounter.text = getString(R.string.setup_step_counter, index + 1, steps.size)
        binding.setupTitle.setText(step.titleRes)
        // INVISIBLE, unlike GONE, keeps the button's space in the layout on the first step.
        binding.setupBack.visibility = if (index > 0) View.VISIBLE else View.INVISIBLE
        binding.setupNext.setText(if (step == SetupStep.FINISH) R.string.setup_finish else R.string.setup_next)
        render(viewModel.uiState.value)
    }

    /** Rebuilds the current step's content from the state. */
    fun render(state: SetupViewModel.UiState) {
        val content = binding.setupContent
        // Every render discards all child views, so any checkbox or seek bar position not yet sent
        // to the view model is lost; this also happens on each directory list change.
        content.removeAllViews()
        val progress = state.backupTransferProgress
        binding.setupProgress.visibility = if (progress != null) View.VISIBLE else View.GONE
        if (progress != null) {
            // For example, step 3 of 8 gives max 8 and progress 3; the bar is hidden whenever
            // there is no transfer progress.
            binding.setupProgress.max = progress.totalSteps
            binding.setupProgress.progress = progress.step
        }
        when (steps[viewModel.setupPage]) {
            SetupStep.WELCOME -> content.addView(text(getString(R.string.setup_welcome_text)))
            SetupStep.PERMISSIONS -> {
                content.addView(text(getString(R.string.setup_permission_media, grantedLabel(state.mediaPermissionGranted))))
                content.addView(text(getString(R.string.setup_permission_notifications, grantedLabel(state.notificationsPermissionGranted))))
                content.addView(text(getString(R.string.setup_permission_alarms, grantedLabel(state.alarmsPermissionGranted))))
                content.addView(button(R.string.setup_grant_permissions) {
                    // On API 33 and later, media audio and notification permissions are requested;
                    // below that, only storage read. The alarm permission is shown but not
                    // requested here.
                    permissionLauncher.launch(
                        if (Build.VERSION.SDK_INT >= 33) arrayOf(Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS)
                        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
                    )
                })
            }
            SetupStep.FOLDERS -> {
                val entries = viewModel.directoryEntries.value
                // Entries found so far are still listed below the loading text.
                if (state.isLoadingDirectories) content.addView(text(getString(R.string.setup_folders_loading)))
                else if (entries.isEmpty()) content.addView(text(getString(R.string.setup_folders_empty)))
                entries.forEach { entry ->
                    content.addView(CheckBox(this).apply {
                        text = entry.path
                        // A folder is checked unless it or an ancestor is blocked. With /music
                        // blocked, /music and /music/rock are unchecked, but /musicals stays
                        // checked because the prefix test needs the trailing slash.
                        isChecked = state.blockedDirectories.none { entry.path == it || entry.path.startsWith("$it/") }
                        // Only the file is passed, not the box's new state; the view model toggles
                        // it, and the rebuilt view shows the result.
                        setOnClickListener { viewModel.setDirectoryIncluded(entry.file) }
                    })
                }
            }
            SetupStep.THEME -> content.addView(choices(mapOf(
                "light" to R.string.settings_theme_light,
                "dark" to R.string.settings_theme_dark,
                "follow_system" to R.string.settings_theme_follow_system
            ), state.appThemeMode) { viewModel.setThemeMode(it, null) })
            SetupStep.NAV_BAR -> {
                content.addView(text(getString(R.string.settings_navbar_style_title)))
                content.addView(choices(mapOf(
                    "default" to R.string.settings_navbar_style_default,
                    "full_width" to R.string.settings_navbar_style_full_width
                ), state.navBarStyle) { viewModel.setNavBarStyle(it) })
                content.addView(text(getString(R.string.settings_navbar_corner_title)))
                content.addView(SeekBar(this).apply {
                    // The radius ranges from 0 to 40, and a value reaches the view model only when
                    // a touch drag ends.
                    max = 40
                    this.progress = state.navBarCornerRadius
                    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                        override fun onProgressChanged(seekBar: SeekBar, value: Int, fromUser: Boolean) {}
                        override fun onStartTrackingTouch(seekBar: SeekBar) {}
                        override fun onStopTrackingTouch(seekBar: SeekBar) = viewModel.setNavBarCornerRadius(seekBar.progress)
                    })
                })
                content.addView(text(getString(R.string.settings_library_navigation_title)))
                content.addView(choices(mapOf(
                    "tab_row" to R.string.settings_library_nav_tab_row,
                    "compact_pill" to R.string.settings_library_nav_compact_pill
                ), state.libraryNavigationMode) { viewModel.setLibraryNavigationMode(it) })
            }
            SetupStep.BACKUP -> {
                content.addView(text(getString(R.string.setup_backup_text)))
                val busy = state.isInspectingBackup || state.isRestoringBackup
                content.addView(button(R.string.setup_backup_choose) { backupPicker.launch(arrayOf("*/*")) }.apply { isEnabled = !busy })
                val plan = state.restorePlan
                if (plan != null) {
                    plan.warnings.forEach { content.addView(text(it)) }
                    plan.availableSections.sortedWith(BackupSectionComparator()).forEach { section ->
                        content.addView(CheckBox(this).apply {
                            text = section.label
                            isChecked = section.key in plan.selectedModules
                            // isChecked has already flipped when the listener runs, so checking
                            // adds the key and unchecking removes it, based on the plan as it was
                            // rendered.
                            setOnClickListener {
                                viewModel.updateRestoreModules(
                                    if (isChecked) plan.selectedModules + section.key else plan.selectedModules - section.key
                                )
                            }
                        })
                    }
                    content.addView(button(R.string.setup_backup_restore) {
                        // Uses the URI kept from the picker; if that is null, the click does
                        // nothing.
                        pendingOperation?.let { viewModel.restoreBackup(it) }
                    }.apply { isEnabled = !busy && plan.selectedModules.isNotEmpty() })
                }
            }
            SetupStep.BATTERY -> {
                content.addView(text(getString(R.string.setup_battery_text)))
                content.addView(button(R.string.common_permission_ignore_battery_optimize) {
                    batteryLauncher.launch(
                        Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, Uri.parse("package:$packageName"))
                    )
                }.apply { isEnabled = !isBatteryStepDone() })
            }
            SetupStep.FINISH -> content.addView(text(getString(R.string.setup_finish_text)))
        }
    }

    private fun grantedLabel(granted: Boolean) =
        getString(if (granted) R.string.setup_permission_granted else R.string.setup_permission_missing)

    private fun text(value: String) = TextView(this).apply {
        text = value
        // Padding values are raw pixels, not dp.
        setPadding(0, 16, 0, 16)
    }

    private fun button(labelRes: Int, onClick: () -> Unit) = Button(this).apply {
        setText(labelRes)
        setOnClickListener { onClick() }
    }

    private fun choices(options: Map<String, Int>, selected: String, onSelect: (String) -> Unit) = RadioGroup(this).apply {
        options.forEach { (id, labelRes) ->
            addView(RadioButton(this@SetupActivity).apply {
                setText(labelRes)
                // The option whose id equals selected is checked; if selected matches no id, the
                // group shows none checked.
                isChecked = id == selected
                setOnClickListener { onSelect(id) }
            })
        }
    }
}
