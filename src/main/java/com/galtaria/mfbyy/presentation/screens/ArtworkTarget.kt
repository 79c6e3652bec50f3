/*
 * Applies an image load result to the player screen, but only while the activity is not finishing
 * and its current song key still equals the key this target was given. An error resets the error
 * view and restores surface and theme colours. A success shows the loaded image in the success
 * view in place of the default artwork.
 */
package com.galtaria.mfbyy.presentation.screens

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import coil.target.Target as Displayable

class ArtworkTarget(
    private val activity: PlayerActivity,
    private val errorSongId: String,
    private val errorView: ImageView,
    private val successSongId: String,
    private val successView: ImageView
) : Displayable {

    // Results for a song that is no longer current are ignored
    override fun onError(error: Drawable?) {
        if (!activity.isFinishing && activity.currentSongId == errorSongId) {
            activity.resetArtwork(errorView)
            activity.binding.artworkCard.setCardBackgroundColor(activity.surfaceColor())
            activity.applyThemeColors()
        }
    }

    /**
     * Placeholders are ignored, so the views keep their content until a result arrives.
     */
    override fun onStart(placeholder: Drawable?) {}

    override fun onSuccess(result: Drawable) {
        if (!activity.isFinishing && activity.currentSongId == successSongId) {
            successView.setPadding(0, 0, 0, 0)
            successView.clearColorFilter()
            successView.setImageTintList(null)
            successView.scaleType = ImageView.ScaleType.FIT_CENTER
            successView.alpha = 1.0f
            successView.visibility = View.VISIBLE
            activity.binding.artwork.visibility = View.GONE
            successView.setImageDrawable(result)
        }
    }
}
