/*
 * Value object for a playlist with a final identifier, name, song count, duration and last sync
 * time. equals and hashCode cover all five fields. toString prints them under a label that differs
 * from the class name.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class PlaylistEntity2 {

    public final String playlistId;
    public final String name;
    public final int songCount;
    public final long duration;

    public final long lastSyncTime;

    public PlaylistEntity2(
            final String playlistId,
            final String name,
            final int songCount,
            final long duration,
            final long lastSyncTime
    ) {
        // Only the two strings are null-checked through getClass(); the numeric fields accept any
        // value, negatives included.
        playlistId.getClass();
        name.getClass();
        this.playlistId = playlistId;
        this.name = name;
        this.songCount = songCount;
        this.duration = duration;
        this.lastSyncTime = lastSyncTime;
    }

    public final int getSongCount() {
        return this.songCount;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof PlaylistEntity2)) {
            return false;
        } else {
            PlaylistEntity2 playlistEntity = (PlaylistEntity2)object;
            // Fields are compared in declaration order, and the method returns false at the first
            // difference.
            if (!Intrinsics.areEqual(this.playlistId, playlistEntity.playlistId)) {
                return false;
            } else if (!Intrinsics.areEqual(this.name, playlistEntity.name)) {
                return false;
            } else if (this.songCount != playlistEntity.songCount) {
                return false;
            } else if (this.duration != playlistEntity.duration) {
                return false;
            } else {
                // Sync times compare exactly, so the same playlist synced at two different times
                // gives unequal objects.
                return this.lastSyncTime == playlistEntity.lastSyncTime;
            }
        }
    }

    public final String getPlaylistId() {
        return this.playlistId;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 31 and adds the next field's hash. Long.hashCode folds a long as
        // (int)(v ^ (v >>> 32)), so a duration of 5 contributes 5.
        return (((this.playlistId.hashCode() * 31 + this.name.hashCode()) * 31 + Integer.hashCode(this.songCount)) * 31 + Long.hashCode(this.duration)) * 31 + Long.hashCode(this.lastSyncTime);
    }

    public final long getLastSyncTime() {
        return this.lastSyncTime;
    }

    @Override
    public String toString() {
        String playlistId = this.playlistId;
        String name = this.name;
        int songCount = this.songCount;
        long duration = this.duration;
        long lastSyncTime = this.lastSyncTime;
        return "JellyfinPlaylistEntity(id=" + playlistId + ", name=" + name + ", songCount=" + songCount + ", duration=" + duration + ", lastSyncTime=" + lastSyncTime + ")";
    }

    public final long getDuration() {
        return this.duration;
    }
}
