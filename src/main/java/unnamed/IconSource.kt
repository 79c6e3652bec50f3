/*
 * Sealed base whose subclasses each supply icon data and a Drawable.
 */
package unnamed

import android.graphics.drawable.Drawable

sealed class IconSource {
    abstract val icon: IconData

    abstract val drawable: Drawable
}
