/*
 * Reacts to each favorite flag by setting the image on the activity binding's playPauseButton.
 * True selects round_favorite_24 and false selects rounded_favorite_24.
 */
package com.galtaria.mfbyy.presentation.screens

import com.galtaria.mfbyy.R
import kotlinx.coroutines.flow.FlowCollector

internal class FavoriteIconCollector(
    private val activity: PlayerActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        updateFavoriteIcon(value)
    }

    private fun updateFavoriteIcon(isFavorite: Boolean) {
        activity.binding.playPauseButton.setImageResource(
            if (isFavorite) R.drawable.round_favorite_24 else R.drawable.rounded_favorite_24
        )
    }
}
