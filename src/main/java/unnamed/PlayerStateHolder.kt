package unnamed

import kotlinx.coroutines.flow.MutableStateFlow

/** PlayerViewModel's holder of the player's list state, which PlaybackStateCollector writes. */
typealias PlayerStateHolder = MutableStateFlow<PlayerListState>

/** The play list and the shuffle and repeat flags, untyped as StateCombination carries them. */
data class PlayerListState(val playList: Any? = null, val shuffleMode: Any? = false, val repeatMode: Any? = false)
