package unnamed

/** PlayerViewModel's holder of the player's state: PlayerController, which holds the controller's playback state. */
typealias PlayerStateHolder = PlayerController
