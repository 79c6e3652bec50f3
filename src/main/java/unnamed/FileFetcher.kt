/*
 * Serves local files to the image loader: fetch wraps the file's okio path in a base, looks up a
 * MIME type from the file extension and marks the data source as CacheStrategy.DISK.
 */
package unnamed

import android.webkit.MimeTypeMap
import coil.ImageLoader as FetchOptions
import coil.decode.DataSource as CacheStrategy
import coil.decode.ImageSource as base
import coil.fetch.Fetcher
import coil.fetch.SourceResult as LookupKey
import coil.request.Options as RequestContext
import okio.Path.Companion.toOkioPath
import java.io.File

class FileFetcher(
    private val file: File,
) : Fetcher {

    override suspend fun fetch() = LookupKey(
        base(file.toOkioPath()),
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension),
        CacheStrategy.DISK,
    )

    class Factory : Fetcher.Factory<File> {

        // Only the file is used, and the other arguments are ignored.
        override fun create(data: File, requestContext: RequestContext, options: FetchOptions): Fetcher {
            return FileFetcher(data)
        }
    }
}
