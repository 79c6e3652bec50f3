/*
 * Output keeps input order. allItems has exactly one entry per input item, and resolvedItems holds
 * only the substitutes in the same relative order. Both lists are returned together in a
 * TrustedMediaItemsResolution.
 */
package unnamed;

import androidx.media3.common.MediaItem;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

// Replaces each item the resolver can resolve by its media id; resolved items are also collected separately.
public abstract class MediaItemPartitioner {
    public static final TrustedMediaItemsResolution partitionMediaItems(List list, Function1 resolveLocalMediaItem) {
        ArrayList allItems = new ArrayList(list.size());
        ArrayList resolvedItems = new ArrayList();
        for (MediaItem mediaItem : (List<MediaItem>) list) {
            String mediaId = mediaItem.mediaId;
            MediaItem item = (MediaItem) resolveLocalMediaItem.invoke(mediaId);
            // For input [a, b] where only b resolves to b2, allItems becomes [a, b2] and
            // resolvedItems becomes [b2].
            if (item != null) {
                allItems.add(item);
                resolvedItems.add(item);
            } else {
                allItems.add(mediaItem);
            }
        }
        return new TrustedMediaItemsResolution(allItems, resolvedItems);
    }
}
