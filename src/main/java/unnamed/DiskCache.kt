/*
 * Adapts a DiskLruCache to the Cache interface, keeping each entry as two files: index 0 for
 * metadata and index 1 for data. Every get, edit and remove first hashes the caller's key with
 * SHA-256 to hex, so the LRU cache never sees raw keys. Snapshot and Editor wrap the underlying
 * LRU objects and convert into each other through edit and commitAndGet.
 */
package unnamed

import java.io.IOException
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class DiskCache(
    val maxSize: Long,

    val directory: Path,

    override val fileSystem: FileSystem,

    dispatcher: CacheDispatcher
) : Cache {
    private val lruCache = DiskLruCache(
        fileSystem = fileSystem,
        directory = directory,
        dispatcher = dispatcher,
        maxSize = maxSize,
        appVersion = APP_VERSION,
        valueCount = VALUE_COUNT
    )

    /**
     * Any key, even empty or very long, becomes 64 lowercase hex characters, since SHA-256 yields
     * 32 bytes.
     */
    private fun hashKey(key: String) = key.encodeUtf8().sha256().hex()

    @Throws(IOException::class)
    override fun get(key: String): Cache.Snapshot? = lruCache[hashKey(key)]?.let(::Snapshot)

    override fun remove(key: String) = lruCache.remove(hashKey(key))

    @Throws(IOException::class)
    override fun edit(key: String): Cache.Editor? = lruCache.edit(hashKey(key))?.let(::Editor)

    companion object {
        private const val APP_VERSION = 1
        // Matches the two file indices, 0 and 1, that Snapshot and Editor read and write.
        private const val VALUE_COUNT = 2
    }

    class Snapshot(private val lruSnapshot: DiskLruCache.Snapshot) : Cache.Snapshot {
        override val metadata: Path get() = lruSnapshot.getFile(0)

        override val data: Path get() = lruSnapshot.getFile(1)

        override fun close() = lruSnapshot.close()

        @Throws(IOException::class)
        override fun edit(): Editor? = lruSnapshot.edit()?.let(::Editor)
    }

    class Editor(private val lruEditor: DiskLruCache.Editor) : Cache.Editor {
        override val metadata: Path
            @Throws(IOException::class) get() = lruEditor.newFile(0)

        override val data: Path
            @Throws(IOException::class) get() = lruEditor.newFile(1)

        @Throws(IOException::class)
        override fun commitAndGet(): Snapshot? = lruEditor.commitAndGet()?.let(::Snapshot)

        @Throws(IOException::class)
        override fun abort() = lruEditor.abort()
    }
}
