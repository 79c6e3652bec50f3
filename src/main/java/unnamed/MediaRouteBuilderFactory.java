/*
 * Static factory that returns a new MediaRoute2Info.Builder for a route id and display name.
 */
package unnamed;

import android.media.MediaRoute2Info;

public abstract class MediaRouteBuilderFactory {
    public static MediaRoute2Info.Builder createRouteBuilder(String id, CharSequence name) {
        return new MediaRoute2Info.Builder(id, name);
    }
}
