package unnamed

/** The Material dynamic-colour scheme style that colours are generated with. */
enum class PaletteStyle(val label: String) {
    TONAL_SPOT("Tonal spot"),
    VIBRANT("Vibrant"),
    EXPRESSIVE("Expressive"),
    FRUIT_SALAD("Fruit salad");

    companion object {
        fun defaultStyle(): PaletteStyle = TONAL_SPOT

        fun all(): List<PaletteStyle> = entries

        /** The style a stored name names, or the default one. */
        fun tune(name: String?): PaletteStyle = entries.firstOrNull { it.name == name } ?: defaultStyle()
    }
}
