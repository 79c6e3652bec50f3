package unnamed

import java.io.File

object FileNames {
    /** "song.mp3" gives "song"; a name without a dot stays as it is. */
    fun stripExtension(file: File): String = file.name.substringBeforeLast('.')
}
