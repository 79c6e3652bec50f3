/*
 * Holds colour schemes derived from artwork URIs and exposes them as state flows. A global scheme
 * belongs to the URI held in globalUri and is set through extractFromUri or updateGlobalScheme.
 * Per-URI flows in an LRU cache are filled by background jobs, and fetchScheme shares one job
 * among all callers of the same key. attachScope must run first: it stores the scope those jobs
 * need, and it starts collectors that regenerate the global scheme when the palette style or
 * generation changes and that turn the wallpaper scheme into themeColors.
 */
package unnamed

import android.content.ComponentCallbacks2
import android.net.Uri
import androidx.tracing.Trace
import android.util.Log
import androidx.compose.ui.graphics.Color
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class ThemeStateHolder(
    private val extractor: ColorSchemeProcessor,
    private val provider: SongRepository4
) {
    /**
     * Volatile because it is written by the palette collector and read by extraction jobs on
     * Dispatchers.Default.
     */
    @Volatile
    private var generation = 0
    private val globalScheme = MutableStateFlow<SchemePair?>(null)
    private val traceCookie = java.util.concurrent.atomic.AtomicInteger()
    private val globalUri = MutableStateFlow<String?>(null)
    private val themeColors = MutableStateFlow<List<Color>>(persistentListOf())
    private val sourceFlow = provider.sourceFlow

    @Volatile
    private var currentSource = PaletteStyle.defaultStyle()

    private val wallpaperScheme = MutableStateFlow<SchemePair?>(null)

    // Access-ordered, so the least recently used entries are dropped once more than 96 are held
    private val stateCache = object : LinkedHashMap<String, MutableStateFlow<SchemePair?>>(32, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, MutableStateFlow<SchemePair?>>?) = size > 96
    }

    /**
     * Returned for empty keys; nothing ever writes to it, so it stays null.
     */
    private val emptySchemeFlow = MutableStateFlow<SchemePair?>(null).asStateFlow()
    private val lock = Any()
    /**
     * Maps each key whose extraction is running to every flow waiting for it. It is guarded by
     * lock.
     */
    private val pendingRequests = mutableMapOf<String, MutableSet<MutableStateFlow<SchemePair?>>>()
    private var scope: CoroutineScope? = null

    /**
     * Computes with the current style and generation without touching stateCache or any waiting
     * flows.
     */
    suspend fun extractScheme(s: String): SchemePair? {
        return extractor.getOrGenerate(s, currentSource, generation)
    }

    /**
     * For example, if two calls arrive for "a" while its job is running, the second only adds its
     * flow to the set, and the job's result is later written to both flows.
     */
    private fun fetchScheme(key: String, flow: MutableStateFlow<SchemePair?>) {
        if (StringUtils.isEmpty(key)) return
        val shouldStart = synchronized(lock) {
            val pending = pendingRequests[key]
            if (pending != null) {
                pending.add(flow)
                false
            } else {
                pendingRequests[key] = mutableSetOf(flow)
                true
            }
        }
        if (!shouldStart) return

        // Without a scope the key is unregistered, so a later call can start the job again.
        val s = scope ?: run {
            synchronized(lock) { pendingRequests.remove(key) }
            return
        }

        s.launch(Dispatchers.Default) {
            var res: SchemePair? = null
            try {
                res = extractor.getOrGenerate(key, currentSource, generation)
            } catch (e: Exception) {
                // A failed extraction leaves the result null for every waiter
            } finally {
                val toUpdate = synchronized(lock) {
                    // If trimMemory cleared pendingRequests meanwhile, remove returns null and the
                    // result reaches no flow.
                    pendingRequests.remove(key)?.toList() ?: emptyList()
                }
                // Final result is delivered to all waiters
                toUpdate.forEach { it.value = res }
            }
        }
    }

    fun attachScope(s: CoroutineScope) {
        scope = s
        s.launch {
            // The wallpaper scheme follows the global scheme only while the source is "album_art";
            // any other source yields null.
            combine(sourceFlow, globalScheme) { source: String, scheme: SchemePair? ->
                if (source == "album_art") scheme else null
            }.collect { wallpaperScheme.value = it }
        }
        s.launch {
            combine(provider.paletteFlow(), provider.intensityFlow()) { src, gen ->
                src to gen
            }.collect { (src, gen) ->
                val changed = currentSource != src || generation != gen
                currentSource = src
                generation = gen
                if (changed) {
                    globalUri.value?.let { id ->
                        val newScheme = extractor.getOrGenerate(id, src, gen)
                        globalScheme.value = newScheme
                        stateCache[id]?.value = newScheme
                    }
                }
            }
        }
        // A null scheme becomes the fallback light scheme in applyWallpaperScheme.
        s.launch { wallpaperSchemeFlow.collect { scheme -> applyWallpaperScheme(scheme) } }
    }

    suspend fun extractFromUri(artUri: Uri?, songId: String?, reset: Boolean = false) {
        // A fresh cookie per call lets overlapping async trace sections pair their begin and end.
        val cookie = traceCookie.incrementAndGet()
        Trace.beginAsyncSection("ThemeStateHolder.extractAndGenerateColorScheme", cookie)
        try {
            if (artUri != null) {
                val id = artUri.toString()
                val res = extractor.getOrGenerate(id, currentSource, generation)

                // The result is published only when songId equals the art URI string. With reset
                // set, the result is computed but nothing is published.
                if (!reset && songId == id) {
                    globalScheme.value = res
                    globalUri.value = id
                }
            } else if (!reset && songId == null) {
                globalScheme.value = null
                globalUri.value = null
            }
        } catch (e: Exception) {
            // Clears the global state only if the failing URI was the one about to be published.
            if (!reset && artUri != null && songId == artUri.toString()) {
                globalScheme.value = null
                globalUri.value = null
            }
        } finally {
            Trace.endAsyncSection("ThemeStateHolder.extractAndGenerateColorScheme", cookie)
        }
    }

    /** The colours of [artUri] for the song whose artwork [songArt] is ([extractFromUri] as SongUriLoader calls it). */
    suspend fun lock(artUri: Uri, songArt: String) = extractFromUri(artUri, songArt)

    suspend fun updateGlobalScheme(uri: String?, fetchAll: Boolean = false) {
        if (uri == null) {
            globalScheme.value = null
            globalUri.value = null
            return
        }
        // Invalidates the entry first, so the calls below pass true as the fourth argument against
        // an emptied entry.
        extractor.invalidate(uri)
        val res = if (fetchAll) {
            var thisResult: SchemePair? = null
            // Generates for every style but keeps only the result for currentSource; if no style
            // matches it, res is null.
            PaletteStyle.all().forEach { source ->
                val result = extractor.getOrGenerate(uri, source, generation, true)
                if (source == currentSource) thisResult = result
            }
            thisResult
        } else extractor.getOrGenerate(uri, currentSource, generation, true)
        stateCache[uri]?.value = res
        // Other URIs only update their cached flow, so a stale call cannot replace the current
        // song's scheme.
        if (globalUri.value == uri) {
            globalScheme.value = res
        } else Log.d("ThemeStateHolder", "Global URI did not match. Skipping global update.")
    }

    /**
     * Same lookup as getSchemeFlow, but without returning the flow.
     */
    fun prefetch(s: String) {
        if (StringUtils.isEmpty(s)) return
        val f = stateCache[s] ?: MutableStateFlow<SchemePair?>(null).also {
            stateCache[s] = it
        }
        if (f.value == null) fetchScheme(s, f)
    }

    fun getGlobalUriFlow(): StateFlow<String?> = globalUri.asStateFlow()
    fun getGlobalSchemeFlow(): StateFlow<SchemePair?> = globalScheme.asStateFlow()

    val wallpaperSchemeFlow: StateFlow<SchemePair?>
        get() = wallpaperScheme.asStateFlow()

    fun applyWallpaperScheme(scheme: SchemePair?) {
        // The wallpaper scheme's primary, secondary and tertiary colours become themeColors.
        val m = scheme?.colorScheme() ?: FallbackSchemes.lightScheme()
        themeColors.update { listOf(m.primary, m.secondary, m.tertiary).toPersistentList() }
    }

    fun getSchemeFlow(s: String, shouldFetch: Boolean = true): StateFlow<SchemePair?> {
        if (StringUtils.isEmpty(s)) return emptySchemeFlow
        val f: MutableStateFlow<SchemePair?>
        val existingFlow = stateCache[s]
        if (existingFlow != null) {
            f = existingFlow
        } else {
            f = MutableStateFlow<SchemePair?>(null)
            stateCache[s] = f
        }
        val flowForUri = f
        // A flow that already holds a scheme is returned without refetching; use
        // updateGlobalScheme to refresh it.
        if (shouldFetch && flowForUri.value == null) {
            fetchScheme(s, flowForUri)
        }
        return flowForUri.asStateFlow()
    }

    /** Drops the least recently used schemes until at most [limit] are held. */
    fun trimToLimit(limit: Int) {
        // Key iteration follows access order, eldest first; size 40 with limit 32 removes 8, and a
        // negative limit empties the cache.
        val keys = stateCache.keys.iterator()
        while (stateCache.size > limit && keys.hasNext()) {
            keys.next()
            keys.remove()
        }
    }

    fun trimMemory(lvl: Int) {
        val runningLow = lvl >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW
        val background = lvl >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND
        val uiHidden = lvl == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN

        extractor.clearMemory()

        BitmapColorSchemes.clearSeedCache()
        // UI_HIDDEN and BACKGROUND both lie above RUNNING_LOW, so every level from RUNNING_LOW up
        // drops all cached flows.
        if (runningLow || background || uiHidden) {
            stateCache.clear()
        }
        if (lvl >= ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL || lvl >= ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            // Running jobs then find no waiters, so their results are discarded.
            synchronized(lock) { pendingRequests.clear() }
        }
    }

    fun clearScope() {
        // Coroutines already launched in the old scope are not cancelled here; only new fetches
        // stop starting.
        scope = null
    }
}
