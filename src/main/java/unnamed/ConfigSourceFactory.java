package unnamed;

import kotlinx.coroutines.flow.Flow;

/**
 * Transition settings sources: the global default, a playlist's default rule (by playlist id), and
 * the settings resolved for one track following another in a playlist.
 */
public interface ConfigSourceFactory {
    Flow<TransitionSettings> defaultSource();
    Flow<TransitionRule> fromString(String str);
    Flow<TransitionResolution> fromParts(String str, String str2, String str3);
}
