/*
 * Opens a new input from the supplier and copies all of it into the output, closing only the
 * input.
 */
package com.galtaria.mfbyy.data.service.http

import java.io.InputStream
import java.io.OutputStream

internal suspend fun copyStreamCoroutine(openStream: () -> InputStream, outputStream: OutputStream) {
    openStream().use { input ->
        input.copyTo(outputStream)
    }
}
