package app.data.metadata

/** The tag writer SongViewModel is handed: the app's own. */
typealias MetadataWriter = com.galtaria.mfbyy.MetadataWriter
