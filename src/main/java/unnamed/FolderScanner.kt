/*
 * Turns flat media rows into name-sorted folder trees of songs, and picks the storage roots to
 * build them under. loadFolders may drop excluded rows, resolves the roots for the chosen storage
 * type, then hands the rows and roots to getFoldersForPaths. For each root, getSubfolderInfos
 * links every row's folder to its parents in a fresh registry of FolderNode objects, and
 * buildFolderInfo turns that registry into FileEntry trees. Paths are compared as plain strings
 * after one trailing slash is stripped, and no state is kept between calls.
 */
package unnamed

import android.content.Context
import android.os.Environment
import com.galtaria.mfbyy.data.model.Song

/**
 * Builds folder trees of songs from media rows and resolves the storage roots to scan.
 */
internal class FolderScanner {

    /**
     * Returns the direct subfolders of each kept root, not the roots themselves. Entries from all
     * roots are merged and sorted by name, so the same name from two roots appears twice.
     */
    fun getFoldersForPaths(rows: List<FolderSongRow>, allowedRoots: Set<String>): List<FileEntry> {
        val target = normalizeFolderPaths(allowedRoots)
        if (target.isEmpty()) return emptyList()

        return target
            .flatMap { getSubfolderInfos(rows, it) }
            .filter { it.totalSongCount > 0 }
            .sortedWith(FolderNameComparator())
    }

    fun loadFolders(
        rows: List<FolderSongRow>,
        included: Set<String>,
        excluded: Set<String>,
        fromExisting: Boolean,
        storageType: StorageType2,
        context: Context
    ): List<FileEntry> {
        val filter = PathPrefixFilter(included, excluded)
        // Rows are filtered only when fromExisting is set and exclusions exist; only isExcluded is
        // called here, so the included set has no effect in this method.
        val filtered = if (fromExisting && excluded.isNotEmpty()) {
            rows.filter { row ->
                val path = stripTrailingSlash(row.parentDirectoryPath)
                path.isNotBlank() && !filter.isExcluded(path)
            }
        } else {
            rows
        }
        if (filtered.isEmpty()) return emptyList()

        val storageInfos = StorageManager.storageInfos(context)
        // When no storage is reported as INTERNAL, the primary path falls back to the external
        // storage directory.
        val primaryPath = storageInfos.firstOrNull { it.storageType == StorageType.INTERNAL }
            ?.path?.path ?: Environment.getExternalStorageDirectory().path

        val externalPaths = storageInfos.filter { it.storageType != StorageType.INTERNAL }
            .map { it.path.path }.toSet()

        val sdCardPath = StorageManager.findSdCard(context)?.path?.path

        // INTERNAL scans only the primary path. SD_CARD scans the SD card path, every non-internal
        // volume, and roots inferred from rows outside the primary path.
        val processedInclude = when (storageType) {
            StorageType2.INTERNAL -> setOf(primaryPath)
            StorageType2.SD_CARD -> buildSet {
                if (sdCardPath != null) add(sdCardPath)

                addAll(externalPaths)
                val unscanned = externalPaths - listOfNotNull(sdCardPath)

                // For example, a row in /storage/ABCD-1234/Music that no listed volume contains
                // yields the root /storage/ABCD-1234 through resolveStorageRoot.
                val matched = matchExistingFolders(
                    filtered,
                    primaryPath,
                    unscanned
                )

                addAll(matched)
            }
        }

        return getFoldersForPaths(filtered, processedInclude)
    }

    private fun getSubfolderInfos(
        rows: List<FolderSongRow>,
        root: String
    ): List<FileEntry> {
        val internalRoot = stripTrailingSlash(root)

        val relevantRows = rows.filter { row ->
            val path = stripTrailingSlash(row.parentDirectoryPath)
            isPathWithin(path, internalRoot)
        }

        if (relevantRows.isEmpty()) return emptyList()

        val registry = LinkedHashMap<String, FolderNode>()
        // Songs whose folder is the root itself go onto rootNode, and only rootNode's subfolders
        // are returned.
        val rootNode = getOrCreateFolder(internalRoot, registry, getBaseName(internalRoot))

        for (row in relevantRows) {
            var folderPath = stripTrailingSlash(row.parentDirectoryPath)
            if (folderPath.isBlank()) continue

            getOrCreateFolder(folderPath, registry, getBaseName(folderPath)).songs.add(toSong(row))

            // Walk up the tree registering child paths until we leave root or reach a registered node
            while (folderPath.length > internalRoot.length && isPathWithin(folderPath, internalRoot)) {
                val parent = getParentPath(folderPath) ?: break
                if (!isPathWithin(parent, internalRoot)) break

                val parentNode = getOrCreateFolder(parent, registry, getBaseName(parent))
                // A false result from add means this link and all links above it already exist.
                // For example, a row in /r/a/b links b under a and a under r; a later row in
                // /r/a/c links c under a, then finds a already under r and stops.
                if (!parentNode.subfolderPaths.add(folderPath)) break  // already registered → stop walk

                folderPath = parent
            }
        }

        val subfolderInfos = rootNode.subfolderPaths
            .mapNotNull { buildFolderInfo(it, registry) }
            .filter { it.totalSongCount > 0 }
            .sortedWith(FolderNameSortComparator())

        return subfolderInfos
    }

    private fun buildFolderInfo(
        path: String,
        registry: Map<String, FolderNode>
    ): FileEntry? {
        // Every path in subfolderPaths was registered through getOrCreateFolder, so lookups from
        // this class always find a node. Recursion depth equals folder nesting depth.
        val node = registry[path] ?: return null

        val subfolders = node.subfolderPaths
            .mapNotNull { buildFolderInfo(it, registry) }
            .sortedWith(FolderNameOrderComparator())
            .toFrozenList()

        // Numbered tracks come first in track order; ties and unnumbered songs are ordered by
        // lowercase title.
        val songs = node.songs.sortedWith(
            TrackThenTitleComparator(TrackNumberComparator())
        ).toFrozenList()

        return FileEntry(node.path, node.name, songs, subfolders)
    }

    private fun getOrCreateFolder(
        path: String,
        registry: MutableMap<String, FolderNode>,
        name: String
    ): FolderNode = registry.getOrPut(path) { FolderNode(path, name) }

    /**
     * Drops blank paths and any path nested inside another listed path, so no folder is built
     * twice. For example, {"/a/", "/a/b", "/c"} becomes ["/a", "/c"], and "/" becomes blank and is
     * dropped.
     */
    private fun normalizeFolderPaths(paths: Set<String>): List<String> {
        val normalized = paths
            .map(::stripTrailingSlash)
            .filter(String::isNotBlank)
            .distinct()

        // Keep only paths that lie within no other listed path
        return normalized.filter { candidate ->
            normalized.none { other -> other != candidate && isPathWithin(candidate, other) }
        }
    }

    /**
     * Guesses a volume root from the leading segments, as in /mnt/media_rw/ABCD/x giving
     * /mnt/media_rw/ABCD. A bare /storage/emulated has only two segments, so it falls to the
     * /storage branch and returns itself.
     */
    private fun resolveStorageRoot(path: String): String? {
        val segments = path.trim('/').split('/').filter(String::isNotBlank)
        return when {
            segments.isEmpty() -> null

            // /storage/emulated/<userId>/...
            segments[0] == "storage" && segments.size >= 3 && segments[1] == "emulated" ->
                "/storage/emulated/${segments[2]}"

            // /storage/<volumeUuid>/...
            segments[0] == "storage" && segments.size >= 2 ->
                "/storage/${segments[1]}"

            // /mnt/media_rw/<volumeUuid>/...
            segments.size >= 3 && segments[0] == "mnt" && segments[1] == "media_rw" ->
                "/mnt/media_rw/${segments[2]}"

            // /mnt/<volumeId>/...
            segments.size >= 2 && segments[0] == "mnt" ->
                "/mnt/${segments[1]}"

            // /sdcard*/...
            segments[0].startsWith("sdcard", ignoreCase = true) ->
                "/${segments[0]}"

            else -> null
        }
    }

    /**
     * Rows under the primary path are skipped. Other rows map to the first listed root that
     * contains them, or else to a root guessed from their path, and the results are collected into
     * a set so each root appears once.
     */
    fun matchExistingFolders(
        rows: List<FolderSongRow>,
        primaryPath: String,
        externalRoots: Set<String>
    ): Set<String> {
        val primary = stripTrailingSlash(primaryPath)
        val sortedExternalRoots = normalizeFolderPaths(externalRoots)

        val matched = rows.mapNotNull { row ->
            val folderPath = stripTrailingSlash(row.parentDirectoryPath)
            when {
                folderPath.isBlank() -> null
                isPathWithin(folderPath, primary) -> null
                else ->
                    sortedExternalRoots.firstOrNull { isPathWithin(folderPath, it) }
                        ?: resolveStorageRoot(folderPath)
            }
        }.toSet()

        return matched
    }

    private fun toSong(row: FolderSongRow): Song {
        val internalPath = stripTrailingSlash(row.parentDirectoryPath)

        return Song(
            id = row.id.toString(),
            title = row.title,
            path = if (internalPath.isBlank()) row.title else "$internalPath/${row.title}",
            albumArtUriString =
                when {
                    // Art is kept when usable. Otherwise a media-store URI on a row with a
                    // positive id is rebuilt from that id, and anything else is passed through
                    // unchanged.
                    ImageSourceChecker.isUsableSource(row.albumArtUriString) -> row.albumArtUriString
                    row.id > 0L && ImageSourceChecker.isMediaStoreUri(row.albumArtUriString) ->
                        ImageSourceChecker.mediaStoreUri(row.id)
                    else -> row.albumArtUriString
                }
        )
    }

    /**
     * Removes one slash only, so "/a//" becomes "/a/".
     */
    private fun stripTrailingSlash(path: String) = if (path.endsWith("/")) path.dropLast(1) else path

    /**
     * Matching needs the slash boundary, so /music2 is not within /music.
     */
    private fun isPathWithin(path: String, root: String) =
        path == root || path.startsWith("$root/")

    private fun getBaseName(path: String): String {
        val idx = path.lastIndexOf('/')
        return if (idx == -1) path else path.substring(idx + 1)
    }

    // null when there is no parent segment
    private fun getParentPath(path: String): String? {
        val idx = path.lastIndexOf('/')
        // "/a" returns null because its only slash is at index 0, which ends the upward walk at a
        // top-level segment; "a/b" returns "a".
        return if (idx <= 0) null else path.substring(0, idx)
    }

    /**
     * Nodes are mutated while the registry is built; the Set return of add on subfolderPaths tells
     * the upward walk when to stop.
     */
    class FolderNode(
        val path: String,
        val name: String,
        val songs: MutableList<Song> = ArrayList(),
        val subfolderPaths: MutableSet<String> = HashSet()
    )

    // Songs without a track number sort after numbered ones
    class TrackNumberComparator : Comparator<Song> {
        override fun compare(a: Song, b: Song): Int {
            // A track number of zero or below counts as missing and ranks as Int.MAX_VALUE, so all
            // unnumbered songs compare equal to each other.
            val aNum = if (a.trackNumber > 0) a.trackNumber else Int.MAX_VALUE
            val bNum = if (b.trackNumber > 0) b.trackNumber else Int.MAX_VALUE
            return aNum.compareTo(bNum)
        }
    }
    class TrackThenTitleComparator(private val baseComparator: Comparator<Song>) : Comparator<Song> {
        override fun compare(a: Song, b: Song): Int {
            // The title compares only when the base comparator ties, so title order never
            // overrides track order.
            val baseResult = baseComparator.compare(a, b)
            return if (baseResult != 0) baseResult else a.title.lowercase().compareTo(b.title.lowercase())
        }
    }

    class FolderNameSortComparator : Comparator<FileEntry> {
        override fun compare(a: FileEntry, b: FileEntry): Int {
            // Names compare after lowercasing; equal names return 0 and, because sortedWith is
            // stable, keep their earlier order.
            return a.name.lowercase().compareTo(b.name.lowercase())
        }
    }

    class FolderNameComparator : Comparator<FileEntry> {
        override fun compare(a: FileEntry, b: FileEntry): Int {
            // Same lowercase name order as FolderNameSortComparator, used for the merged top-level
            // list.
            return a.name.lowercase().compareTo(b.name.lowercase())
        }
    }

    class FolderNameOrderComparator : Comparator<FileEntry> {
        override fun compare(a: FileEntry, b: FileEntry): Int {
            // Same lowercase name order, used for nested subfolders in buildFolderInfo.
            return a.name.lowercase().compareTo(b.name.lowercase())
        }
    }
}
