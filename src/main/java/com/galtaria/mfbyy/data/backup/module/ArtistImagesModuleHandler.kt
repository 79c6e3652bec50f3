package com.galtaria.mfbyy.data.backup.module

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.galtaria.mfbyy.data.backup.model.BackupSection
import unnamed.ArtistDao
import unnamed.ArtistEntity

/** The artists' pictures: the one fetched for each artist and the one the user picked (the artists table). */
class ArtistImagesModuleHandler(
    private val artistDao: ArtistDao,
    private val gson: Gson
) : BackupModuleHandler {

    override val section: BackupSection = BackupSection.ARTIST_IMAGES

    override suspend fun countEntries(): Int = artistDao.getArtistsWithImages().size

    override suspend fun export(): String = gson.toJson(artistDao.getArtistsWithImages())

    /** Each backed-up artist's row is written over the stored one of its id; other artists stay. */
    override suspend fun restore(payload: String) {
        val type = TypeToken.getParameterized(List::class.java, ArtistEntity::class.java).type
        val artists: List<ArtistEntity> = gson.fromJson(payload, type)
        artists.forEach { artistDao.upsertArtist(it) }
    }

    override suspend fun snapshot(): String = export()

    override suspend fun rollback(snapshot: String) = restore(snapshot)
}
