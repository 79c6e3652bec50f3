package com.galtaria.mfbyy.data.service.http

import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream

// Opens the source and, if it is accepted at `offset`, copies `length` bytes into the output.
internal inline fun MediaFileHttpServerService.invokeWithOutput(
    outputStream: OutputStream,
    open: () -> Closeable,
    offset: Long,
    length: Long
) {
    // `use` closes the source even when the copy throws or is skipped; the cast throws if the
    // source is not an InputStream.
    open().use { closeable ->
        val stream = closeable as InputStream
        if (shouldCopy(stream, offset)) {
            copyStream(stream, outputStream, length)
        }
    }
}
