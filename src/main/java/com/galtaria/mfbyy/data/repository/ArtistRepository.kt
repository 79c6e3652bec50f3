/*
 * Wraps one RemoteDataSource and turns its per-artist song, album and artist flows into ListItem
 * lists filtered by ContentType2. getArtistGeneric rebuilds its loads whenever the offset flow
 * emits, and getArtistPagingData wraps a single paging request in a flow that is flattened into
 * the returned stream.
 */
package com.galtaria.mfbyy.data.repository

import androidx.paging.PagingData
import androidx.paging.map
import com.galtaria.mfbyy.data.model.Album
import com.galtaria.mfbyy.data.model.Artist
import com.galtaria.mfbyy.data.model.ContentType2
import unnamed.ListItem
import unnamed.SongItem as Playlist
import com.galtaria.mfbyy.data.model.Song
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flattenConcat
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

class ArtistRepository(

) {
    /**
     * Created with the repository, so every load below goes through this one instance.
     */
    private val remoteDataSource = RemoteDataSource()

    fun loadSongs(id: String, pageable: Boolean = false): Flow<List<Song>> = remoteDataSource.loadSongs(id, pageable)

    fun loadAlbums(id: String, offset: Int): Flow<List<Album>> =
        remoteDataSource.loadAlbums(id, offset)

    fun loadArtists(id: String): Flow<List<Artist>> = remoteDataSource.loadArtists(id)

    /**
     * flatMapLatest cancels the flow built for the previous offset as soon as a new offset
     * arrives, so every branch restarts on each offset even though only the album loads read it.
     */
    fun getArtistGeneric(
        id: String,
        contentType: ContentType2,
        offset: Flow<Int>,
        playlists: Flow<List<Playlist>>
    ): Flow<List<ListItem>> = offset.flatMapLatest { currentOffset ->
        when (contentType) {
            // combine emits nothing until each of the four flows has emitted once, then rebuilds
            // the whole list on any later emission from any of them.
            ContentType2.ALL -> combine(
                loadSongs(id),
                loadAlbums(id, currentOffset),
                loadArtists(id),
                playlists
            ) { songs, albums, artists, playlistsCombined ->
                val result = mutableListOf<ListItem>()
                // The order is fixed: songs, then albums, artists and playlists.
                songs.forEach { result.add(ListItem.SongItem(it)) }
                albums.forEach { result.add(ListItem.AlbumItem(it)) }
                artists.forEach { result.add(ListItem.ArtistItem(it)) }
                playlistsCombined.forEach { result.add(ListItem.PlaylistItem(it)) }
                result
            }

            // Unlike ALL, which uses the default false, songs are requested here with pageable set
            // to true.
            ContentType2.SONGS -> loadSongs(id, true).map { songs -> songs.map { ListItem.SongItem(it) } }
            ContentType2.ALBUMS -> loadAlbums(id, currentOffset).map { albums -> albums.map { ListItem.AlbumItem(it) } }
            ContentType2.ARTISTS -> loadArtists(id).map { artists -> artists.map { ListItem.ArtistItem(it) } }
            ContentType2.PLAYLISTS -> playlists.map { items -> items.map { ListItem.PlaylistItem(it) } }
        }
    }


    /**
     * The chosen artists' ids and whether the pages keep to them (not when none is chosen); the
     * songs table holds no genre ids, so [genres] narrows nothing.
     */
    private fun fetchSetsAndFlags(artists: Set<Long>, genres: Set<Long>): Pair<List<Long>, Boolean> =
        artists.toList() to artists.isNotEmpty()

    fun getArtistPagingData(
        artists: Set<Long>,
        genres: Set<Long>,
        query: String,
        isMe: Boolean
    ): Flow<PagingData<Any>> = flow {
        val (a, b) = fetchSetsAndFlags(artists, genres)

        val pagingData = remoteDataSource
            .loadPagingData(query, a, b, 100, isMe)
        // One inner flow is emitted; flattenConcat collects it, and the trailing map passes each
        // item through unchanged.
        emit(pagingData)
    }.flattenConcat().map { data -> data.map { item -> item } }
}
