package unnamed

import com.google.gson.annotations.SerializedName

/** A track of Deezer's search answer; only its artist, with the artist's picture, is read. */
data class Track(@SerializedName("artist") val artist: Artist? = null) {
    data class Artist(
        @SerializedName("name") val name: String = "",
        @SerializedName("picture_medium") val pictureMedium: String? = null
    )
}
