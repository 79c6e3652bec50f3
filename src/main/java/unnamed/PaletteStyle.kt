package unnamed

/** The Material dynamic-colour scheme style that colours are generated with. */
enum class PaletteStyle {
    TONAL_SPOT,
    VIBRANT,
    EXPRESSIVE,
    FRUIT_SALAD;

    companion object {
        fun defaultStyle(): PaletteStyle = TONAL_SPOT

        fun all(): List<PaletteStyle> = entries

        /** The style a stored name names, or the default one. */
        fun tune(name: String?): PaletteStyle = entries.firstOrNull { it.name == name } ?: defaultStyle()
    }
}
