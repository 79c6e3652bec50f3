/*
 * Syncs the user's remote playlists into the local store, fetching the created and/or collected
 * lists page by page as the filter asks. Both fetchers write into one insertion-ordered map keyed
 * by playlist id. A playlist seen in both lists keeps its first position but holds the data
 * fetched last. After fetching, stale local playlists are deleted along with their songs, every
 * fetched playlist is inserted, and the fetched list is returned. Any exception, including a
 * nonzero API code, ends as a failed Result.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Playlist
import org.json.JSONObject

/**
 * filter picks which lists are fetched; outer supplies the page fetcher, the store, the name
 * normalizer and the removal callbacks.
 */
class UserPlaylistSyncCoroutine(
    private val filter: QqMusicPlaylistSync.PlaylistFilter,
    private val outer: QqMusicPlaylistSync
) {
    suspend operator fun invoke(): Result<List<Playlist>> = runCatching {
        val toSave = linkedMapOf<Long, Playlist>()
        if (filter == QqMusicPlaylistSync.PlaylistFilter.CREATED || filter == QqMusicPlaylistSync.PlaylistFilter.ALL) {
            fetchCreated(toSave)
        }
        if (filter == QqMusicPlaylistSync.PlaylistFilter.COLLECTED || filter == QqMusicPlaylistSync.PlaylistFilter.ALL) {
            fetchCollected(toSave)
        }
        // Order follows first insertion, so created playlists come before collected ones.
        val fetched = toSave.values.toList()
        val dao = outer.detailService()
        // Read before any write, so it holds the store's state from before this sync.
        val prevList = dao.getAllPlaylists()
        val currentIds = toSave.keys
        // Anything stored locally but not fetched in a run of both kinds counts as removed; the
        // store does not tell the kinds apart, so a run of one kind removes none.
        val removed = if (filter == QqMusicPlaylistSync.PlaylistFilter.ALL) prevList.filter { it.id !in currentIds } else emptyList()
        // Playlists that are no longer on the remote side are dropped locally first
        for (stale in removed) {
            // For each removed playlist, its songs are deleted first, then its row, then outer is
            // told its id.
            dao.deleteSongsByPlaylistId(stale.id)
            dao.deletePlaylist(stale.id)
            outer.onPlaylistRemoved(stale.id)
        }
        // Every fetched playlist is inserted, including ones already stored; what happens to an
        // existing id depends on insertPlaylist.
        fetched.forEach { dao.insertPlaylist(it) }
        // removeStale runs once, after all inserts, and only if at least one playlist was deleted.
        if (removed.isNotEmpty()) {
            outer.removeStale()
        }
        fetched
    }

    /**
     * Uses offset paging: each request asks for pageSize entries starting at totalFetched, the
     * count of entries received so far, kept or not.
     */
    private suspend fun fetchCreated(toSave: MutableMap<Long, Playlist>) {
        val pageSize = 100
        var pageNum = 0
        // At pageSize 100 this caps a run at 20,000 entries, so a source that never signals an end
        // cannot keep the loop going.
        val maxPageNum = 200
        var totalFetched = 0

        while (true) {
            val response = outer.pagedFetcher().fetchCreatedPage(totalFetched, pageSize)
            val jsonObj = JSONObject(response)
            // A missing code reads as -1, so a response without one fails like an API error.
            val code = jsonObj.optInt("code", -1)
            // Created-list errors, as collected-list ones, throw and fail the whole sync.
            if (code != 0) {
                throw Exception("QQ Music API Error: code=$code. Check your login.")
            }
            val dataObj = jsonObj.optJSONObject("data")
            // A missing data object or list ends paging quietly and keeps what was gathered so
            // far.
            if (dataObj == null) {
                break
            }
            val disslist = dataObj.optJSONArray("disslist")
            if (disslist == null) {
                break
            }

            val pageCount = disslist.length()
            if (pageCount == 0) {
                break
            }

            var newAdded = 0
            for (i in 0 until pageCount) {
                val item = disslist.optJSONObject(i) ?: continue
                val songCount = item.optInt("song_cnt", 0)
                // Entries with no songs, a nonpositive tid or a blank name are skipped, but they
                // still count toward totalFetched.
                if (songCount == 0) continue
                val id = item.optLong("tid", 0L)
                if (id <= 0L) continue
                val name = item.optString("diss_name", "")
                if (name.isBlank()) continue
                val picUrl = item.optString("diss_cover", "")
                
                val p = Playlist(id, name, picUrl, songCount, System.currentTimeMillis())
                // put returns null only for an id not yet in the map, so newAdded counts new ids,
                // not replacements.
                if (toSave.put(id, p) == null) {
                    newAdded++
                }
            }

            totalFetched += pageCount
            val totalCount = dataObj.optInt("total_cnt", -1)
            // Example: with total_cnt 200 and full pages, offsets 0 and 100 are fetched;
            // totalFetched then reaches 200 and paging stops without a third request. A missing or
            // zero total leaves only the short-page test.
            val reachedEndByTotal = totalCount > 0 && totalFetched >= totalCount
            val reachedEndByPageSize = pageCount < pageSize
            if (reachedEndByTotal || reachedEndByPageSize) {
                break
            }

            // From the second page on, a page that adds no new id stops paging, which ends a
            // source that keeps repeating a page. The first page is exempt.
            if (newAdded == 0 && pageNum > 0) {
                AppLogger.LogFactory.info("syncUserPlaylists: created playlists pagination returned no new items at page=$pageNum, stopping")
                break
            }

            pageNum += 1
            if (pageNum >= maxPageNum) {
                AppLogger.LogFactory.info("syncUserPlaylists: reached max page guard for created playlists, stopping")
                break
            }
        }
    }

    /**
     * Uses the same paging and stop rules as fetchCreated, but with the collected list's field
     * names, and each name passes through outer.normalizeName.
     */
    private suspend fun fetchCollected(toSave: MutableMap<Long, Playlist>) {
        val pageSize = 100
        var pageNum = 0
        val maxPageNum = 200
        var totalFetched = 0

        while (true) {
            val response = outer.pagedFetcher().fetchCollectedPage(totalFetched, pageSize)

            val jsonObj = JSONObject(response)
            val code = jsonObj.optInt("code", -1)
            if (code != 0) {
                throw Exception("QQ Music API Error: code=$code. Check your login.")
            }
            val dataObj = jsonObj.optJSONObject("data") ?: break
            val cdlist = dataObj.optJSONArray("cdlist") ?: break

            val pageCount = cdlist.length()
            if (pageCount == 0) break

            var newAdded = 0

            for (i in 0 until pageCount) {
                val item = cdlist.optJSONObject(i) ?: continue
                val songCount = item.optInt("songnum", 0)
                if (songCount == 0) continue // Ignore empty playlists
                val id = item.optLong("dissid", 0L)
                if (id <= 0L) continue
                val name = outer.normalizeName(item.optString("dissname", ""))
                if (name.isBlank()) continue
                val picUrl = item.optString("logo", "")
                
                val p = Playlist(
                    id = id,
                    name = name,
                    coverUrl = picUrl,
                    songCount = songCount,
                    createTime = System.currentTimeMillis()
                )
                if (toSave.put(id, p) == null) {
                    newAdded++
                }
            }

            totalFetched += pageCount
            // The total comes from the first of these fields that is positive, checked in this
            // order; if none is, only the short-page rule can end paging.
            val totalCount = listOf(
                dataObj.optInt("total", -1),
                dataObj.optInt("dissnum", -1),
                dataObj.optInt("totaldissnum", -1),
                dataObj.optInt("cdnum", -1),
                dataObj.optInt("dirnum", -1)
            ).firstOrNull { it > 0 } ?: -1
            val reachedEndByTotal = totalCount > 0 && totalFetched >= totalCount
            val reachedEndByPageSize = pageCount < pageSize

            if (reachedEndByTotal || reachedEndByPageSize) {
                break
            }

            if (newAdded == 0 && pageNum > 0) {
                AppLogger.LogFactory.info("syncUserPlaylists: pagination returned no new playlists at page=$pageNum, stopping")
                break
            }

            pageNum += 1
            if (pageNum >= maxPageNum) {
                AppLogger.LogFactory.info("syncUserPlaylists: reached max page guard ($maxPageNum), stopping pagination")
                break
            }
        }
    }
}
