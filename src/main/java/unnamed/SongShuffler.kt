package unnamed

import com.galtaria.mfbyy.data.model.Song
import kotlin.random.Random as RandomSource
import kotlin.ranges.coerceIn as clamp
import kotlinx.coroutines.yield as yieldTick

object SongShuffler {

    /**
     * Shuffles a list of songs using Fisher-Yates.
     *
     * Notes:
     * - If songs.size <= 1 returns a copy.
     * - [pivot] is clamped into [0..size-1].
     * - The pivot is either moved to the front ([pivotFirst]) or kept at its own position.
     */
    suspend fun shuffleSongs(
        songs: List<Song>,
        pivot: Int,
        pivotFirst: Boolean = false,
        random: RandomSource = RandomSource.Default,
    ): List<Song> {
        val size = songs.size
        // Lists of zero or one song never consult random.
        if (size <= 1) return songs.toList()

        val order: IntArray = if (pivotFirst) {
            shuffleIndicesPivotFirst(size = size, pivotIn = pivot, random = random)
        } else {
            shuffleIndicesPivotInPlace(size = size, pivotIn = pivot, random = random)
        }

        // Build list using the computed order.
        return buildList(size) {
            var i = 0
            while (i < size) {
                add(songs[order[i]])
                i++
            }
        }
    }

    /**
     * Returns a permutation of indices [0..size-1] where [pivotIn] is clamped to a valid index,
     * pinned to position 0, and all non-pivot indices are shuffled.
     *
     * If size <= 1 returns identity [0..size-1].
     */
    private suspend fun shuffleIndicesPivotFirst(
        size: Int,
        pivotIn: Int,
        random: RandomSource,
    ): IntArray {
        // This guard keeps size - 1 non-negative for the others array.
        if (size <= 1) return IntArray(size) { it }

        // Clamp the pivot to a valid index.
        val pivot = pivotIn.clamp(0, size - 1)

        // Collect all indices except the pivot.
        val others = IntArray(size - 1)
        var oi = 0
        // Counts steps so the coroutine yields every 512 iterations.
        var yieldCounter = 0

        var i = 0
        while (i < size) {
            if (i != pivot) {
                others[oi++] = i
            }
            i++
            if (++yieldCounter >= 512) {
                yieldTick()
                yieldCounter = 0
            }
        }

        // Fisher-Yates shuffle [others]
        var j = others.lastIndex
        // Slot 0 has nothing left to swap with. With size 2, others holds one index and no random
        // draw is made.
        while (j > 0) {
            // r must fall in 0..j; drawing from all j + 1 slots, including j itself, lets every
            // arrangement of others come out equally likely.
            val r = random.nextInt(j + 1)
            if (r != j) {
                val t = others[j]
                others[j] = others[r]
                others[r] = t
            }

            j--

            if (++yieldCounter >= 512) {
                yieldTick()
                yieldCounter = 0
            }
        }

        // Assemble final order: pivot first, then others
        val out = IntArray(size)
        // Others are shifted one slot right. Example: size 4, pivot 2 gives out[0] = 2, then a
        // shuffle of {0, 1, 3} fills slots 1..3.
        out[0] = pivot

        var k = 0
        while (k < others.size) {
            out[k + 1] = others[k]
            k++

            if (++yieldCounter >= 512) {
                yieldTick()
                yieldCounter = 0
            }
        }

        return out
    }

    /**
     * Returns a permutation of indices [0..size-1] where the clamped pivot stays at its own
     * index and all other indices are shuffled.
     *
     * If size <= 1 returns identity [0..size-1].
     */
    private suspend fun shuffleIndicesPivotInPlace(
        size: Int,
        pivotIn: Int,
        random: RandomSource,
    ): IntArray {
        if (size <= 1) return IntArray(size) { it }

        // Clamp the pivot to a valid index.
        val pivot = pivotIn.clamp(0, size - 1)

        // Collect all indices except the pivot.
        val others = IntArray(size - 1)
        var oi = 0
        // Counts steps so the coroutine yields every 512 iterations.
        var yieldCounter = 0

        var i = 0
        while (i < size) {
            if (i != pivot) {
                others[oi++] = i
            }
            i++
            if (++yieldCounter >= 512) {
                yieldTick()
                yieldCounter = 0
            }
        }

        // Fisher-Yates shuffle [others]
        var j = others.lastIndex
        while (j > 0) {
            val r = random.nextInt(j + 1)
            if (r != j) {
                val t = others[j]
                others[j] = others[r]
                others[r] = t
            }

            j--

            if (++yieldCounter >= 512) {
                yieldTick()
                yieldCounter = 0
            }
        }

        // Fill the order, keeping the pivot at its own position
        val order = IntArray(size)
        var ci = 0

        var p = 0
        while (p < size) {
            if (p == pivot) {
                order[p] = pivot
            } else {
                // Exactly one p equals pivot, so ci ends at size - 1 and never reads past the end
                // of others.
                order[p] = others[ci++]
            }

            p++

            if (++yieldCounter >= 512) {
                yieldTick()
                yieldCounter = 0
            }
        }

        return order
    }
}
