/*
 * Acts as a Coil target that sends each stage of an image load to its own view: the placeholder
 * drawable when loading starts, the loaded drawable on success, and a tinted note icon plus the
 * activity's fallback colours on error.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import com.galtaria.mfbyy.R
import coil.target.Target as Displayable

class MixImageLoadListener(
    private val imageView: ImageView,
    private val fallbackView: ImageView,
    private val activity: DailyMixActivity,
    private val placeholderView: ImageView,
) : Displayable {

    override fun onStart(drawable: Drawable?) {
        // Clears any padding and tint so the placeholder drawable shows at full size in its own
        // colours; onError sets both.
        placeholderView.setPadding(0, 0, 0, 0)
        placeholderView.imageTintList = null
        placeholderView.setImageDrawable(drawable)
    }

    override fun onSuccess(drawable: Drawable) {
        imageView.setImageDrawable(drawable)
    }

    // Shows a semi-transparent music note tinted like the title text in place of the missing cover.
    override fun onError(drawable: Drawable?) {
        fallbackView.setPadding(activity.dpToPx(6), activity.dpToPx(6), activity.dpToPx(6), activity.dpToPx(6))
        // An alpha of 155 out of 255 leaves the tint about 61% opaque.
        fallbackView.imageTintList =
            ColorStateList.valueOf(
                ColorUtils.setAlphaComponent(activity.binding.nowPlayingTitle.currentTextColor, 155),
            )
        fallbackView.setImageResource(R.drawable.rounded_music_note_24)
        activity.applyFallbackColors()
    }
}
