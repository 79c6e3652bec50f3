/*
 * Coil image target for an ImageView. Start and error drawables are handed to the supplied
 * callbacks, while a successful result is written straight into the view.
 */
package com.galtaria.mfbyy.presentation.screens

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.target.Target as Displayable

class DrawableTarget(
    private val onStartCallback: (Drawable?) -> Unit,
    private val onErrorCallback: (Drawable?) -> Unit,
    private val imageView: ImageView
) : Displayable {
    /**
     * The placeholder may be null and is passed on unchanged, so the callback decides what the
     * view shows.
     */
    override fun onStart(placeholder: Drawable?) {
        onStartCallback(placeholder)
    }

    override fun onError(error: Drawable?) {
        onErrorCallback(error)
    }

    override fun onSuccess(result: Drawable) {
        // Drop the placeholder padding and tint so the loaded image shows as is
        imageView.setPadding(0, 0, 0, 0)
        imageView.imageTintList = null
        imageView.setImageDrawable(result)
    }
}
