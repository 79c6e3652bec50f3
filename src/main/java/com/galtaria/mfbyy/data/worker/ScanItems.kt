/*
 * Scans a batch concurrently by starting one async scanItem per candidate inside a coroutineScope.
 * All of them share one semaphore, counter and progress callback. If any scan throws, the scope
 * cancels the rest and the exception propagates to the caller.
 */
package com.galtaria.mfbyy.data.worker

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import unnamed.SongEntity as ItemEntry
import kotlinx.coroutines.sync.Semaphore as ResourcePermit

/** 批量扫描元素并报告进度 */
internal suspend fun scanItems(
    items: List<SyncWorker.ScanCandidate>,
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
): List<ItemEntry> = coroutineScope {
    // Each candidate gets its coroutine right away. The shared semaphore, not this map, limits how
    // many do work at once.
    val deferreds = items.map { item ->
        async {
            scanItem(
                item = item,
                semaphore = semaphore,
                sourceMap = sourceMap,
                worker = worker,
                remoteItems = remoteItems,
                forceUpdate = forceUpdate,
                firstList = firstList,
                secondList = secondList,
                counter = counter,
                batchSize = batchSize,
                totalCount = totalCount,
                processor = processor
            )
        }
    }
    // Results keep the order of items whatever order they finish in. An empty list gives an empty
    // result.
    deferreds.awaitAll()
}
