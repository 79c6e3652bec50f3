package unnamed

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile

/** The app's one preferences DataStore (a file may have only one DataStore per process). */
object AppDataStore {
    private var dataStore: DataStore<Preferences>? = null

    @JvmStatic
    @Synchronized
    fun getDataStore(context: Context): DataStore<Preferences> = dataStore
        ?: PreferenceDataStoreFactory.create { context.applicationContext.preferencesDataStoreFile("settings") }
            .also { dataStore = it }
}
