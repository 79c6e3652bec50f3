/*
 * Copies the whole stream from this entry's input provider into the output, then closes only the
 * input.
 */
package com.galtaria.mfbyy.data.service.http

import java.io.OutputStream

internal suspend fun MediaFileHttpServerService.FileMeta.copyStreamToOutput(
    outputStream: OutputStream
) {
    inputProvider().use { input ->
        input.copyTo(outputStream)
    }
}
