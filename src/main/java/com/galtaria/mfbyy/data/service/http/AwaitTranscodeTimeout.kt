/*
 * Waits up to ten minutes on the entry's ready latch and returns whether it opened in time.
 */
package com.galtaria.mfbyy.data.service.http

import java.util.concurrent.TimeUnit

internal suspend fun MediaFileHttpServerService.CachedFile.awaitTranscodeTimeout(): Boolean =
    readyLatch.await(
        10L,
        TimeUnit.MINUTES
    )
