/*
 * Checks that the artwork content provider hands a song's embedded picture to another app through
 * a content URI. A Robolectric shadow replaces MediaMetadataRetriever's getEmbeddedPicture with
 * bytes the test sets. The test reads the provider's URI for song 42 through the content resolver
 * and expects exactly those bytes back.
 */
package com.galtaria.mfbyy.data.provider

import android.content.Context
import android.media.MediaMetadataRetriever
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaMetadataRetriever

/** The device's media decoder, which finds the picture embedded in the song's file. */
@Implements(MediaMetadataRetriever::class)
class EmbeddedPictureRetriever : ShadowMediaMetadataRetriever() {
    /**
     * Ignores pictureType and returns whatever the companion holds, null if no test set it.
     */
    @Implementation
    protected fun getEmbeddedPicture(pictureType: Int): ByteArray? = picture

    companion object {
        /**
         * Kept in the companion so that any retriever instance the provider creates returns the
         * same bytes.
         */
        var picture: ByteArray? = null
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EmbeddedPictureRetriever::class])
class SharedArtworkContentProviderTest {
    @Test
    fun anotherAppReadsTheSongsArtworkThroughItsUri() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val artwork = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3, 4)
        EmbeddedPictureRetriever.picture = artwork

        // Going through the content resolver means the provider's registration and URI handling
        // are exercised too.
        val bytes = context.contentResolver.openInputStream(SharedArtworkContentProvider.uriFor(42))!!.use { it.readBytes() }

        assertArrayEquals(artwork, bytes)
    }
}
