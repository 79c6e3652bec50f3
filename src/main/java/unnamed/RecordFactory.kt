/*
 * Builds a PlayerViewModel2.RecordData from a count, title, subtitle, loading tweak kind and flag,
 * all unchanged.
 */
package unnamed

class RecordFactory {
    suspend fun newRecord(
        count: Int,
        title: String,
        subtitle: String,
        kind: FullPlayerLoadingTweaks,
        enabled: Boolean
    ): PlayerViewModel2.RecordData = PlayerViewModel2.RecordData(count, title, subtitle, kind, enabled)
}
