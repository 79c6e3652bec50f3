/*
 * Wraps an ImageView as a drawable setter: invoking it or calling applyDrawable shows the
 * drawable, and null clears the image.
 */
package com.galtaria.mfbyy.presentation.screens

import android.graphics.drawable.Drawable
import android.widget.ImageView

class ImageViewSetter(
    private val view: ImageView
) : (Drawable?) -> Unit {
    override fun invoke(drawable: Drawable?) {
        applyDrawable(drawable)
    }

    fun applyDrawable(drawable: Drawable?) {
        view.setImageDrawable(drawable)
    }
}
