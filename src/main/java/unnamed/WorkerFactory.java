/*
 * Builds a MetadataWriter from a context, page loader and cache settings by delegating to
 * AppModule.INSTANCE.provideLocalSource.
 */
package unnamed;

import android.content.Context;
import com.galtaria.mfbyy.MetadataWriter;
import dagger.internal.Provider;
import dagger.internal.Preconditions;

public abstract class WorkerFactory implements Provider {

    public static MetadataWriter create(
            Context context,
            PageLoader pageLoader,
            CacheSettings cacheSettings
    ) {
        // Whatever checkProvided returns is the result; nothing else is done to it here.
        return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideLocalSource(context, pageLoader, cacheSettings));
    }
}
