/*
 * Builds one merged entry for a scan candidate. It looks up the stored entry by id, loads the
 * remote entry through the worker, then copies the remote entry with local values laid over it. A
 * shared semaphore limits how many calls run at once. A shared atomic counter decides when the
 * progress callback fires.
 */
package com.galtaria.mfbyy.data.worker

import java.util.concurrent.atomic.AtomicInteger
import unnamed.SongEntity as ItemEntry
import unnamed.ListUtils
import kotlinx.coroutines.sync.Semaphore as ResourcePermit

/** 扫描元素: 处理单个元素 */
internal suspend fun scanItem(
    item: SyncWorker.ScanCandidate,
    semaphore: ResourcePermit,
    sourceMap: Map<Long, ItemEntry>,
    worker: SyncWorker,
    remoteItems: Map<Long, ItemEntry>,
    forceUpdate: Boolean,
    firstList: List<String>,
    secondList: List<String>,
    counter: AtomicInteger,
    batchSize: Int,
    totalCount: Int,
    processor: suspend (Int, Int, Int) -> Unit
): ItemEntry {
    // The permit is acquired before the try, so the finally block releases only a permit that was
    // actually taken. It is held for the whole call, including the remote load.
    semaphore.acquire()
    try {
        val local = sourceMap[item.id]
        // With forceUpdate every candidate counts as new, even one with a local entry. The merge
        // below still uses that local entry.
        val isNew = forceUpdate || local == null
        val remote = worker.loadRemote(
            item, remoteItems, forceUpdate, isNew
        )
        // 已有本地记录时, 优先保留本地的值
        val merged = if (local != null) {
            // dateAdded and lyrics are taken from the local entry with no fallback to the remote
            // values.
            val dateAdded = local.dateAdded
            val lyrics = local.lyrics
            // A non-blank local title wins, and a blank one falls back to the remote title. The
            // album name follows the same rule.
            val title =
                if (local.title.isNotBlank() && local.title != remote.title) local.title else remote.title
            val artistName = ListUtils.pickPreferred(
                local.artistName,
                remote.artistName,
                firstList,
                secondList
            )
            val albumName =
                if (local.albumName.isNotBlank() && local.albumName != remote.albumName) local.albumName else remote.albumName
            // A null genre or disc number takes the remote value. A track number of 0 is treated
            // as unset.
            val genre = local.genre ?: remote.genre
            val trackNumber = if (local.trackNumber != 0) local.trackNumber else remote.trackNumber
            val discNumber = local.discNumber ?: remote.discNumber
            remote.copy(
                title = title,
                artistName = artistName,
                albumName = albumName,
                albumArtUriString = remote.albumArtUriString,
                genre = genre,
                lyrics = lyrics,
                trackNumber = trackNumber,
                discNumber = discNumber,
                dateAdded = dateAdded
            )
        } else {
            remote
        }
        val count = counter.incrementAndGet()
        // For example, with batchSize 50 and totalCount 120, reports fire at 50, 100 and 120. A
        // batchSize of 0 would make the modulo throw.
        if (count % batchSize == 0 || count == totalCount) {
            processor(count, totalCount, ScanProgress.Stage.PROCESSING_FILES.ordinal)
        }
        return merged
    } finally {
        semaphore.release()
    }
}
