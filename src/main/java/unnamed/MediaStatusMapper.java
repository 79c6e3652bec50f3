/*
 * Maps a Cast MediaStatus player state and idle reason, plus a fullyPlayed flag from the caller,
 * to a PlaybackSnapshot of (playing, playWhenReady, buffering), the same order toSnapshot reads
 * back.
 */
package unnamed;

import com.google.android.gms.cast.MediaStatus;

public final class MediaStatusMapper {
    public static final MediaStatusMapper INSTANCE = new MediaStatusMapper();

    public final PlaybackSnapshot map(int playerState, int idleReason, boolean fullyPlayed) {
        // State 1 counts as active only with idle reason 4 and fullyPlayed. For example, (1, 4,
        // true) gives (true, true, true), while (1, 2, true) gives all false.
        boolean idleMatch = playerState == 1 && idleReason == 4 && fullyPlayed;
        boolean playWhenReady;
        switch (playerState) {
            case 1:
                playWhenReady = idleMatch;
                break;
            case 2:
                playWhenReady = true;
                break;
            case 3:
                playWhenReady = false;
                break;
            case 4:
                playWhenReady = true;
                break;
            default:
                // Any other state, including 0 and 5, takes playWhenReady from fullyPlayed, and
                // only state 0 can also be active. For example, (0, _, true) gives (true, true,
                // false), while (5, _, true) gives (false, true, false).
                playWhenReady = fullyPlayed;
                break;
        }
        boolean active = playerState != 1
                ? playerState == 2 || playerState == 4 || fullyPlayed && playerState == 0
                : idleMatch;
        return new PlaybackSnapshot(active, playWhenReady, playerState == 4 || idleMatch);
    }

    public final PlaybackSnapshot mapFrom(MediaStatus mediaStatus, boolean fullyPlayed) {
        mediaStatus.getClass();
        return map(mediaStatus.getPlayerState(), mediaStatus.getIdleReason(), fullyPlayed);
    }

    // The same, with the queue's shuffle: the receiver repeats it shuffled (as PlayerController's Cast shuffle sets it)
    public static PlaybackSnapshot toSnapshot(MediaStatus mediaStatus, boolean fullyPlayed) {
        PlaybackSnapshot snapshot = INSTANCE.mapFrom(mediaStatus, fullyPlayed);
        return new PlaybackSnapshot(snapshot.isPlaying(), snapshot.getPlayWhenReady(), snapshot.isBuffering(),
                mediaStatus.getQueueRepeatMode() == MediaStatus.REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE);
    }
}
