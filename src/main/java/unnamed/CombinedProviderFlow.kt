/*
 * Merges string flows into one Boolean flow that re-emits whenever any input changes.
 */
package unnamed

import kotlinx.coroutines.flow.combine

class CombinedProviderFlow(private val flows: Array<kotlinx.coroutines.flow.Flow<String>>) : kotlinx.coroutines.flow.Flow<Boolean> {
    /**
     * Needs the selector first and eleven values after it in the order below; with v[0] = "GROQ"
     * and v[3] = " ", false is emitted, as it is for any unlisted selector.
     */
    override suspend fun collect(collector: kotlinx.coroutines.flow.FlowCollector<Boolean>) {
        // The first value names the selected provider; emits whether that provider's value is non-blank
        combine(*flows) { v ->
            when (v[0]) {
                "GEMINI" -> !v[1].isBlank()
                "DEEPSEEK" -> !v[2].isBlank()
                "GROQ" -> !v[3].isBlank()
                "MISTRAL" -> !v[4].isBlank()
                "NVIDIA" -> !v[5].isBlank()
                "KIMI" -> !v[6].isBlank()
                "GLM" -> !v[7].isBlank()
                "OPENAI" -> !v[8].isBlank()
                "OLLAMA" -> !v[9].isBlank()
                "CUSTOM" -> !v[10].isBlank()
                "OPENROUTER" -> !v[11].isBlank()
                else -> false
            }
        }.collect(collector)
    }
}
