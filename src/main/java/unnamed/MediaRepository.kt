/*
 * Builds a browsable listing of audio folders under a chosen storage root. It also keeps the
 * folder include and exclude filters, which it saves to a settings store. A scan request runs
 * loadDirectory under refreshMutex. That call returns a cached listing, or lists the folders on
 * disk and fills in audio counts from a MediaStore snapshot, then publishes the result to
 * _directItems. Background jobs merge each listing with the folders MediaStore knows about and
 * refresh the cache. Separately, the listed items are combined with the filters to produce
 * folderTreeFlow. All caches are shared between coroutines, and a forced load clears every one of
 * them.
 */
package unnamed

import android.content.Context
import android.os.Environment
import android.provider.MediaStore
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * The opt-in covers mapLatest in the init block; all public state is exposed as read-only
 * StateFlows.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class MediaRepository(
    private val repository: BackupSettingsStore,
    private val scope: CoroutineScope,
    private val context: Context,
    rootDir: File = Environment.getExternalStorageDirectory(),
) {
    /**
     * Only selectDirectory changes this after construction, and it keeps currentPath in step.
     */
    var rootDir: File = rootDir
        private set
    /**
     * Holds the root's absolute path, not the browsed folder's; refreshCurrent, startScan and
     * navigateToParent all use it as the root key.
     */
    private var currentPath: String = pathOf(rootDir)
    /**
     * Each scanDirectory call cancels the job from the call before it; jobs started by startScan
     * are not stored here.
     */
    private var refreshJob: Job? = null

    private val _directories = MutableStateFlow<List<StorageInfo>>(emptyList())
    val directoriesFlow: StateFlow<List<StorageInfo>> = _directories.asStateFlow()

    private val _selectedIndex = MutableStateFlow(0)
    val selectedIndexFlow: StateFlow<Int> = _selectedIndex.asStateFlow()

    /**
     * Maps an absolute path to its listing; an empty list means "known empty" only when
     * loadedPaths also holds the key.
     */
    private val listingCache = ConcurrentHashMap<String, List<FolderEntry>>()
    /**
     * Stops the same folder from being prefetched twice; a key is released only on failure or by a
     * forced load.
     */
    private val pendingPaths = ConcurrentHashMap.newKeySet<String>()
    /**
     * Marks paths whose listing came from a full load or a merge, so an empty cached list is
     * trusted instead of being reloaded.
     */
    private val loadedPaths = ConcurrentHashMap.newKeySet<String>()
    private val _currentDir = MutableStateFlow(rootDir)
    val currentDirFlow: StateFlow<File> = _currentDir.asStateFlow()
    private val _directItems = MutableStateFlow<List<FolderEntry>>(emptyList())
    private val _includedPaths = MutableStateFlow<Set<String>>(emptySet())
    private val includedPathsFlow: StateFlow<Set<String>> = _includedPaths.asStateFlow()
    private val _excludedPaths = MutableStateFlow<Set<String>>(emptySet())
    val excludedPathsFlow: StateFlow<Set<String>> = _excludedPaths.asStateFlow()
    private val _isLoading = MutableStateFlow(false)
    val isLoadingFlow: StateFlow<Boolean> = _isLoading.asStateFlow()
    private val _isScanning = MutableStateFlow(false)
    val isScanningFlow: StateFlow<Boolean> = _isScanning.asStateFlow()
    private val _isCached = MutableStateFlow(false)
    val isCachedFlow: StateFlow<Boolean> = _isCached.asStateFlow()
    private val _isFolderTreeLoaded = MutableStateFlow(false)
    val isFolderTreeLoadedFlow: StateFlow<Boolean> = _isFolderTreeLoaded.asStateFlow()
    /**
     * Volatile because loadMediaStoreSnapshot and updateAsync read it outside snapshotMutex.
     */
    @Volatile
    private var snapshot: MediaStoreDirectoryIndex? = null
    private val _folderTree = MutableStateFlow<List<FolderEntry>>(emptyList())
    val folderTreeFlow: StateFlow<List<FolderEntry>> = _folderTree.asStateFlow()

    private val defaultDispatcher = Dispatchers.Default
    /**
     * Prefetch and merge jobs share this dispatcher, so at most MAX_PARALLEL_SCANS of them run at
     * once.
     */
    private val limitedDispatcher = Dispatchers.IO.limitedParallelism(MAX_PARALLEL_SCANS)
    /**
     * Serializes loadDirectory runs so that two loads never interleave their flag and cache
     * updates.
     */
    private val refreshMutex = Mutex()
    private val snapshotMutex = Mutex()
    /**
     * Holds at most one merge job per path; a newer request for the same path cancels the older
     * job.
     */
    private val pendingJobs = ConcurrentHashMap<String, Job>()

    init {
        // Must run before the first snapshot query, because queryMediaStoreTree reads the storage
        // roots from _directories.
        refreshDirectories()
        // Mirrors the stored filters as absolute paths; each emission from the store overwrites
        // any local edits made by toggleInclusion.
        combine(
            repository.includedFolders,
            repository.blockedDirectories,
            ::Pair,
        ).onEach { (include, exclude) ->
            _includedPaths.value = include.map { File(it).absolutePath }.toSet()
            _excludedPaths.value = exclude.map { File(it).absolutePath }.toSet()
        }.launchIn(scope)
        // mapLatest drops a tree build that is still running when new items or filters arrive, so
        // only the newest result reaches _folderTree.
        combine(_directItems, _includedPaths, _excludedPaths) { items, included, excluded ->
            Triple(items, included, excluded)
        }.mapLatest { (items, included, excluded) ->
            val policy = PathPrefixFilter(included, excluded)
            buildFolderTreeRoots(items, policy)
        }.flowOn(defaultDispatcher)
            .onEach { _folderTree.value = it }
            .launchIn(scope)
    }

    /**
     * A target that is not a directory falls back to rootDir. The loading flags are cleared at
     * once only when no cached listing exists or force is set, so cached navigation does not show
     * an empty list. loadDirectory gets updateCurrent=false because _currentDir is already set
     * here when requested.
     */
    fun scanDirectory(dir: File, updateCurrent: Boolean = true, force: Boolean = false): Job {
        refreshJob?.cancel()
        val target = if (dir.isDirectory) dir else rootDir
        val key = pathOf(target)
        if (updateCurrent) _currentDir.value = target
        if (force || !listingCache.containsKey(key)) {
            _isLoading.value = true
            _isFolderTreeLoaded.value = false
            _directItems.value = emptyList()
        }
        val job = scope.launch { refreshMutex.withLock { loadDirectory(target, updateCurrent = false, force = force) } }
        refreshJob = job
        return job
    }

    /**
     * Rescans the root rather than the browsed folder, and forces a reload only when the root's
     * cached listing is missing or empty. For example, a root cached with 3 entries is served from
     * the cache.
     */
    fun refreshCurrent(): Job {
        val currentPathString = currentPath
        val shouldForce = listingCache[currentPathString].isNullOrEmpty()
        return scanDirectory(rootDir, updateCurrent = true, force = shouldForce)
    }

    /**
     * force=true clears the caches for every path, not just this folder.
     */
    fun rescanCurrent(): Job = scanDirectory(_currentDir.value, updateCurrent = false, force = true)

    /**
     * Returns null, starting nothing, when the root already has a non-empty cached listing or a
     * scan is still running. _isScanning is reset in finally, so a cancelled scan does not block
     * later calls.
     */
    fun startScan(): Job? {
        val currentPathString = currentPath
        if (_isCached.value && listingCache[currentPathString]?.isNotEmpty() == true) return null
        if (_isScanning.value) return null
        _isScanning.value = true
        _isLoading.value = true
        _isFolderTreeLoaded.value = false
        _directItems.value = emptyList()
        return scope.launch {
            try {
                refreshMutex.withLock {
                    loadDirectory(rootDir, updateCurrent = true, force = false)
                }
            } finally {
                _isScanning.value = false
            }
        }
    }

    fun navigateToParent() {
        val current = _currentDir.value
        val parent = current.parentFile ?: return

        // canonicalPath may throw on an I/O error; in that case the result is null.
        val parentCanonical = runCatching { parent.canonicalPath }.getOrNull()
        // An unresolved canonical path does not count as leaving the root
        val canonicalChecksPass = parentCanonical == null || parentCanonical.startsWith(currentPath)
        // At the root itself the browser stays at the root instead of moving above it.
        val atDirectRoot = current.path == rootDir.path

        // A parent whose canonical path lies outside the root sends the browser back to the root.
        if (!canonicalChecksPass || atDirectRoot) {
            scanDirectory(rootDir)
        } else {
            scanDirectory(parent)
        }
    }

    /**
     * An out-of-range index is ignored. Otherwise rootDir, currentPath and _currentDir all switch
     * before the scan starts.
     */
    fun selectDirectory(index: Int) {
        val dirs = _directories.value
        if (index in dirs.indices) {
            _selectedIndex.value = index
            rootDir = dirs[index].path
            currentPath = pathOf(rootDir)
            _currentDir.value = rootDir
            scanDirectory(rootDir)
        }
    }

    /**
     * The first branch runs only when this exact path is in the exclude set. A folder that is
     * excluded only through an ancestor takes the second branch and gains its own exclusion.
     */
    suspend fun toggleInclusion(file: File) {
        val include = _includedPaths.value.toMutableSet()
        val exclude = _excludedPaths.value.toMutableSet()
        val path = pathOf(file)

        if (exclude.contains(path)) {
            exclude.remove(path)
            // Re-including a folder drops explicit includes beneath it. The folder itself is added
            // as an include only while a remaining exclusion still covers it.
            include.removeAll { it.startsWith("$path/") }
            val policy = PathPrefixFilter(include, exclude)
            if (policy.isExcluded(path)) include.add(path)

            _includedPaths.value = include
            _excludedPaths.value = exclude
            repository.saveFolderFilters(include, exclude)
            return
        }

        // Example: excluded {/a/b}, included {/a, /a/c/d}, toggle /a gives excluded {/a} and
        // included {}. The "/" suffix keeps a sibling such as /ab untouched.
        exclude.removeAll { it.startsWith("$path/") }
        include.removeAll { it == path || it.startsWith("$path/") }
        exclude.add(path)
        // The flows update before the suspend save, so the UI changes at once. Later the store's
        // emission reaches the init collector and sets the same values again.
        _includedPaths.value = include
        _excludedPaths.value = exclude
        repository.saveFolderFilters(include, exclude)
    }

    /**
     * Loads folder listings (not images) for the first 8 entries in the background, using the
     * current snapshot without forcing a new query.
     */
    fun prefetchThumbnails(entries: List<FolderEntry>) {
        // Only the first few entries are prefetched
        entries.asSequence().take(8).forEach { entry ->
            val key = entry.path
            // pendingPaths.add returns false for a key that is already in flight, so duplicates
            // are skipped.
            if (listingCache.containsKey(key) || !pendingPaths.add(key)) return@forEach
            scope.launch(limitedDispatcher) {
                try {
                    val snapshot = loadMediaStoreSnapshot(force = false)
                    val items = saveToCache(entry.file, snapshot)
                    listingCache[key] = items
                    // Queues a merge with the MediaStore children for this folder. An empty disk
                    // listing is merged only once a snapshot exists.
                    updateAsync(entry.file, items, force = false)
                } catch (e: CancellationException) {
                    pendingPaths.remove(key)
                    throw e
                } catch (e: Throwable) {
                    // Other errors are swallowed. The key is released so a later call can try
                    // again, but nothing is cached.
                    pendingPaths.remove(key)
                }
            }
        }
    }

    /**
     * Resets the index to 0 when it no longer fits the list; rootDir is not changed here.
     */
    fun refreshDirectories() {
        _directories.value = StorageManager.storageInfos(context)
        if (_selectedIndex.value >= _directories.value.size) {
            _selectedIndex.value = 0
        }
    }

    /**
     * The target falls back to rootDir just as in scanDirectory, because this is also called with
     * a folder that may be gone.
     */
    private suspend fun loadDirectory(file: File, updateCurrent: Boolean, force: Boolean) {
        val target = if (file.isDirectory) file else rootDir
        val key = pathOf(target)
        // A forced load drops the listings and the snapshot for every path, so later visits to
        // other folders reload too.
        if (force) {
            listingCache.clear()
            pendingPaths.clear()
            loadedPaths.clear()
            snapshot = null
        }

        if (updateCurrent) {
            _currentDir.value = target
        }

        val cached = if (force) null else listingCache[key]
        // A prefetched empty listing is not in loadedPaths, so it is not trusted and causes a full
        // load below.
        if (cached != null && (cached.isNotEmpty() || loadedPaths.contains(key))) {
            _directItems.value = cached
            _isLoading.value = false
            _isCached.value = true
            // Reports the tree as loaded only once a full load or a merge has covered this path.
            _isFolderTreeLoaded.value = loadedPaths.contains(key)
            updateAsync(target, cached, force)
            prefetchThumbnails(cached)
            return
        }

        _isLoading.value = true
        _isFolderTreeLoaded.value = false
        _directItems.value = emptyList()

        val snapshot = loadMediaStoreSnapshot(force)
        // The disk listing comes first; MediaStore's child folders are used only when the disk
        // gives no subfolders.
        val dbItems = saveToCache(target, snapshot).ifEmpty { buildDirectoryListing(target, snapshot) }
        loadedPaths.add(key)
        listingCache[key] = dbItems
        _directItems.value = dbItems
        _isLoading.value = false
        _isCached.value = true
        _isFolderTreeLoaded.value = true

        // force is false because the snapshot was already refreshed above when force was set.
        updateAsync(target, dbItems, force = false)
        prefetchThumbnails(dbItems)
    }

    /**
     * Double-checked caching: a fast read without the lock, then a second check inside it, so
     * concurrent callers share one query. Forced calls always query again.
     */
    private suspend fun loadMediaStoreSnapshot(force: Boolean): MediaStoreDirectoryIndex {
        if (!force) {
            snapshot?.let { return it }
        }
        return snapshotMutex.withLock {
            if (!force) {
                snapshot?.let { return it }
            }
            try {
                queryMediaStoreTree().also { snapshot = it }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // A failed query returns an empty index without storing it, so the next call tries
                // again.
                MediaStoreDirectoryIndex(emptyMap(), emptyMap(), emptyMap())
            }
        }
    }

    /**
     * Lists the folder on disk on the IO dispatcher.
     */
    private suspend fun saveToCache(file: File, snapshot: MediaStoreDirectoryIndex): List<FolderEntry> =
        withContext(Dispatchers.IO) {
            readCachedEntries(snapshot, file.absolutePath)
        }

    private suspend fun queryMediaStoreTree(): MediaStoreDirectoryIndex = withContext(Dispatchers.IO) {
        val childrenByParent = mutableMapOf<String, MutableSet<String>>()
        val directAudioCountByPath = mutableMapOf<String, Int>()
        val totalAudioCountByPath = mutableMapOf<String, Int>()
        // Sorts nested roots before their ancestors, so firstOrNull below matches the deepest
        // root. For example, with "/a" and "/a/b", "/a/b/" starts with "/a/", so "/a/b" comes
        // first. Unrelated roots are ordered by length.
        val rootCandidates = _directories.value
            .ifEmpty { StorageManager.storageInfos(context) }
            .map { pathOf(it.path) }
            .sortedWith { left, right ->
                when {
                    left == right -> 0
                    "$left/".startsWith("$right/") -> -1
                    "$right/".startsWith("$left/") -> 1
                    else -> left.length.compareTo(right.length)
                }
            }
        // With no storage roots there is nothing to attribute files to.
        if (rootCandidates.isEmpty()) {
            return@withContext MediaStoreDirectoryIndex(emptyMap(), emptyMap(), emptyMap())
        }

        // Takes only the current value of the audio filter setting; later changes are not tracked.
        val prefixCount = repository.audioFilterFlow().first()
        val (selection, args) = MediaSelection.forFolders(prefixCount)
        try {
            context.contentResolver.query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Audio.Media.DATA),
                selection,
                args,
                null,
            )?.use { cursor ->
                val dataIndex = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)
                while (cursor.moveToNext()) {
                    // Rows without a path, or whose file has no parent folder, are skipped.
                    val path = cursor.getString(dataIndex) ?: continue
                    val directFile = File(path).parentFile ?: continue
                    val directPath = pathOf(directFile)
                    // Files outside every storage root are skipped.
                    val root = rootCandidates.firstOrNull { directPath == it || directPath.startsWith("$it/") } ?: continue
                    // Skips any folder with a hidden path segment, such as /r/.cache/x.
                    if (directPath.contains("/.")) continue

                    directAudioCountByPath[directPath] = (directAudioCountByPath[directPath] ?: 0) + 1
                    var currentPath = directPath
                    // Walks from the file's folder up to its root, adding to each ancestor's total
                    // and recording each parent-child link. Example: /r/x/y/song.mp3 under root /r
                    // gives direct[/r/x/y]=1 and totals of 1 for /r/x/y, /r/x and /r. It also sets
                    // children[/r/x]={/r/x/y} and children[/r]={/r/x}.
                    while (true) {
                        totalAudioCountByPath[currentPath] = (totalAudioCountByPath[currentPath] ?: 0) + 1
                        if (currentPath == root) break
                        val parent = File(currentPath).parentFile ?: break
                        val parentPath = pathOf(parent)
                        if (parentPath == root || currentPath.startsWith("$root/")) {
                            childrenByParent.getOrPut(parentPath) { linkedSetOf() }.add(currentPath)
                            currentPath = parentPath
                        } else {
                            break
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
        MediaStoreDirectoryIndex(
            childrenByParent.mapValues { it.value.toSet() },
            directAudioCountByPath.toMap(),
            totalAudioCountByPath.toMap(),
        )
    }

    /**
     * Sorts by total count (descending), then direct count (descending), then name ignoring case.
     * For example, B (total 5) comes before A (total 3).
     */
    private fun buildDirectoryListing(file: File, snapshot: MediaStoreDirectoryIndex): List<FolderEntry> {
        val path = pathOf(file)
        return snapshot.childrenByParent[path].orEmpty()
            .map { child ->
                FolderEntry(
                    File(child),
                    snapshot.directAudioCountByPath[child] ?: 0,
                    snapshot.totalAudioCountByPath[child] ?: 0,
                    child,
                )
            }
            .sortedWith { left, right ->
                when {
                    left.totalCount != right.totalCount -> right.totalCount.compareTo(left.totalCount)
                    left.audioCount != right.audioCount -> right.audioCount.compareTo(left.audioCount)
                    else -> left.file.name.lowercase().compareTo(right.file.name.lowercase())
                }
            }
    }

    /** The folders on disk in [path], hidden ones left out, with their audio counts from [snapshot], by name. */
    private fun readCachedEntries(snapshot: MediaStoreDirectoryIndex, path: String): List<FolderEntry> =
        File(path).listFiles { child: File -> child.isDirectory && !child.name.startsWith(".") }.orEmpty()
            .map { dir ->
                val child = pathOf(dir)
                // A folder the snapshot does not know gets counts of 0.
                FolderEntry(dir, snapshot.directAudioCountByPath[child] ?: 0, snapshot.totalAudioCountByPath[child] ?: 0, child)
            }
            .sortedBy { it.file.name.lowercase() }

    /**
     * The folders the tree shows: those holding audio, and those [policy] (built from the included
     * and excluded folders) finds excluded, so that they can be included again.
     */
    private fun buildFolderTreeRoots(items: List<FolderEntry>, policy: PathPrefixFilter): List<FolderEntry> =
        items.filter { it.totalCount > 0 || policy.isExcluded(it.path) }

    /**
     * Skips only when there is nothing to merge and no snapshot has been built yet. The merged
     * list always goes into the cache, but it reaches the UI only if this path is still the
     * browsed folder.
     */
    private fun updateAsync(file: File, items: List<FolderEntry>, force: Boolean) {
        if (items.isEmpty() && snapshot == null) return
        val key = pathOf(file)
        pendingJobs[key]?.cancel()
        pendingJobs[key] = scope.launch(limitedDispatcher) {
            try {
                val currentSnapshot = loadMediaStoreSnapshot(force)
                val dbItems = buildDirectoryListing(file, currentSnapshot)
                val merged = FolderMerger.merge(items, dbItems)
                listingCache[key] = merged
                loadedPaths.add(key)
                if (pathOf(_currentDir.value) == key) {
                    _directItems.value = merged
                    _isFolderTreeLoaded.value = true
                }
            } finally {
                // Removes the entry only if it still points to this job, so a newer job for the
                // same path keeps its entry.
                coroutineContext[Job]?.let { pendingJobs.remove(key, it) }
            }
        }
    }

    /**
     * Paths are absolute but not canonical, so ".." segments and symbolic links are not resolved;
     * every cache key uses this form.
     */
    private fun pathOf(file: File): String = file.absolutePath

    companion object {
        /**
         * Caps the number of concurrent background prefetch and merge jobs.
         */
        private const val MAX_PARALLEL_SCANS = 2
    }
}
