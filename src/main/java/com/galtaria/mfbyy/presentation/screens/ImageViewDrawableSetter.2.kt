/*
 * Callback that writes the given drawable, null included, into the held ImageView.
 */
package com.galtaria.mfbyy.presentation.screens

import android.graphics.drawable.Drawable
import android.widget.ImageView

class ImageViewDrawableSetter(private val imageView: ImageView) : (Drawable?) -> Unit {
    override fun invoke(drawable: Drawable?) {
        imageView.setImageDrawable(drawable)
    }
}
