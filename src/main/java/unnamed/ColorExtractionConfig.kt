/*
 * Holds the colour extraction settings: downscale limit, quantizer colour cap, scoring config and
 * accuracy level. Equality, hashing and the text form all cover those four fields.
 */
package unnamed

class ColorExtractionConfig(
    val downscaleMaxDimension: Int = 128,
    val quantizerMaxColors: Int = 128,
    val scoring: ColorScoringConfig = ColorScoringConfig(),
    val accuracyLevel: Int = 0
) {
    /**
     * Recomputed on every read from accuracyLevel through ScoreScaling, then divided by ten.
     */
    val accuracy: Double get() = ScoreScaling.scaleOf(accuracyLevel) / 10.0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ColorExtractionConfig) return false

        if (downscaleMaxDimension != other.downscaleMaxDimension) return false
        if (quantizerMaxColors != other.quantizerMaxColors) return false
        if (scoring != other.scoring) return false
        if (accuracyLevel != other.accuracyLevel) return false

        return true
    }

    /**
     * Uses the same four fields as equals, so equal configs hash alike, provided scoring's own
     * hashCode agrees with its equals.
     */
    override fun hashCode(): Int {
        var result = downscaleMaxDimension
        result = 31 * result + quantizerMaxColors
        result = 31 * result + scoring.hashCode()
        result = 31 * result + accuracyLevel
        return result
    }

    override fun toString(): String {
        return "ColorExtractionConfig(downscaleMaxDimension=$downscaleMaxDimension, quantizerMaxColors=$quantizerMaxColors, scoring=$scoring, accuracyLevel=$accuracyLevel)"
    }
}
