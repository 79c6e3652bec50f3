/*
 * Lets Coil load images for content URIs from a locally stored file instead. Factory accepts only
 * strings that MediaStoreHelper treats as content URIs. fetch maps the URI to a media id and finds
 * that id's file through CacheDirProvider. It then hands the file's path to Coil as a disk source.
 */
package unnamed

import android.net.Uri
import coil3.ImageLoader
import coil3.decode.DataSource
import coil3.decode.ImageSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult
import coil3.request.Options
import okio.FileSystem
import okio.Path.Companion.toPath

class UriFetcher(
    private val uri: Uri,
    private val options: Options
) : Fetcher {

    // Serves the locally stored file for this URI from disk, if one exists
    override suspend fun fetch(): FetchResult? {
        // If either lookup fails, this returns null instead of throwing.
        val id = MediaStoreHelper.getMediaId(uri.toString()) ?: return null
        val file = CacheDirProvider.findFile(options.context, id) ?: return null
        // The MIME type is null, so the decoder has to work out the format.
        return SourceFetchResult(ImageSource(file.absolutePath.toPath(), FileSystem.SYSTEM), null, DataSource.DISK)
    }

    class Factory : Fetcher.Factory<Uri> {
        /**
         * A null return leaves the URI to Coil's other factories.
         */
        override fun create(data: Uri, options: Options, imageLoader: ImageLoader): Fetcher? {
            if (MediaStoreHelper.isContentUri(data.toString())) {
                return UriFetcher(data, options)
            } else {
                return null
            }
        }
    }
}
