package com.galtaria.mfbyy.presentation.screens

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.target.Target

// Load target: one callback hands its drawable to onLoaded, one is ignored, and one shows its drawable with the padding and tint cleared.
private class ImageTargetCallback(private val onLoaded: (Drawable) -> Unit, private val imageView: ImageView) : Target {
    override fun onSuccess(drawable: Drawable) {
        onLoaded(drawable)
    }

    /**
     * The view is left unchanged for drawables passed here.
     */
    override fun onError(drawable: Drawable?) {}

    /**
     * Padding and tint are cleared before the drawable is set, so it shows without inset and in
     * its own colours.
     */
    override fun onStart(drawable: Drawable?) {
        imageView.setPadding(0, 0, 0, 0)
        imageView.imageTintList = null
        imageView.setImageDrawable(drawable)
    }
}
