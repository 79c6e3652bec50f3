package unnamed

/** Joins a folder listing with a newer one of the same folder. */
object FolderMerger {
    /** [items] in their order, each replaced by the entry of [fresh] with its path; then the entries only [fresh] has. */
    fun merge(items: List<FolderEntry>, fresh: List<FolderEntry>): List<FolderEntry> {
        val freshByPath = fresh.associateBy { it.path }
        return (items.map { freshByPath[it.path] ?: it } + fresh).distinctBy { it.path }
    }
}
