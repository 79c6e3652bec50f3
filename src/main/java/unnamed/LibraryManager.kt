package unnamed

import android.content.Context

/** The library's manager as AppModule builds it; its users call nothing on it yet. */
class LibraryManager(private val context: Context, private val musicDao: MusicDao, private val appSettings: AppSettings)
