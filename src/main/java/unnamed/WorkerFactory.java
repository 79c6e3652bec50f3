/*
 * Builds a MetadataWriter from a context, page loader and cache settings by delegating to
 * AppModule.INSTANCE.provideLocalSource.
 */
package unnamed;

import android.content.Context;

public abstract class WorkerFactory implements Codec {

    public static MetadataWriter create(
            Context context,
            PageLoader pageLoader,
            CacheSettings cacheSettings
    ) {
        // Whatever checkProvided returns is the result; nothing else is done to it here.
        return Preconditions2.checkProvided(AppModule.INSTANCE.provideLocalSource(context, pageLoader, cacheSettings));
    }
}
