/*
 * Renders device and library capability data as one text block. Clicks on the diagnostics switch
 * and on the mark and report buttons go to DeviceCapabilitiesViewModel, and the mini player's
 * buttons go to PlayerViewModel2. Each start of the screen calls ObserveScope, which reaches back
 * through the companion's functions to bindState and onSongChanged. bindState sets the controls
 * from DeviceCapabilitiesState, and describe turns that state into text.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.materialswitch.MaterialSwitch
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.launch
import unnamed.DeviceCapabilitiesState
import unnamed.DeviceCapabilitiesViewModel
import unnamed.PlayerViewModel2
import unnamed.SettingsMiniBinding

/**
 * Settings' device capabilities screen: what the device's audio hardware and decoders can do, how
 * much of the library they play, and the performance report with its opt-in diagnostics; below
 * them, the now-playing bar. ObserveScope binds the view models to it.
 */
class DeviceCapabilitiesActivity : Hilt_DeviceCapabilitiesActivity() {

    private val viewModel: DeviceCapabilitiesViewModel by viewModels()
    private val playerViewModel: PlayerViewModel2 by viewModels()
    private lateinit var miniPlayer: SettingsMiniBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_device_capabilities)
        findViewById<MaterialToolbar>(R.id.device_capabilities_toolbar).setNavigationOnClickListener { finish() }
        // A click listener rather than a checked-change one, so bindState setting isChecked from
        // state does not send the value back to the view model.
        findViewById<MaterialSwitch>(R.id.device_capabilities_diagnostics).setOnClickListener { view ->
            viewModel.setDiagnosticsEnabled((view as MaterialSwitch).isChecked)
        }
        findViewById<Button>(R.id.device_capabilities_mark).setOnClickListener { viewModel.markForDiagnostics() }
        findViewById<Button>(R.id.device_capabilities_report).setOnClickListener { viewModel.generateReport() }
        // onSongChanged needs this binding, so it is assigned before observation starts below.
        miniPlayer = SettingsMiniBinding.bind(findViewById(R.id.settings_mini_player))
        miniPlayer.cardView.setOnClickListener { startActivity(Intent(this, PlayerActivity::class.java)) }
        miniPlayer.previousButton.setOnClickListener { playerViewModel.skipToPrevious() }
        miniPlayer.playButton.setOnClickListener { playerViewModel.togglePlayPause() }
        miniPlayer.nextButton.setOnClickListener { playerViewModel.skipToNext() }
        lifecycleScope.launch {
            // The block runs each time the screen reaches STARTED and is cancelled when it stops.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                ObserveScope(this@DeviceCapabilitiesActivity)
            }
        }
    }

    private fun onSongChanged(song: Song?, isPlaying: Boolean) {
        // A null song hides the card and leaves its old text in place.
        miniPlayer.cardView.visibility = if (song == null) View.GONE else View.VISIBLE
        if (song == null) return
        miniPlayer.titleText.text = song.title
        miniPlayer.artistText.text = song.displayArtist
        // Shows the pause icon while playing and the play icon otherwise.
        miniPlayer.playButton.setImageResource(if (isPlaying) R.drawable.rounded_pause_filled_24 else R.drawable.rounded_play_arrow_filled_24)
    }

    private fun bindState(state: DeviceCapabilitiesState) {
        findViewById<MaterialSwitch>(R.id.device_capabilities_diagnostics).isChecked = state.isDiagnosticsActive
        // Marking is only possible while diagnostics are on, and a report can't be requested while
        // one is being made.
        findViewById<Button>(R.id.device_capabilities_mark).isEnabled = state.isDiagnosticsActive
        findViewById<Button>(R.id.device_capabilities_report).isEnabled = !state.isGeneratingReport
        // While loading, only "Loading…" shows; the description replaces it once isLoading is
        // false.
        findViewById<TextView>(R.id.device_capabilities_text).text = if (state.isLoading) "Loading…" else describe(state)
    }

    /**
     * The Device section is always written. Every other part is added only when its data is
     * non-null or, for formats, non-empty, and most sections start after a blank line.
     */
    private fun describe(state: DeviceCapabilitiesState): String = buildString {
        appendLine("Device")
        state.deviceInfo.forEach { (key, value) -> appendLine("$key: $value") }
        state.audio?.let { audio ->
            appendLine()
            appendLine("Audio")
            appendLine("Output: ${audio.sampleRate} Hz, ${audio.framesPerBuffer} frames per buffer")
            appendLine("Low latency: ${audio.hasLowLatency}, pro audio: ${audio.hasProAudio}")
            appendLine("Platform: ${audio.platform}")
            // joinToString of an empty list is empty, so ifEmpty prints "none" instead.
            appendLine("Offload: ${audio.offloadEncodings.joinToString().ifEmpty { "none" }}")
            audio.outputs.forEach { appendLine("Output device: ${it.name} (${it.category})") }
            audio.codecs.forEach { codec ->
                appendLine("Decoder: ${codec.name}${if (codec.isHardwareAccelerated) " (hardware)" else ""}: ${codec.supportedTypes.joinToString()}")
            }
        }
        state.playerInfo?.let { appendLine(); appendLine("Player: Media3 ${it.version}, ${it.renderers} renderers") }
        // Printed straight under the Player line, with no blank line of its own.
        state.activeDecoder?.let { appendLine("Active decoder: ${it.name}${if (it.isHardware) " (hardware)" else ""}") }
        if (state.formats.isNotEmpty()) {
            appendLine()
            appendLine("Formats")
            // A format with a decoder, no hardware, offload and 12 library songs reads "label:
            // decoder, offload, 12 songs".
            state.formats.forEach { format ->
                appendLine(
                    "${format.label}: " + (if (format.isDecoderAvailable) "decoder" else "no decoder") +
                        (if (format.isHardwareAccelerated) ", hardware" else "") +
                        (if (format.isOffloadSupported) ", offload" else "") +
                        ", ${format.librarySongCount} songs"
                )
            }
        }
        state.summary?.let { summary ->
            appendLine()
            appendLine("Library")
            appendLine("Songs: ${summary.songCount} (${summary.excludedCount} excluded)")
            // Size and storage are raw byte counts, not scaled units.
            appendLine("Size: ${summary.totalBytes} bytes over ${summary.sizedCount} songs, ${summary.unsizedCount} unknown")
            appendLine("Storage: ${summary.freeBytes} of ${summary.totalStorageBytes} bytes free")
        }
        // These lines follow the Library lines with no heading or blank line of their own.
        state.rowsReport?.let { rows ->
            appendLine("Playable: ${rows.supported}, unsupported: ${rows.unsupported}, no type: ${rows.missingMime}")
            if (rows.unsupportedMimes.isNotEmpty()) appendLine("Unsupported types: ${rows.unsupportedMimes.joinToString()}")
            appendLine("Hi-res: ${rows.hiResCount}, above the output rate: ${rows.aboveDeviceRateCount}")
            // Each maximum is printed only when it is known.
            rows.maxSampleRate?.let { appendLine("Highest sample rate: $it Hz") }
            rows.maxBitrateKbps?.let { appendLine("Highest bitrate: $it kbps") }
        }
        state.memory?.let { memory ->
            appendLine()
            appendLine("Memory: ${memory.availMem} of ${memory.totalMem} bytes free, class ${memory.memoryClass} MB" +
                (if (memory.isLowRamDevice) ", low-RAM device" else "") + (if (memory.lowMemory) ", low memory" else ""))
        }
        if (state.isDiagnosticsActive) {
            appendLine()
            // The expiry is a millisecond time, shown through Date's default text form.
            appendLine("Advanced diagnostics on" + (state.diagnosticsExpiresAtMs?.let { " until ${java.util.Date(it)}" } ?: ""))
        }
        // The generated report goes last, after a blank line.
        state.reportText?.let { appendLine(); appendLine(it) }
    }

    /** The screen's parts as ObserveScope reaches them. */
    companion object {
        internal fun playerViewModelOf(activity: DeviceCapabilitiesActivity) = activity.viewModel
        fun deviceViewModelOf(activity: DeviceCapabilitiesActivity) = activity.playerViewModel
        /**
         * Forwards to the private bindState so code outside the class can drive the screen.
         */
        fun bindState(activity: DeviceCapabilitiesActivity, state: DeviceCapabilitiesState) = activity.bindState(state)
        /**
         * Forwards to the private onSongChanged for the same reason.
         */
        fun onSongChanged(activity: DeviceCapabilitiesActivity, song: Song?, isPlaying: Boolean) = activity.onSongChanged(song, isPlaying)
    }
}
