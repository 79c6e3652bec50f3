/*
 * Packs record fields, the enabled flag and an optional source into a lyrics request, keeping that
 * argument order.
 */
package unnamed

class LyricsRequestTransform {
    suspend fun transform(
        data: LyricsRepository.RecordData,
        enabled: Boolean,
        source: String?
    ) = LyricsRepository.LyricsRequest(
        data.id,
        data.query,
        data.track,
        data.album,
        data.language,
        enabled,
        source
    )
}
