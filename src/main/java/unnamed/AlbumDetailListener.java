/*
 * Callback interface that hands over an album detail screen once it is ready.
 */
package unnamed;

import com.galtaria.mfbyy.presentation.screens.AlbumDetailActivity;

public interface AlbumDetailListener {
    void onAlbumDetailReady(AlbumDetailActivity albumDetail);
}
