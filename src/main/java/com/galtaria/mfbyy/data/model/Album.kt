/*
 * Describes an album and makes it Parcelable. createFromParcel passes its reads positionally, so
 * their order must match both writeToParcel and the constructor's parameter order. empty()
 * supplies a placeholder album.
 */
package com.galtaria.mfbyy.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class Album(
    val id: Long,
    val title: String,
    val artist: String,
    val year: Int,
    val dateAdded: Long,
    val albumArtUriString: String?,
    val songCount: Int,
    val albumArtist: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(artist)
        parcel.writeInt(year)
        parcel.writeLong(dateAdded)
        parcel.writeString(albumArtUriString)
        parcel.writeInt(songCount)
        parcel.writeString(albumArtist)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Album> = object : Parcelable.Creator<Album> {
            override fun createFromParcel(parcel: Parcel): Album {
                // Reads are positional. Swapping title and artist here would compile yet silently
                // mix up the two strings. The final albumArtist read may return null.
                return Album(
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Album?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The placeholder uses id -1L, blank strings, zero year, date and count, and no art.
         */
        fun empty() : Album {
            return Album(
                -1L,
                "",
                "",
                0,
                0,
                null,
                0,
                null
            )
        }
    }
}
