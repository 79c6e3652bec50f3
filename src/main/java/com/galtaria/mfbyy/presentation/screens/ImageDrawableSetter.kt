/*
 * Callback that puts the given drawable, or null, into the held ImageView.
 */
package com.galtaria.mfbyy.presentation.screens

import android.graphics.drawable.Drawable
import android.widget.ImageView

class ImageDrawableSetter(private val imageView: ImageView) : (Drawable?) -> Unit {
    override fun invoke(drawable: Drawable?) {
        imageView.setImageDrawable(drawable)
    }
}
