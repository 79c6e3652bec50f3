/*
 * Connects the equalizer screen to an audio-effects manager and to persisted settings. At start it
 * restores saved settings into the manager if the manager is not yet initialized, then attaches to
 * the player's audio session and attaches again whenever the session id changes. Separately,
 * fifteen preference flows are combined into one UI state flow. User actions apply to the manager
 * at once, update the state right away and write to the repository; band edits and strength
 * sliders are debounced by 150 ms, each with its own job. On clearing, pending writes are
 * cancelled and a snapshot is flushed from a scope that is not tied to the ViewModel.
 */
package unnamed

import android.content.Context
import android.media.AudioManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

class EqualizerViewModel(
    private val equalizerManager: EqualizerManager,
    private val equalizerPreferencesRepository: SettingsRepository,
    internal val dualPlayerEngine: PlayerHolder,
    private val context: Context
) : ViewModel() {

    /**
     * Obtained once at construction; only loadSystemVolume reads from it.
     */
    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Three things write this: the combined preference collector, the support flags set in
     * applyEqualizerSettings, and the setters below. It is internal rather than private, so code
     * elsewhere in the module can also write it.
     */
    internal val _state = MutableStateFlow(EqualizerUiState())
    val state: StateFlow<EqualizerUiState> = _state.asStateFlow()

    /**
     * Holds the music stream volume as a fraction of its maximum, from 0 to 1.
     */
    private val _volumeState = MutableStateFlow(0f)
    val volumeState: StateFlow<Float> = _volumeState.asStateFlow()

    /**
     * Each debounced control has its own job, so a new value cancels only that control's pending
     * write.
     */
    private var bassBoostJob: Job? = null
    private var virtualizerJob: Job? = null
    private var loudnessJob: Job? = null

    private var bandJob: Job? = null

    /**
     * The first two calls launch coroutines in viewModelScope and return, while the volume read
     * completes synchronously.
     */
    init {
        applyEqualizerSettings()
        observeState()
        loadSystemVolume()
    }

    fun loadSystemVolume() {
        try {
            val currentVolume  = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            val maxVolume   = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            // For example, volume 7 of max 15 gives about 0.467. A max of 0 falls back to 0.5
            // rather than dividing by zero.
            _volumeState.value = if (maxVolume > 0) currentVolume.toFloat() / maxVolume else 0.5f
        } catch (e: Exception) {
            // On failure the previous value stays, which is 0f if this is the first load.
            AppLogger.get("EqualizerViewModel").w(e, "Failed to load system volume")
        }
    }

    fun observeState() {
        viewModelScope.launch {
            // With this many flows, combine passes one array whose indices follow the argument
            // order, so reordering the flows means renumbering every index. Nothing is emitted
            // until every flow has produced a value. The preset is looked up by name among the
            // built-in presets plus the custom ones; if no name matches, it falls back to a preset
            // derived from the stored bands. Copying from the current state keeps fields not set
            // here, such as the support flags and editingPresetName.
            combine(
                equalizerPreferencesRepository.enabledFlow,
                equalizerPreferencesRepository.presetNameFlow,
                equalizerPreferencesRepository.bandsFlow,
                equalizerPreferencesRepository.bassBoostFlow,
                equalizerPreferencesRepository.bassBoostStrengthFlow,
                equalizerPreferencesRepository.virtualizerFlow,
                equalizerPreferencesRepository.virtualizerStrengthFlow,
                equalizerPreferencesRepository.loudnessFlow,
                equalizerPreferencesRepository.loudnessStrengthFlow,
                equalizerPreferencesRepository.customPresetsFlow,
                equalizerPreferencesRepository.spatializerFlow,
                equalizerPreferencesRepository.advancedModeFlow,
                equalizerPreferencesRepository.graphVisibleFlow,
                equalizerPreferencesRepository.viewModeFlow,
                equalizerPreferencesRepository.pinnedPresetsFlow
            ) { values ->
                _state.value.copy(
                    enabled                  = values[0] as Boolean,
                    currentPreset            = (EqualizerPreset.all + values[9] as List<EqualizerPreset>).firstOrNull { it.name == values[1] }
                        ?: EqualizerPreset.fromBands(values[2] as List<Int>),
                    bandLevels               = values[2] as List<Int>,
                    bassBoostEnabled         = values[3] as Boolean,
                    bassBoostStrength        = (values[4] as Int).toFloat(),
                    virtualizerEnabled       = values[5] as Boolean,
                    virtualizerStrength      = (values[6] as Int).toFloat(),
                    loudnessEnhancerEnabled  = values[7] as Boolean,
                    loudnessEnhancerStrength = (values[8] as Int).toFloat(),
                    customPresets            = values[9] as List<EqualizerPreset>,
                    spatializerEnabled       = values[10] as Boolean,
                    advancedMode             = values[11] as Boolean,
                    graphVisible             = values[12] as Boolean,
                    viewMode                 = values[13] as String,
                    pinnedPresets            = values[14] as List<String>
                )
            }.collect { s ->
                _state.value = s
            }
        }
    }

    /**
     * Restoring is skipped when the manager is already initialized, so settings the manager
     * already holds are not overwritten by stored ones.
     */
    fun applyEqualizerSettings() {
        viewModelScope.launch {
            AppLogger.get("EqualizerViewModel").d("applyEqualizerSettings started")

            if (!equalizerManager.isInitialized) {
                // Each first() suspends until its flow yields a value, so restoring waits until
                // all nine settings have been read.
                val enabled             = equalizerPreferencesRepository.enabledFlow.first()
                val savedPresetName     = equalizerPreferencesRepository.presetNameFlow.first()
                val bandLevels          = equalizerPreferencesRepository.bandsFlow.first()
                val bassBoostEnabled    = equalizerPreferencesRepository.bassBoostFlow.first()
                val bassBoostStrength   = equalizerPreferencesRepository.bassBoostStrengthFlow.first()
                val virtualizerEnabled  = equalizerPreferencesRepository.virtualizerFlow.first()
                val virtualizerStrength = equalizerPreferencesRepository.virtualizerStrengthFlow.first()
                val loudnessEnabled     = equalizerPreferencesRepository.loudnessFlow.first()
                val loudnessStrength    = equalizerPreferencesRepository.loudnessStrengthFlow.first()

                equalizerManager.restoreSettings(
                    enabled,
                    savedPresetName,
                    bandLevels,
                    bassBoostEnabled,
                    bassBoostStrength,
                    virtualizerEnabled,
                    virtualizerStrength,
                    loudnessEnabled,
                    loudnessStrength
                )

                // Only attach once the player has an audio session
                val sessionId = dualPlayerEngine.getSessionId()
                if (sessionId != 0) {
                    equalizerManager.attach(sessionId)
                }
            } else {
                AppLogger.get("EqualizerViewModel").d("Equalizer already initialized, skipping restore")
            }

            // This runs in both branches, after any restore and attach, so the flags reflect the
            // manager's current state.
            _state.value = _state.value.copy(
                isBassBoostSupported        = equalizerManager.isBassBoostSupported,
                isVirtualizerSupported      = equalizerManager.isVirtualizerSupported,
                isLoudnessEnhancerSupported = equalizerManager.isLoudnessEnhancerSupported
            )

            // This collect does not return while the scope is active, so nothing placed after it
            // would run. A session id of 0 is not attached, but it is still passed to the
            // collector.
            dualPlayerEngine.sessionIdFlow.collect { sessionId ->
                if (sessionId != 0) {
                    equalizerManager.attach(sessionId)
                }
                // A new session asks the engine again which effects it supports.
                EnabledStateCollector(this@EqualizerViewModel).emit(sessionId)
            }
        }
    }

    fun selectPreset(preset: EqualizerPreset) {
        // Cancelling here stops an earlier band drag's delayed write from saving "custom" over the
        // preset chosen now.
        bandJob?.cancel()
        equalizerManager.selectPreset(preset)
        // Choosing a preset ends any edit-in-progress name.
        _state.update {
            it.copy(
                currentPreset     = preset,
                editingPresetName = null,
                bandLevels        = preset.bands
            )
        }
        viewModelScope.launch {
            equalizerPreferencesRepository.setPresetName(preset.name)
            // Bands are saved for every preset, built-in and custom alike.
            equalizerPreferencesRepository.setBands(preset.bands)
        }
    }

    fun setBandLevel(bandIndex: Int, level: Int) {
        // Indices are checked against the state's band list. Until the preferences have been
        // emitted that list may be empty, and then every call is ignored.
        if (bandIndex < 0 || bandIndex >= _state.value.bandLevels.size) return

        // For example, 20 becomes 15 and -22 becomes -15.
        val clamped = level.coerceIn(-15, 15)
        equalizerManager.setBandLevel(bandIndex, clamped)
        // The bands are read back from the manager, so the state shows exactly what the manager
        // holds after the change.
        val updatedBands = equalizerManager.bandLevels.value
        // The preset is recalculated from the new bands. If no edit name is set yet and the
        // current preset is a custom one not named "custom", its name is kept as the edit name.
        // For example, editing a custom preset called Rock2 records Rock2, while a built-in preset
        // records null.
        _state.update { current ->
            current.copy(
                currentPreset     = EqualizerPreset.fromBands(updatedBands),
                bandLevels        = updatedBands,
                editingPresetName = current.editingPresetName
                    ?: current.currentPreset.name.takeIf { current.currentPreset.isCustom && it != "custom" }
            )
        }

        bandJob?.cancel()
        // During a drag, calls closer than 150 ms apart cancel one another, so only the last bands
        // are saved, always under the name "custom".
        bandJob = viewModelScope.launch {
            delay(150) // debounce
            equalizerPreferencesRepository.setBands(updatedBands)
            equalizerPreferencesRepository.setPresetName("custom")
        }
    }

    /**
     * This follows the same pattern as the other toggles: the effect and the state change at once,
     * then attaching to the current session and saving run in a coroutine.
     */
    fun setEnabled(enabled: Boolean) {
        equalizerManager.setEnabled(enabled)
        _state.update { it.copy(enabled = enabled) }
        viewModelScope.launch {
            equalizerManager.attach(dualPlayerEngine.getSessionId())
            equalizerPreferencesRepository.setEnabled(enabled)
        }
    }

    fun setBassBoostEnabled(enabled: Boolean) {
        equalizerManager.setBassBoostEnabled(enabled)
        _state.update { it.copy(bassBoostEnabled = enabled) }
        viewModelScope.launch {
            equalizerManager.attach(dualPlayerEngine.getSessionId())
            equalizerPreferencesRepository.setBassBoostEnabled(enabled)
        }
    }

    /**
     * For example, 1200 is stored as 1000 and -5 as 0. The state keeps the value as a Float, and
     * the save waits 150 ms on the bass-boost job.
     */
    fun setBassBoost(strength: Int) {
        val clamped = strength.coerceIn(0, 1000)
        equalizerManager.setBassBoost(clamped)
        _state.update { it.copy(bassBoostStrength = clamped.toFloat()) }
        bassBoostJob?.cancel()
        bassBoostJob = viewModelScope.launch {
            delay(150)
            equalizerPreferencesRepository.setBassBoostStrength(clamped)
        }
    }

    fun setVirtualizerEnabled(enabled: Boolean) {
        equalizerManager.setVirtualizerEnabled(enabled)
        _state.update { it.copy(virtualizerEnabled = enabled) }
        viewModelScope.launch {
            equalizerManager.attach(dualPlayerEngine.getSessionId())
            equalizerPreferencesRepository.setVirtualizerEnabled(enabled)
        }
    }

    /**
     * Same clamping and debounce as bass boost, on the virtualizer's own job.
     */
    fun setVirtualizer(strength: Int) {
        val clamped = strength.coerceIn(0, 1000)
        equalizerManager.setVirtualizer(clamped)
        _state.update { it.copy(virtualizerStrength = clamped.toFloat()) }
        virtualizerJob?.cancel()
        virtualizerJob = viewModelScope.launch {
            delay(150)
            equalizerPreferencesRepository.setVirtualizerStrength(clamped)
        }
    }

    fun setLoudnessEnabled(enabled: Boolean) {
        equalizerManager.setLoudnessEnabled(enabled)
        _state.update { it.copy(loudnessEnhancerEnabled = enabled) }
        viewModelScope.launch {
            equalizerManager.attach(dualPlayerEngine.getSessionId())
            equalizerPreferencesRepository.setLoudnessEnabled(enabled)
        }
    }

    /**
     * The gain is kept in the state's loudnessEnhancerStrength field, with the same clamp and
     * debounce on its own job.
     */
    fun setLoudnessGain(strength: Int) {
        val clamped = strength.coerceIn(0, 1000)
        equalizerManager.setLoudnessGain(clamped)
        _state.update { it.copy(loudnessEnhancerStrength = clamped.toFloat()) }
        loudnessJob?.cancel()
        loudnessJob = viewModelScope.launch {
            delay(150)
            equalizerPreferencesRepository.setLoudnessGain(clamped)
        }
    }

    /**
     * Debounced writes are cancelled first. The flush then saves the current state, which includes
     * any value whose delayed write was just dropped.
     */
    override fun onCleared() {
        bandJob?.cancel()
        bassBoostJob?.cancel()
        virtualizerJob?.cancel()
        loudnessJob?.cancel()
        flushState()
        super.onCleared()
        AppLogger.get("EqualizerViewModel").d("onCleared fired — triggering final flush")
    }

    // Runs outside viewModelScope so the writes survive the ViewModel being cleared
    fun flushState() {
        // The snapshot is taken synchronously, before launching, so it holds the values as they
        // were at the moment of clearing.
        val snapshot = _state.value
        CoroutineScope(SupervisorJob() + Dispatchers.IO).launch {
            // All writes share one runCatching, so the first failure skips the remaining writes
            // and only gets logged.
            runCatching {
                equalizerPreferencesRepository.setEnabled(snapshot.enabled)
                equalizerPreferencesRepository.setPresetName(snapshot.currentPreset.name)
                // Bands are taken from the manager rather than from the snapshot.
                equalizerPreferencesRepository.setBands(equalizerManager.bandLevels.value)
                equalizerPreferencesRepository.setBassBoostEnabled(snapshot.bassBoostEnabled)
                // Strengths are held as Float and converted back with toInt then clamped. For
                // example, 750f is saved as 750.
                equalizerPreferencesRepository.setBassBoostStrength(snapshot.bassBoostStrength.toInt().coerceIn(0, 1000))
                equalizerPreferencesRepository.setVirtualizerEnabled(snapshot.virtualizerEnabled)
                equalizerPreferencesRepository.setVirtualizerStrength(snapshot.virtualizerStrength.toInt().coerceIn(0, 1000))
                equalizerPreferencesRepository.setLoudnessEnabled(snapshot.loudnessEnhancerEnabled)
                equalizerPreferencesRepository.setLoudnessGain(snapshot.loudnessEnhancerStrength.toInt().coerceIn(0, 1000))
            }.onFailure { error ->
                AppLogger.get("EqualizerViewModel").e(error, "Failed to flush equalizer state during onCleared")
            }
        }
    }

    companion object {
        /**
         * A JSON decoder that ignores keys it does not recognise.
         */
        private val json = Json { ignoreUnknownKeys = true }
    }
}
