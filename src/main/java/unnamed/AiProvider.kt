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

    /** Whether requests leave the device for a service; Ollama runs on the user's own machine and takes no key. */
    fun isRemote(): Boolean = this != OLLAMA

    companion object {
        /** The provider a stored name names; GEMINI when it names none. */
        fun fromValue(value: String?): AiProvider = entries.firstOrNull { it.name == value } ?: GEMINI
    }
}
