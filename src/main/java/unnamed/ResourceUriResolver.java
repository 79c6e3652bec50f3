/*
 * Maps an integer resource id to an android.resource URI in the requesting context's package, or
 * to null when the id names no resource.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import coil.request.Options;

public final class ResourceUriResolver implements ValueMapper {

    /**
     * getResourceEntryName throws NotFoundException for an unknown id, which is turned into false.
     */
    public final boolean hasResource(int id, Context context) {
        try {
            return context.getResources().getResourceEntryName(id) != null;
        } catch (Resources.NotFoundException e) {
            return false;
        }
    }

    public Uri buildResourceUri(int resId, Options request) {
        if (!hasResource(resId, request.getContext()))
            return null;

        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + request.getContext().getPackageName() + "/"
                + resId);
    }

    @Override
    public Object transform(Object o, Options request) {
        return buildResourceUri(((Number) o).intValue(), request);
    }
}
