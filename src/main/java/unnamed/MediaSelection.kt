package unnamed

import android.provider.MediaStore

/** MediaStore selections of the folder browser. */
object MediaSelection {
    /** Music files at least [minDurationSeconds] long: the selection and its argument. */
    fun forFolders(minDurationSeconds: Int): Pair<String, Array<String>> =
        "${MediaStore.Audio.Media.IS_MUSIC} != 0 AND ${MediaStore.Audio.Media.DURATION} >= ?" to
            arrayOf((minDurationSeconds * 1000L).toString())
}
