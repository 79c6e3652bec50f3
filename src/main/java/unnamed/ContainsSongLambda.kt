/*
 * Checks selected-set membership of a song id; a null id yields false.
 */
package unnamed

class ContainsSongLambda : suspend (String?, Set<String>) -> Boolean {
    override suspend fun invoke(songId: String?, selectedIds: Set<String>): Boolean {
        return songId != null && selectedIds.contains(songId)
    }
}
