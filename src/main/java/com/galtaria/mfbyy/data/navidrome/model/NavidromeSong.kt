/*
 * Holds one Navidrome song's metadata and lets it pass between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and SongCreator.createFromParcel reads them
 * back in exactly that order, so the two must change together. Each nullable Int and Long is
 * preceded by a 0/1 presence flag, while nullable strings rely on Parcel's own null handling.
 * getMimeType yields a MIME type even when contentType is absent.
 */
package com.galtaria.mfbyy.data.navidrome.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Navidrome 歌曲数据模型
 */
data class NavidromeSong(
    val id: String,
    val title: String,
    val artist: String,
    val artistId: String?,
    val album: String,
    val albumId: String?,
    val coverArt: String?,
    val duration: Long, // 时长
    val trackNumber: Int,
    val discNumber: Int,
    val year: Int,
    val genre: String?,
    val bitRate: Int?, // 比特率
    val contentType: String?, // MIME 类型
    val suffix: String?, // 文件扩展名
    val path: String, // 文件路径
    val size: Long?, // 文件大小
    val playCount: Int
) : Parcelable {
    
    /**
     * Uses contentType when present; otherwise it maps suffix case-insensitively, e.g. "FLAC"
     * gives "audio/flac". A null or unknown suffix falls back to "audio/mpeg".
     */
    fun getMimeType(): String {
        return contentType ?: when (suffix?.lowercase()) {
            "mp3" -> "audio/mpeg"
            "m4a", "aac" -> "audio/mp4"
            "flac" -> "audio/flac"
            "wav" -> "audio/wav"
            "ogg", "oga" -> "audio/ogg"
            "wma" -> "audio/x-ms-wma"
            "mp4" -> "audio/mp4"
            else -> "audio/mpeg"
        }
    }
    
    
    class SongCreator : Parcelable.Creator<NavidromeSong> {
        override fun createFromParcel(parcel: Parcel): NavidromeSong {
            // Reads must mirror the order in writeToParcel exactly, because one misplaced read
            // shifts every later field. Required strings use !!, so a null in those slots throws.
            return NavidromeSong(
                id = parcel.readString()!!,
                title = parcel.readString()!!,
                artist = parcel.readString()!!,
                artistId = parcel.readString(),
                album = parcel.readString()!!,
                albumId = parcel.readString(),
                coverArt = parcel.readString(),
                duration = parcel.readLong(),
                trackNumber = parcel.readInt(),
                discNumber = parcel.readInt(),
                year = parcel.readInt(),
                genre = parcel.readString(),
                bitRate = if (parcel.readInt() == 0) null else parcel.readInt(),
                contentType = parcel.readString(),
                suffix = parcel.readString(),
                path = parcel.readString()!!,
                size = if (parcel.readInt() == 0) null else parcel.readLong(),
                playCount = parcel.readInt()
            )
        }
        
        override fun newArray(size: Int): Array<NavidromeSong?> {
            return arrayOfNulls(size)
        }
    }
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(artist)
        dest.writeString(artistId)
        dest.writeString(album)
        dest.writeString(albumId)
        dest.writeString(coverArt)
        dest.writeLong(duration)
        dest.writeInt(trackNumber)
        dest.writeInt(discNumber)
        dest.writeInt(year)
        dest.writeString(genre)
        // Writes flag 1 and then the value, or only flag 0 for null. createFromParcel reads the
        // value only when the flag is nonzero.
        bitRate?.let { 
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        dest.writeString(contentType)
        dest.writeString(suffix)
        dest.writeString(path)
        size?.let {
            dest.writeInt(1)
            dest.writeLong(it)
        } ?: dest.writeInt(0)
        dest.writeInt(playCount)
    }
    
    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NavidromeSong> = SongCreator()
    }
}
