package unnamed;

import android.content.Context;

import androidx.datastore.core.DataStore;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

public abstract class DataStoreHolder implements Provider {

    public static DataStore dataStore(Context context) {
        // The provider's result goes through Preconditions before being cast to DataStore.
        return (DataStore) Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideDataStore(context));
    }

}
