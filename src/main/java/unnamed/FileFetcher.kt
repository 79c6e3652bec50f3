package unnamed

import android.webkit.MimeTypeMap
import okio.Path.Companion.toOkioPath
import java.io.File

class FileFetcher(
    private val file: File,
) : Fetcher {

    /**
     * The MIME type is null when the extension is empty or not known to MimeTypeMap.
     */
    override suspend fun execute() = LookupKey(
        base(file.toOkioPath()),
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension),
        CacheStrategy.DISK,
    )

    class Factory : Fetcher.Factory<File> {

        override fun create(data: File, requestContext: RequestContext, options: FetchOptions): Fetcher {
            return FileFetcher(data)
        }
    }
}
