/*
 * Waits for the player screen's image view to be laid out, then detaches itself and has Coil load
 * the song's artwork into that view. The activity supplies the pixel conversion and the artwork
 * address.
 */
package com.galtaria.mfbyy.presentation.screens

import android.view.View
import android.widget.ImageView
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song
import kotlin.math.max
import coil.Coil as ImageLoaderProvider
import coil.request.ImageRequest
import coil.size.Scale as ImageScale
import coil.size.Precision

class PlayerArtLayoutListener(
    val imageView: ImageView,
    val activity: PlayerActivity,
    val song: Song
) : View.OnLayoutChangeListener {
    // Loads the song's artwork once the image view has been laid out and its size is known.
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        // Removing itself first makes this a one-shot listener, so later layout passes do not
        // enqueue repeated loads.
        view.removeOnLayoutChangeListener(this)
        // A 300x600 px view gives 600, unless activity.dpToPx(512) is smaller, in which case that
        // cap is used.
        val size = minOf(
            max(imageView.width, imageView.height),
            activity.dpToPx(512)
        )
        // The placeholder shows until the image is ready, then crossfades out.
        ImageLoaderProvider.imageLoader(activity).enqueue(
            ImageRequest.Builder(activity)
                .data(activity.artworkUri(song))
                .size(size, size)
                .precision(Precision.EXACT)
                .scale(ImageScale.FIT)
                .crossfade(true)
                .placeholder(R.drawable.rounded_music_note_24)
                .target(imageView)
                .build()
        )
    }
}
