/*
 * A lightweight artist reference (id, name, primary flag) that can be passed through a Parcel. The
 * field order in writeToParcel must match createFromParcel.
 */
package com.galtaria.mfbyy.data.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ArtistRef(
    val id: Long,
    val name: String,
    val isPrimary: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        // The boolean is stored as an int. True writes 1, and on reading any nonzero value counts
        // as true.
        parcel.writeInt(if (isPrimary) 1 else 0)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes it the static creator field the platform expects.
     */
    companion object CREATOR : Parcelable.Creator<ArtistRef> {
        override fun createFromParcel(parcel: Parcel): ArtistRef {
            return ArtistRef(
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ArtistRef?> {
            return arrayOfNulls(size)
        }
    }
}
