package unnamed

/** An AI service that requests can be sent to; [label] is shown in the picker. */
enum class AiProvider(val label: String) {
    GEMINI("Gemini"),
    DEEPSEEK("DeepSeek"),
    GROQ("Groq"),
    MISTRAL("Mistral"),
    NVIDIA("NVIDIA"),
    KIMI("Kimi"),
    GLM("GLM"),
    OPENAI("OpenAI"),
    OPENROUTER("OpenRouter"),
    OLLAMA("Ollama"),
    CUSTOM("Custom");

    companion object {
        /** The provider a stored name names; GEMINI when it names none. */
        fun fromValue(value: String?): AiProvider = entries.firstOrNull { it.name == value } ?: GEMINI
    }
}
