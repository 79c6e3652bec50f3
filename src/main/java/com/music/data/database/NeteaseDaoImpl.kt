package com.music.data.database

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import javax.annotation.processing.Generated
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow
import unnamed.NeteaseDao
import unnamed.NeteaseSongEntity
import unnamed.PlaylistEntity

@Generated(
    value = ["androidx.room.RoomProcessor"],
)
@Suppress(
    names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"],
)
public class NeteaseDaoImpl(
    __db: RoomDatabase,
) : NeteaseDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfNeteaseSongEntity: EntityInsertAdapter<NeteaseSongEntity>

  private val __insertAdapterOfPlaylistEntity: EntityInsertAdapter<PlaylistEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfNeteaseSongEntity = object : EntityInsertAdapter<NeteaseSongEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `netease_songs` (`id`,`netease_id`,`playlist_id`,`title`,`artist`,`album`,`album_id`,`duration`,`album_art_url`,`mime_type`,`bitrate`,`date_added`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: NeteaseSongEntity) {
        statement.bindText(1, entity.id)
        statement.bindLong(2, entity.neteaseId)
        statement.bindLong(3, entity.playlistId)
        statement.bindText(4, entity.title)
        statement.bindText(5, entity.artist)
        statement.bindText(6, entity.album)
        statement.bindLong(7, entity.albumId)
        statement.bindLong(8, entity.duration)
        val _tmpAlbumArtUrl: String? = entity.albumArtUrl
        if (_tmpAlbumArtUrl == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpAlbumArtUrl)
        }
        statement.bindText(10, entity.mimeType)
        val _tmpBitrate: Int? = entity.bitrate
        if (_tmpBitrate == null) {
          statement.bindNull(11)
        } else {
          statement.bindLong(11, _tmpBitrate.toLong())
        }
        statement.bindLong(12, entity.dateAdded)
      }
    }
    this.__insertAdapterOfPlaylistEntity = object : EntityInsertAdapter<PlaylistEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `netease_playlists` (`id`,`name`,`cover_url`,`song_count`,`last_sync_time`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: PlaylistEntity) {
        statement.bindLong(1, entity.id)
        statement.bindText(2, entity.name)
        val _tmpCoverUrl: String? = entity.coverUrl
        if (_tmpCoverUrl == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpCoverUrl)
        }
        statement.bindLong(4, entity.songCount.toLong())
        statement.bindLong(5, entity.lastSyncTime)
      }
    }
  }

  public override suspend fun insertSongs(songs: List<NeteaseSongEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfNeteaseSongEntity.insert(_connection, songs)
  }

  public override suspend fun insertPlaylist(playlist: PlaylistEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfPlaylistEntity.insert(_connection, playlist)
  }

  public override suspend fun deleteSongsByPlaylist(playlistId: Long) {
    val _stmtProcessor: ((SQLiteConnection) -> Unit) = {
      val _sql: String = "DELETE FROM netease_songs WHERE playlist_id = ?"
      it.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, playlistId)
        _stmt.step()
      }
    }
    performSuspending(__db, false, true, _stmtProcessor)
  }

  public override suspend fun deletePlaylist(id: Long) {
    val _stmtProcessor: ((SQLiteConnection) -> Unit) = {
      val _sql: String = "DELETE FROM netease_playlists WHERE id = ?"
      it.prepare(_sql).use { _stmt ->
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        _stmt.step()
      }
    }
    performSuspending(__db, false, true, _stmtProcessor)
  }

  public override fun observePlaylists(): Flow<List<PlaylistEntity>> {
    val _sql: String = "SELECT * FROM netease_playlists ORDER BY name ASC"
    return createFlow(__db, false, arrayOf("netease_playlists")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "cover_url")
        val _columnIndexOfSongCount: Int = getColumnIndexOrThrow(_stmt, "song_count")
        val _columnIndexOfLastSyncTime: Int = getColumnIndexOrThrow(_stmt, "last_sync_time")
        val _result: MutableList<PlaylistEntity> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCoverUrl: String?
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl)
          }
          val _tmpSongCount: Int
          _tmpSongCount = _stmt.getLong(_columnIndexOfSongCount).toInt()
          val _tmpLastSyncTime: Long
          _tmpLastSyncTime = _stmt.getLong(_columnIndexOfLastSyncTime)
          _result.add(PlaylistEntity(_tmpId,_tmpName,_tmpCoverUrl,_tmpSongCount,_tmpLastSyncTime))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllPlaylists(): List<PlaylistEntity> {
    val _sql: String = "SELECT * FROM netease_playlists"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfCoverUrl: Int = getColumnIndexOrThrow(_stmt, "cover_url")
        val _columnIndexOfSongCount: Int = getColumnIndexOrThrow(_stmt, "song_count")
        val _columnIndexOfLastSyncTime: Int = getColumnIndexOrThrow(_stmt, "last_sync_time")
        val _result: MutableList<PlaylistEntity> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpName: String
          _tmpName = _stmt.getText(_columnIndexOfName)
          val _tmpCoverUrl: String?
          if (_stmt.isNull(_columnIndexOfCoverUrl)) {
            _tmpCoverUrl = null
          } else {
            _tmpCoverUrl = _stmt.getText(_columnIndexOfCoverUrl)
          }
          val _tmpSongCount: Int
          _tmpSongCount = _stmt.getLong(_columnIndexOfSongCount).toInt()
          val _tmpLastSyncTime: Long
          _tmpLastSyncTime = _stmt.getLong(_columnIndexOfLastSyncTime)
          _result.add(PlaylistEntity(_tmpId,_tmpName,_tmpCoverUrl,_tmpSongCount,_tmpLastSyncTime))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getAllSongs(): List<NeteaseSongEntity> {
    val _sql: String = "SELECT * FROM netease_songs ORDER BY date_added DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfNeteaseId: Int = getColumnIndexOrThrow(_stmt, "netease_id")
        val _columnIndexOfPlaylistId: Int = getColumnIndexOrThrow(_stmt, "playlist_id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfArtist: Int = getColumnIndexOrThrow(_stmt, "artist")
        val _columnIndexOfAlbum: Int = getColumnIndexOrThrow(_stmt, "album")
        val _columnIndexOfAlbumId: Int = getColumnIndexOrThrow(_stmt, "album_id")
        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
        val _columnIndexOfAlbumArtUrl: Int = getColumnIndexOrThrow(_stmt, "album_art_url")
        val _columnIndexOfMimeType: Int = getColumnIndexOrThrow(_stmt, "mime_type")
        val _columnIndexOfBitrate: Int = getColumnIndexOrThrow(_stmt, "bitrate")
        val _columnIndexOfDateAdded: Int = getColumnIndexOrThrow(_stmt, "date_added")
        val _result: MutableList<NeteaseSongEntity> = mutableListOf()
        while (_stmt.step()) {
          val _tmpId: String
          _tmpId = _stmt.getText(_columnIndexOfId)
          val _tmpNeteaseId: Long
          _tmpNeteaseId = _stmt.getLong(_columnIndexOfNeteaseId)
          val _tmpPlaylistId: Long
          _tmpPlaylistId = _stmt.getLong(_columnIndexOfPlaylistId)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpArtist: String
          _tmpArtist = _stmt.getText(_columnIndexOfArtist)
          val _tmpAlbum: String
          _tmpAlbum = _stmt.getText(_columnIndexOfAlbum)
          val _tmpAlbumId: Long
          _tmpAlbumId = _stmt.getLong(_columnIndexOfAlbumId)
          val _tmpDuration: Long
          _tmpDuration = _stmt.getLong(_columnIndexOfDuration)
          val _tmpAlbumArtUrl: String?
          if (_stmt.isNull(_columnIndexOfAlbumArtUrl)) {
            _tmpAlbumArtUrl = null
          } else {
            _tmpAlbumArtUrl = _stmt.getText(_columnIndexOfAlbumArtUrl)
          }
          val _tmpMimeType: String
          _tmpMimeType = _stmt.getText(_columnIndexOfMimeType)
          val _tmpBitrate: Int?
          if (_stmt.isNull(_columnIndexOfBitrate)) {
            _tmpBitrate = null
          } else {
            _tmpBitrate = _stmt.getLong(_columnIndexOfBitrate).toInt()
          }
          val _tmpDateAdded: Long
          _tmpDateAdded = _stmt.getLong(_columnIndexOfDateAdded)
          _result.add(NeteaseSongEntity(_tmpId,_tmpNeteaseId,_tmpPlaylistId,_tmpTitle,_tmpArtist,_tmpAlbum,_tmpAlbumId,_tmpDuration,_tmpAlbumArtUrl,_tmpMimeType,_tmpBitrate,_tmpDateAdded))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun countSongs(): Int {
    val _sql: String = "SELECT COUNT(*) FROM netease_songs"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
