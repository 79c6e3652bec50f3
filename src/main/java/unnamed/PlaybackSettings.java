/*
 * Holds one unchangeable set of twenty playback, lyrics and UI settings, all given through the
 * constructor and read back through the getters or the public final fields. Nothing changes an
 * instance after construction. The constructor applies no checks or defaults. equals and hashCode
 * cover the same twenty fields, so instances built from equal values compare equal and hash alike.
 * toString writes every field as name=value pairs in constructor order.
 */
package unnamed;

import java.util.Set;
import kotlin.jvm.internal.Intrinsics;

/*
 * Immutable holder for playback, lyrics and UI behaviour settings.
 */
public final class PlaybackSettings {
    /**
     * Every field is public and final, so it can be read either directly or through its getter
     * with the same result.
     */
    public final boolean keepPlayingInBackground;

    public final boolean disableCastAutoplay;
    public final boolean pauseOnVolumeZero;
    public final boolean resumeOnHeadsetReconnect;
    public final boolean showQueueHistory;
    public final boolean isCrossfadeEnabled;
    public final boolean hiFiModeEnabled;

    /**
     * Stored as given with no range check, so zero or negative values pass through unchanged to
     * whatever reads them.
     */
    public final int crossfadeDuration;

    public final boolean persistentShuffleEnabled;
    public final boolean folderBackGestureNavigation;


    public final LyricsSource lyricsSourcePreference;
    public final boolean autoScanLrcFiles;
    /**
     * A raw Set with no element type, kept as the very object passed in rather than a copy, so
     * later changes made through that reference show up here and change hashCode and equals
     * results.
     */
    public final Set blockedDirectories;

    public final boolean hapticsEnabled;

    //lyrics
    public final boolean immersiveLyricsEnabled;
    /**
     * A long taken as given, so zero or negative values are kept unchanged.
     */
    public final long immersiveLyricsTimeout;
    public final boolean animatedLyricsBlurEnabled;
    /**
     * Compared in equals with Float.compare, so NaN equals NaN here, while 0.0f and -0.0f count as
     * different.
     */
    public final float animatedLyricsBlurStrength;
    public final boolean disableBlurAllOver;

    public final boolean showScrollbar; // Toggle for showing scrollbars

    /**
     * The parameters are in the same order as the field declarations, which is also the order used
     * by toString, hashCode and equals. Callers must pass all twenty values, since there is no
     * default for any of them. lyricsSourcePreference and blockedDirectories must not be null if
     * hashCode will be called.
     */
    public PlaybackSettings(boolean keepPlayingInBackground, boolean disableCastAutoplay, boolean pauseOnVolumeZero,
                            boolean resumeOnHeadsetReconnect, boolean showQueueHistory, boolean isCrossfadeEnabled,
                            boolean hiFiModeEnabled, int crossfadeDuration, boolean persistentShuffleEnabled,
                            boolean folderBackGestureNavigation, LyricsSource lyricsSourcePreference,
                            boolean autoScanLrcFiles, Set blockedDirectories, boolean hapticsEnabled,
                            boolean immersiveLyricsEnabled, long immersiveLyricsTimeout, boolean animatedLyricsBlurEnabled,
                            float animatedLyricsBlurStrength, boolean disableBlurAllOver, boolean showScrollbar) {
        this.keepPlayingInBackground = keepPlayingInBackground;
        this.disableCastAutoplay = disableCastAutoplay;
        this.pauseOnVolumeZero = pauseOnVolumeZero;
        this.resumeOnHeadsetReconnect = resumeOnHeadsetReconnect;
        this.showQueueHistory = showQueueHistory;
        this.isCrossfadeEnabled = isCrossfadeEnabled;
        this.hiFiModeEnabled = hiFiModeEnabled;
        this.crossfadeDuration = crossfadeDuration;
        this.persistentShuffleEnabled = persistentShuffleEnabled;
        this.folderBackGestureNavigation = folderBackGestureNavigation;
        this.lyricsSourcePreference = lyricsSourcePreference;
        this.autoScanLrcFiles = autoScanLrcFiles;
        // The reference is assigned directly, so this instance and the caller share one set
        // object.
        this.blockedDirectories = blockedDirectories;
        this.hapticsEnabled = hapticsEnabled;
        this.immersiveLyricsEnabled = immersiveLyricsEnabled;
        this.immersiveLyricsTimeout = immersiveLyricsTimeout;
        this.animatedLyricsBlurEnabled = animatedLyricsBlurEnabled;
        this.animatedLyricsBlurStrength = animatedLyricsBlurStrength;
        this.disableBlurAllOver = disableBlurAllOver;
        this.showScrollbar = showScrollbar;

    }

    public final boolean getKeepPlayingInBackground() {
        return this.keepPlayingInBackground;
    }

    public final boolean getShowScrollbar() {
        return this.showScrollbar;
    }


    public final boolean getDisableCastAutoplay() {
        return this.disableCastAutoplay;
    }

    public final boolean getPauseOnVolumeZero() {
        return this.pauseOnVolumeZero;
    }

    public final boolean getResumeOnHeadsetReconnect() {
        return this.resumeOnHeadsetReconnect;
    }

    public final boolean getShowQueueHistory() {
        return this.showQueueHistory;
    }

    /**
     * Breaks the get prefix used by the other getters and returns the isCrossfadeEnabled field.
     */
    public final boolean isCrossfadeEnabled() {
        return this.isCrossfadeEnabled;
    }

    public final boolean getHiFiModeEnabled() {
        return this.hiFiModeEnabled;
    }

    public final int getCrossfadeDuration() {
        return this.crossfadeDuration;
    }

    public final boolean getPersistentShuffleEnabled() {
        return this.persistentShuffleEnabled;
    }

    public final boolean getFolderBackGestureNavigation() {
        return this.folderBackGestureNavigation;
    }

    public final LyricsSource getLyricsSourcePreference() {
        return this.lyricsSourcePreference;
    }

    public final boolean getAutoScanLrcFiles() {
        return this.autoScanLrcFiles;
    }

    /**
     * Returns the stored set itself, not a copy or a read-only view.
     */
    public final Set getBlockedDirectories() {
        return this.blockedDirectories;
    }

    public final boolean getHapticsEnabled() {
        return this.hapticsEnabled;
    }

    public final boolean getImmersiveLyricsEnabled() {
        return this.immersiveLyricsEnabled;
    }

    public final long getImmersiveLyricsTimeout() {
        return this.immersiveLyricsTimeout;
    }

    public final boolean getAnimatedLyricsBlurEnabled() {
        return this.animatedLyricsBlurEnabled;
    }

    public final float getAnimatedLyricsBlurStrength() {
        return this.animatedLyricsBlurStrength;
    }

    public final boolean getDisableBlurAllOver() {
        return this.disableBlurAllOver;
    }



    @Override
    public String toString() {
        // Field names are written literally and values through string concatenation, so a null set
        // or lyrics source prints as null rather than throwing.
        return "Group2(keepPlayingInBackground=" + this.keepPlayingInBackground + ", disableCastAutoplay=" + this.disableCastAutoplay + ", pauseOnVolumeZero=" + this.pauseOnVolumeZero + ", resumeOnHeadsetReconnect=" + this.resumeOnHeadsetReconnect + ", showQueueHistory=" + this.showQueueHistory + ", isCrossfadeEnabled=" + this.isCrossfadeEnabled + ", hiFiModeEnabled=" + this.hiFiModeEnabled + ", crossfadeDuration=" + this.crossfadeDuration + ", persistentShuffleEnabled=" + this.persistentShuffleEnabled + ", folderBackGestureNavigation=" + this.folderBackGestureNavigation + ", lyricsSourcePreference=" + this.lyricsSourcePreference + ", autoScanLrcFiles=" + this.autoScanLrcFiles + ", blockedDirectories=" + this.blockedDirectories + ", hapticsEnabled=" + this.hapticsEnabled + ", immersiveLyricsEnabled=" + this.immersiveLyricsEnabled + ", immersiveLyricsTimeout=" + this.immersiveLyricsTimeout + ", animatedLyricsBlurEnabled=" + this.animatedLyricsBlurEnabled + ", animatedLyricsBlurStrength=" + this.animatedLyricsBlurStrength + ", disableBlurAllOver=" + this.disableBlurAllOver + ", showScrollbar=" + this.showScrollbar +")";
    }

    @Override
    public int hashCode() {
        // Folds each field's hash into a running total by multiplying the total by 31 and adding
        // the next hash, with int overflow wrapping silently. For example, with
        // keepPlayingInBackground true and disableCastAutoplay false the first step gives 1231 *
        // 31 + 1237 = 39398. The object fields are dereferenced directly, so a null
        // lyricsSourcePreference or blockedDirectories throws NullPointerException here.
        return ((((((((((((((((((Boolean.hashCode(this.keepPlayingInBackground) * 31 + Boolean.hashCode(this.disableCastAutoplay)) * 31 + Boolean.hashCode(this.pauseOnVolumeZero)) * 31 + Boolean.hashCode(this.resumeOnHeadsetReconnect)) * 31 + Boolean.hashCode(this.showQueueHistory)) * 31 + Boolean.hashCode(this.isCrossfadeEnabled)) * 31 + Boolean.hashCode(this.hiFiModeEnabled)) * 31 + Integer.hashCode(this.crossfadeDuration)) * 31 + Boolean.hashCode(this.persistentShuffleEnabled)) * 31 + Boolean.hashCode(this.folderBackGestureNavigation)) * 31 + this.lyricsSourcePreference.hashCode()) * 31 + Boolean.hashCode(this.autoScanLrcFiles)) * 31 + this.blockedDirectories.hashCode()) * 31 + Boolean.hashCode(this.hapticsEnabled)) * 31 + Boolean.hashCode(this.immersiveLyricsEnabled)) * 31 + Long.hashCode(this.immersiveLyricsTimeout)) * 31 + Boolean.hashCode(this.animatedLyricsBlurEnabled)) * 31 + Float.hashCode(this.animatedLyricsBlurStrength)) * 31 + Boolean.hashCode(this.disableBlurAllOver)) * 31 + Boolean.hashCode(this.showScrollbar);
    }

    @Override
    public boolean equals(Object obj) {
        // Fast path for comparing an instance with itself, and it skips the field comparisons.
        if (this == obj) {
            return true;
        }
        // The instanceof test also rejects null. Because the class is final, no subclass can break
        // symmetry.
        if (!(obj instanceof PlaybackSettings)) {
            return false;
        }
        PlaybackSettings other = (PlaybackSettings) obj;
        // Returns false on the first field that differs, in declaration order.
        // lyricsSourcePreference is compared by reference with !=, while blockedDirectories uses
        // Intrinsics.areEqual, a null-safe equals call, so two distinct sets with the same
        // elements still match. The float is compared with Float.compare so that it agrees with
        // Float.hashCode in hashCode.
        if (this.keepPlayingInBackground != other.keepPlayingInBackground || this.disableCastAutoplay != other.disableCastAutoplay || this.pauseOnVolumeZero != other.pauseOnVolumeZero || this.resumeOnHeadsetReconnect != other.resumeOnHeadsetReconnect || this.showQueueHistory != other.showQueueHistory || this.isCrossfadeEnabled != other.isCrossfadeEnabled || this.hiFiModeEnabled != other.hiFiModeEnabled || this.crossfadeDuration != other.crossfadeDuration || this.persistentShuffleEnabled != other.persistentShuffleEnabled || this.folderBackGestureNavigation != other.folderBackGestureNavigation || this.lyricsSourcePreference != other.lyricsSourcePreference || this.autoScanLrcFiles != other.autoScanLrcFiles || !Intrinsics.areEqual(this.blockedDirectories, other.blockedDirectories) || this.hapticsEnabled != other.hapticsEnabled || this.immersiveLyricsEnabled != other.immersiveLyricsEnabled || this.immersiveLyricsTimeout != other.immersiveLyricsTimeout || this.animatedLyricsBlurEnabled != other.animatedLyricsBlurEnabled || Float.compare(this.animatedLyricsBlurStrength, other.animatedLyricsBlurStrength) != 0 || this.disableBlurAllOver != other.disableBlurAllOver || this.showScrollbar != other.showScrollbar) {
            return false;
        }
        return true;
    }


}
