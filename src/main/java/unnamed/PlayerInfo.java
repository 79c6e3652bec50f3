/*
 * Holds three strings describing a player: version, renderers and decoder counters. Equality,
 * hashing and text form all use exactly these three fields in the same order. Two instances with
 * equal strings are therefore interchangeable, for example as map keys.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class PlayerInfo {
    @org.jetbrains.annotations.NotNull
    public final java.lang.String version;
    @org.jetbrains.annotations.NotNull
    public final java.lang.String renderers;
    @org.jetbrains.annotations.NotNull
    public final java.lang.String decoderCounters;
    
    /**
     * The NotNull annotations only declare intent; nothing in this constructor checks the
     * arguments.
     */
    public PlayerInfo(@org.jetbrains.annotations.NotNull
    java.lang.String version, @org.jetbrains.annotations.NotNull
    java.lang.String renderers, @org.jetbrains.annotations.NotNull
    java.lang.String decoderCounters) {
        super();
        this.version = version;
        this.renderers = renderers;
        this.decoderCounters = decoderCounters;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getVersion() {
        return version;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getRenderers() {
        return renderers;
    }
    
    @org.jetbrains.annotations.NotNull
    public final java.lang.String getDecoderCounters() {
        return decoderCounters;
    }
    
    @java.lang.Override
    public boolean equals(@org.jetbrains.annotations.Nullable
    java.lang.Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlayerInfo)) {
            return false;
        }
        PlayerInfo info = (PlayerInfo) other;
        // areEqual is null-safe and otherwise defers to String.equals, so fields are compared by
        // content.
        if (!Intrinsics.areEqual(version, info.version)) {
            return false;
        }
        if (!Intrinsics.areEqual(renderers, info.renderers)) {
            return false;
        }
        if (!Intrinsics.areEqual(decoderCounters, info.decoderCounters)) {
            return false;
        }
        return true;
    }
    
    @java.lang.Override
    public int hashCode() {
        // Example: field hash codes 1, 2 and 3 give (1*31+2)*31+3 = 1026; int overflow wraps
        // silently.
        return (version.hashCode() * 31 + renderers.hashCode()) * 31 + decoderCounters.hashCode();
    }
    
    @java.lang.Override
    @org.jetbrains.annotations.NotNull
    public java.lang.String toString() {
        // The printed label is ExoPlayerInfo, not the class name.
        return "ExoPlayerInfo(version=" + version + ", renderers=" + renderers + ", decoderCounters=" + decoderCounters
                + ")";
    }
}
