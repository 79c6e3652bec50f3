/*
 * Holds a width and a height as BufferSpec values; ZERO uses BufferSpec.Zero for both.
 */
package unnamed

data class Size2(val width: BufferSpec, val height: BufferSpec) {
    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        val ZERO = Size2(BufferSpec.Zero, BufferSpec.Zero)
    }
}
