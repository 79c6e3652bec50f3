/*
 * Maps each of four corners to Android Gravity flags that combine one vertical and one horizontal
 * edge.
 */
package com.example.adwatermark

import android.view.Gravity

enum class AdWatermarkPosition(internal val gravity: Int) {
    TOP_LEFT(Gravity.TOP or Gravity.LEFT),
    TOP_RIGHT(Gravity.TOP or Gravity.RIGHT),
    BOTTOM_LEFT(Gravity.BOTTOM or Gravity.LEFT),
    BOTTOM_RIGHT(Gravity.BOTTOM or Gravity.RIGHT),
}
