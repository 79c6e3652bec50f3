/*
 * Holds two Glance action parameter keys, one for a song id and one for a player action, which
 * callers use to put or read string values in ActionParameters; the getters return the same static
 * keys.
 */
package unnamed;

import androidx.glance.action.ActionParameters;

public final class ActionKeys {
    public static final ActionKeys INSTANCE = new ActionKeys();
    /**
     * Keys match by their name string, so renaming these strings stops matching values stored
     * under the old name.
     */
    public static final ActionParameters.Key<String> SONG_ID_KEY = new ActionParameters.Key<>("songIdKey_v1");
    public static final ActionParameters.Key<String> PLAYER_ACTION_KEY = new ActionParameters.Key<>("playerActionKey_v1");

    public final ActionParameters.Key<String> getSongIdKey() {
        return SONG_ID_KEY;
    }

    public final ActionParameters.Key<String> getPlayerActionKey() {
        return PLAYER_ACTION_KEY;
    }
}
