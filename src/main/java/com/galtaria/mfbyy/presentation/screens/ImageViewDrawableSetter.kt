/*
 * Drawable callback that sets each drawable it receives into the held ImageView, which replaces
 * whatever image the view was showing.
 */
package com.galtaria.mfbyy.presentation.screens

import android.graphics.drawable.Drawable
import android.widget.ImageView

private class ImageViewDrawableSetter(private val imageView: ImageView) : (Drawable) -> Unit {
  override fun invoke(value: Drawable) {
    applyDrawable(value)
  }

  private fun applyDrawable(value: Drawable) {
    imageView.setImageDrawable(value)
  }
}
