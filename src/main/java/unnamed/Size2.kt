/*
 * Holds a width and a height as BufferSpec values; ZERO uses BufferSpec.Undefined for both (coil's
 * Size.ORIGINAL).
 */
package unnamed

import coil.size.Dimension as BufferSpec

data class Size2(val width: BufferSpec, val height: BufferSpec) {
    override fun toString(): String = "Size(width=$width, height=$height)"

    companion object {
        val ZERO = Size2(BufferSpec.Undefined, BufferSpec.Undefined)
    }
}
