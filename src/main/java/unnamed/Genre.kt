package unnamed

/** A genre with the container colours it shows in, for the light and the dark theme. */
data class Genre(
    val id: String,
    val name: String,
    val lightContainer: Int,
    val lightOnContainer: Int,
    val darkContainer: Int,
    val darkOnContainer: Int
) {
    val lightColorHex: String get() = hex(lightContainer)
    val onLightColorHex: String get() = hex(lightOnContainer)
    val darkColorHex: String get() = hex(darkContainer)
    val onDarkColorHex: String get() = hex(darkOnContainer)

    /** "#AARRGGBB" */
    private fun hex(color: Int) = "#%08X".format(color)
}
