package unnamed

import kotlinx.serialization.Serializable

/** Gains in dB (-15..15) for the ten equalizer bands, under a name; custom presets are the user's. */
@Serializable
data class EqualizerPreset(
    val name: String,
    val displayName: String,
    val bands: List<Int>,
    val isCustom: Boolean = false
) {
    val key: String get() = name

    val bandLevels: List<Int> get() = bands

    companion object {
        val bandLabels = listOf("31", "62", "125", "250", "500", "1k", "2k", "4k", "8k", "16k")

        val all = listOf(
            EqualizerPreset("flat", "Flat", listOf(0, 0, 0, 0, 0, 0, 0, 0, 0, 0)),
            EqualizerPreset("bass_boost", "Bass boost", listOf(8, 7, 5, 3, 1, 0, 0, 0, 0, 0)),
            EqualizerPreset("treble_boost", "Treble boost", listOf(0, 0, 0, 0, 0, 1, 3, 5, 7, 8)),
            EqualizerPreset("rock", "Rock", listOf(5, 4, 3, 1, -1, -1, 1, 3, 4, 5)),
            EqualizerPreset("pop", "Pop", listOf(-1, 0, 2, 4, 5, 4, 2, 0, -1, -1)),
            EqualizerPreset("jazz", "Jazz", listOf(3, 2, 1, 2, -1, -1, 0, 1, 2, 3)),
            EqualizerPreset("classical", "Classical", listOf(4, 3, 2, 1, -1, -1, 0, 2, 3, 4)),
            EqualizerPreset("vocal", "Vocal", listOf(-2, -1, 0, 2, 4, 4, 3, 1, 0, -1))
        )

        fun custom(bands: List<Int>) = EqualizerPreset("custom", "Custom", bands, isCustom = true)

        /** The built-in preset with exactly these gains, else a custom one holding them. */
        fun fromBands(bands: List<Int>): EqualizerPreset = all.firstOrNull { it.bands == bands } ?: custom(bands)

        /** The built-in preset of this name, else flat. */
        fun fromName(name: String?): EqualizerPreset = all.firstOrNull { it.name == name } ?: all.first()
    }
}
