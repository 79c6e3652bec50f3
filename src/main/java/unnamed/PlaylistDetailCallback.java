/*
 * Single-method callback interface that receives a PlaylistDetailActivity instance.
 */
package unnamed;

import com.galtaria.mfbyy.presentation.screens.PlaylistDetailActivity;

public interface PlaylistDetailCallback {
    void onPlaylistDetail(PlaylistDetailActivity playlistDetailActivity);
}
