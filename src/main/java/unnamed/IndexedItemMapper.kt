/*
 * Pairs an index with a list, unchanged, with the index first.
 */
package unnamed

import kotlinx.collections.immutable.ImmutableList as SubList

/**
 * 索引项映射器
 */
class IndexedItemMapper {
    suspend fun createItem(index: Int, subList: SubList<*>): Pair<Int, SubList<*>> {
        return index to subList
    }
}
