/*
 * Keeps every effect setting in fields so that it outlives session changes, and pushes the
 * settings onto Android's Equalizer, BassBoost, Virtualizer and LoudnessEnhancer for the current
 * session. restoreSettings loads the stored values and attach builds the effects for a new session
 * id; both end in applyAll, so either order of calls leaves the live effects matching the fields.
 * Each setter writes its field first and then the live effect if there is one, so a change made
 * before attach still takes hold on attach.
 */
package unnamed

import android.media.audiofx.BassBoost
import android.media.audiofx.Equalizer
import android.media.audiofx.LoudnessEnhancer
import android.media.audiofx.Virtualizer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Applies the equalizer screen's settings to the player's audio session: ten band gains in dB
 * (-15..15) mapped onto the device equalizer's bands, bass boost and virtualizer strength
 * (0..1000) and loudness gain in millibels (0..1000). Settings are kept while no session is
 * attached and applied on attach.
 */
class EqualizerManager {
    private var equalizer: Equalizer? = null
    private var bassBoost: BassBoost? = null
    private var virtualizer: Virtualizer? = null
    private var loudness: LoudnessEnhancer? = null
    /**
     * Stays 0 until the first attach with a non-zero id; attach ignores id 0, so effects are built
     * only for real sessions.
     */
    private var sessionId = 0

    private var enabled = false
    private var bassBoostEnabled = false
    private var bassBoostStrength = 0
    private var virtualizerEnabled = false
    private var virtualizerStrength = 0
    private var loudnessEnabled = false
    private var loudnessGain = 0

    /**
     * Starts as the first built-in preset's bands until restoreSettings, selectPreset or
     * setBandLevel replaces it.
     */
    private val _bandLevels = MutableStateFlow(EqualizerPreset.all.first().bands)
    val bandLevels: StateFlow<List<Int>> = _bandLevels

    var isInitialized = false
        private set
    var isBassBoostSupported = false
        private set
    var isVirtualizerSupported = false
        private set
    var isLoudnessEnhancerSupported = false
        private set

    fun restoreSettings(
        enabled: Boolean,
        presetName: String?,
        bandLevels: List<Int>,
        bassBoostEnabled: Boolean,
        bassBoostStrength: Int,
        virtualizerEnabled: Boolean,
        virtualizerStrength: Int,
        loudnessEnabled: Boolean,
        loudnessGain: Int
    ) {
        this.enabled = enabled
        // A named built-in preset gives its bands; a custom one keeps the stored bands.
        _bandLevels.value = EqualizerPreset.all.firstOrNull { it.name == presetName }?.bands ?: bandLevels
        this.bassBoostEnabled = bassBoostEnabled
        this.bassBoostStrength = bassBoostStrength
        this.virtualizerEnabled = virtualizerEnabled
        this.virtualizerStrength = virtualizerStrength
        this.loudnessEnabled = loudnessEnabled
        this.loudnessGain = loudnessGain
        // With no session attached, every effect is null, so applyAll changes no effect here; the
        // fields wait for attach to apply them.
        isInitialized = true
        applyAll()
    }

    /** Creates the effects on this audio session (once per session) and applies the settings. */
    fun attach(audioSessionId: Int) {
        if (audioSessionId == 0) return
        // A new id releases the old session's effects before building new ones; an effect the
        // device can't create stays null and is skipped until the next new session.
        if (audioSessionId != sessionId) {
            release()
            sessionId = audioSessionId
            equalizer = runCatching { Equalizer(0, audioSessionId) }.getOrNull()
            bassBoost = runCatching { BassBoost(0, audioSessionId) }.getOrNull()
            virtualizer = runCatching { Virtualizer(0, audioSessionId) }.getOrNull()
            loudness = runCatching { LoudnessEnhancer(audioSessionId) }.getOrNull()
            // The support flags are recomputed for each session, so they stay false until the
            // first attach with a non-zero id.
            isBassBoostSupported = bassBoost?.strengthSupported == true
            isVirtualizerSupported = virtualizer?.strengthSupported == true
            isLoudnessEnhancerSupported = loudness != null
        }
        applyAll()
    }

    fun selectPreset(preset: EqualizerPreset) {
        _bandLevels.value = preset.bands
        applyBands()
    }

    fun setBandLevel(bandIndex: Int, level: Int) {
        // Builds a new list rather than changing the old one, so StateFlow observers see a
        // different value; an index outside the list throws.
        _bandLevels.value = _bandLevels.value.toMutableList().also { it[bandIndex] = level }
        applyBands()
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
        equalizer?.enabled = enabled
    }

    fun setBassBoostEnabled(enabled: Boolean) {
        bassBoostEnabled = enabled
        bassBoost?.enabled = enabled
    }

    fun setBassBoost(strength: Int) {
        bassBoostStrength = strength
        bassBoost?.setStrength(strength.toShort())
    }

    fun setVirtualizerEnabled(enabled: Boolean) {
        virtualizerEnabled = enabled
        virtualizer?.enabled = enabled
    }

    fun setVirtualizer(strength: Int) {
        virtualizerStrength = strength
        virtualizer?.setStrength(strength.toShort())
    }

    fun setLoudnessEnabled(enabled: Boolean) {
        loudnessEnabled = enabled
        loudness?.enabled = enabled
    }

    fun setLoudnessGain(gainMb: Int) {
        loudnessGain = gainMb
        loudness?.setTargetGain(gainMb)
    }

    private fun applyAll() {
        applyBands()
        equalizer?.enabled = enabled
        // Strength is set only where the device supports it, but the enabled flag is applied
        // either way.
        bassBoost?.run { if (strengthSupported) setStrength(bassBoostStrength.toShort()); enabled = bassBoostEnabled }
        virtualizer?.run { if (strengthSupported) setStrength(virtualizerStrength.toShort()); enabled = virtualizerEnabled }
        loudness?.run { setTargetGain(loudnessGain); enabled = loudnessEnabled }
    }

    /** Each device band takes the gain of the app band nearest its centre frequency. */
    private fun applyBands() {
        val eq = equalizer ?: return
        val levels = _bandLevels.value
        val range = eq.bandLevelRange
        for (band in 0 until eq.numberOfBands) {
            // getCenterFreq returns milliHertz, so dividing by 1000 gives Hz that can be compared
            // with APP_BAND_HZ.
            val centreHz = eq.getCenterFreq(band.toShort()) / 1000.0
            // Nearness is measured by log ratio, so distance counts in octaves: a band centred at
            // 910 Hz scores about 0.094 against 1000 Hz and 0.599 against 500 Hz, so it takes app
            // band 5.
            val nearest = APP_BAND_HZ.indices.minByOrNull { Math.abs(Math.log(APP_BAND_HZ[it] / centreHz)) } ?: continue
            // App dB become millibels (times 100), clamped to the device's range: with a range of
            // -1500..1500, 12 dB gives 1200 and an app band past the list's end gives 0.
            val millibels = (levels.getOrElse(nearest) { 0 } * 100).coerceIn(range[0].toInt(), range[1].toInt())
            eq.setBandLevel(band.toShort(), millibels.toShort())
        }
    }

    /**
     * Each effect holds native resources, so it is released before its reference is dropped.
     */
    private fun release() {
        equalizer?.release()
        bassBoost?.release()
        virtualizer?.release()
        loudness?.release()
        equalizer = null
        bassBoost = null
        virtualizer = null
        loudness = null
    }

    private companion object {
        /**
         * Centre frequencies in Hz of the ten app bands, in the same order as bandLevels.
         */
        val APP_BAND_HZ = doubleArrayOf(31.0, 62.0, 125.0, 250.0, 500.0, 1000.0, 2000.0, 4000.0, 8000.0, 16000.0)
    }
}
