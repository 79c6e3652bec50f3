package unnamed

class LyricsRequestTransform {
    suspend fun transform(
        data: ItemRepository.RecordData,
        enabled: Boolean,
        source: String?
    ) = ItemRepository.LyricsRequest(
        data.id,
        data.query,
        data.track,
        data.album,
        data.language,
        enabled,
        source
    )
}
