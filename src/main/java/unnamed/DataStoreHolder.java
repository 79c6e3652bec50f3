package unnamed;

import android.content.Context;

import androidx.datastore.core.DataStore;

public abstract class DataStoreHolder implements JsonConfigProvider {

    public static DataStore dataStore(Context context) {
        // The provider's result goes through ProvisionChecks before being cast to DataStore.
        return (DataStore) ProvisionChecks.checkProvided(AppModule.INSTANCE.provideDataStore(context));
    }

}
