package unnamed

/**
 * Token usage and prompt type of a single AI request.
 */
data class AiUsageEntity(
    val id: Long = 0,
    val timestamp: Long,
    val provider: String,
    val model: String,
    val promptType: String,
    val promptTokens: Int,
    val outputTokens: Int,
    val thoughtTokens: Int
)
