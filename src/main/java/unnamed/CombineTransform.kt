/*
 * Builds a SettingsSnapshot from the thirteen latest values of a combine, read by position, and
 * emits it. Each slot is cast to a fixed type, so a null or differently typed value in any slot
 * makes that cast throw.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector as Emitter

class CombineTransform : suspend (Emitter<SettingsSnapshot>, Array<Any?>) -> Unit {
    override suspend fun invoke(collector: Emitter<SettingsSnapshot>, values: Array<Any?>) {
        // values[i] holds the latest value of the i-th source flow.
        val snapshot = SettingsSnapshot(
            enabled = values[0] as Boolean,
            mode = values[1] as String,
            apiKey = values[2] as String,
            baseUrl = values[3] as PaletteStyle,
            palette = values[4] as Int,
            maxEntries = values[5] as Boolean,
            streaming = values[6] as Int,
            language = values[7] as String,
            verbose = values[8] as Boolean,
            systemPrompt = values[9] as String,
            prompt = values[10] as String,
            modelName = values[11] as String,
            debug = values[12] as Boolean
        )
        collector.emit(snapshot)
    }
}
