/*
 * Coil target that puts the placeholder directly on the view and hands the finished drawable to a
 * callback.
 */
package com.galtaria.mfbyy.presentation.screens

import android.graphics.drawable.Drawable
import android.widget.ImageView
import coil.target.Target as Displayable

class ImageLoadCallback(
    private val function: (Drawable) -> Unit,
    private val view: ImageView
) : Displayable {
    /**
     * The callback decides how the result reaches the view.
     */
    override fun onSuccess(drawable: Drawable) {
        function(drawable)
    }

    /**
     * On errors, the placeholder stays in place.
     */
    override fun onError(drawable: Drawable?) {
    }

    override fun onStart(drawable: Drawable?) {
        view.setPadding(0, 0, 0, 0)
        view.imageTintList = null
        view.setImageDrawable(drawable)
    }
}
