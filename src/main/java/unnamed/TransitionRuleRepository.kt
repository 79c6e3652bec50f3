/*
 * Resolves which transition settings apply between two tracks of a playlist, as a live Flow that
 * re-emits when the stored rules change. fromParts observes the pair rule from api, falls back to
 * api's playlist default, and then to dao's global settings. Because each level uses
 * flatMapLatest, a new emission from an outer flow cancels the inner flow it had started.
 */
package unnamed

import com.music.data.database.TransitionRuleEntity
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

/**
 * Unified repository for transition rules.
 */
class TransitionRuleRepository(
    private val api: AudioTransitionDao,
    private val dao: CacheSettings,
) : ConfigSourceFactory {

    /**
     * Copies the entity's fields one to one, with no defaults or checks.
     */
    private fun mapRule(entity: TransitionRuleEntity) = TransitionRule(
        id = entity.id,
        playlistId = entity.playlistId,
        fromTrackId = entity.fromTrackId,
        toTrackId = entity.toTrackId,
        settings = entity.settings
    )

    // Global default (always the last fallback)
    override fun defaultSource() = dao.observeGlobalSettings()

    // Resolves: track-specific → playlist-default → global
    @OptIn(ExperimentalCoroutinesApi::class)
    override fun fromParts(
        playlistId: String,
        fromTrackId: String,
        toTrackId: String,
    ): Flow<TransitionResolution?> =
        api.observeRule(playlistId, fromTrackId, toTrackId).flatMapLatest { trackSpecific ->
            if (trackSpecific != null) {
                // A matching pair rule wins outright, and the playlist default is not observed
                // while it exists.
                flowOf(
                    TransitionResolution(
                        settings = trackSpecific.settings,
                        source = TransitionSource.PLAYLIST_SPECIFIC
                    )
                )
            } else {
                // Observed only while the pair rule is null; if a pair rule appears later,
                // flatMapLatest cancels this whole fallback chain.
                api.observePlaylistDefault(playlistId).flatMapLatest { playlistDefault ->
                    if (playlistDefault != null) {
                        // A single-value flow, so this result changes only when the playlist
                        // default itself emits again.
                        flowOf(
                            TransitionResolution(
                                settings = playlistDefault.settings,
                                source = TransitionSource.PLAYLIST_DEFAULT
                            )
                        )
                    } else {
                        // Fully resolve global default to TransitionResolution
                        dao.observeGlobalSettings().map { globalSettings ->
                            TransitionResolution(
                                settings = globalSettings,
                                source = TransitionSource.GLOBAL_DEFAULT
                            )
                        }
                    }
                }
            }
        }

    // Playlist default rule mapped to a TransitionRule, or null if there is none
    override fun fromString(playlistId: String): Flow<TransitionRule?> =
        api.observePlaylistDefault(playlistId).map { entity -> entity?.let { mapRule(it) } }

    /**
     * SETTINGS_FLAGS re-exports CacheSettings.DEFAULT_FLAGS, and JvmField makes it a plain static
     * field for Java callers.
     */
    companion object {
        @JvmField
        val SETTINGS_FLAGS = CacheSettings.DEFAULT_FLAGS
    }
}
