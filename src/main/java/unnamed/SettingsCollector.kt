/*
 * Writes every field of each collected SettingsSnapshot into the state from
 * SettingsViewModel.exportState in one compare-and-set, so observers never see a partial update.
 * The snapshot's property names differ from the state fields they feed: baseUrl feeds
 * providerBaseUrl and maxEntries feeds showVerboseSnackbar. Edits must therefore follow this
 * mapping and the slot order in CombineTransform, not the names.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector as Emitter

class SettingsCollector(private val vm: SettingsViewModel): Emitter<SettingsSnapshot>{
    override suspend fun emit(value: SettingsSnapshot) {
        updateSettings(value)
    }

    suspend fun updateSettings(snapshot: SettingsSnapshot) {
        val state = SettingsViewModel.exportState(vm)
        do {
            // After a lost race, the whole copy is rebuilt from the newer state.
            val current = state.value
        } while (!state.compareAndSet(current,
            current.copy(
                enableRemoteClassification = snapshot.enabled,
                classificationMode = snapshot.mode,
                geminiApiKey = snapshot.apiKey,
                providerBaseUrl = snapshot.baseUrl,
                collagePalette = snapshot.palette,
                showVerboseSnackbar = snapshot.maxEntries,
                requestTimeoutSeconds = snapshot.streaming,
                aiLookupLanguage = snapshot.language,
                verboseAiLogging = snapshot.verbose,
                localClassificationEntries = snapshot.systemPrompt,
                gridPadding = snapshot.prompt,
                providerModel = snapshot.modelName,
                hideNowPlaying = snapshot.debug
            )
        ))
    }
}
