/*
 * Bundles four lyrics display settings into one snapshot, keeping the argument order.
 */
package unnamed

class LyricsSettingsTransform {
    suspend fun transform(
        karaoke: Boolean,
        autoScroll: Boolean,
        pip: String,
        style: String
    ) = SettingsSnapshot(
        karaoke,
        autoScroll,
        pip,
        style
    )
}
