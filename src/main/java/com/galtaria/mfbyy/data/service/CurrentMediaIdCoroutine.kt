/*
 * Returns the player's current media item ID, or null when no item is set.
 */
package com.galtaria.mfbyy.data.service

import androidx.media3.common.Player

internal suspend fun currentMediaIdCoroutine(player: Player): String? {
    return player.currentMediaItem?.mediaId
}
