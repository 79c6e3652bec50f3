/*
 * Keeps each widget's PlayerInfo in its own file and reads and writes it in a fixed binary layout.
 * getDataStore opens one DataStore per file key at getLocation's path and reuses it. The
 * serializer's readFrom must read fields in exactly the order writeTo writes them.
 */
package unnamed

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import androidx.glance.state.GlanceStateDefinition
import com.galtaria.mfbyy.data.model.PlayerInfo
import com.galtaria.mfbyy.data.model.ThemeColors
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.File
import java.io.InputStream
import java.io.OutputStream

/** The widgets' state: one PlayerInfo kept in a DataStore file per widget. */
object PlayerInfoStateDefinition : GlanceStateDefinition<PlayerInfo> {
    /**
     * Open stores by file key, so a key that is asked for again gets the same store; the map is
     * only touched under its own lock.
     */
    private val stores = HashMap<String, DataStore<PlayerInfo>>()

    override suspend fun getDataStore(context: Context, fileKey: String): DataStore<PlayerInfo> =
        synchronized(stores) {
            stores.getOrPut(fileKey) {
                DataStoreFactory.create(PlayerInfoSerializer) { getLocation(context, fileKey) }
            }
        }

    override fun getLocation(context: Context, fileKey: String): File =
        File(context.filesDir, "datastore/player_info_$fileKey")

    private object PlayerInfoSerializer : Serializer<PlayerInfo> {
        override val defaultValue = PlayerInfo()

        // The layout is: playing flag, then a presence flag and the URI, then the art's length and
        // bytes, then a presence flag and 14 colour ints, then the title and the artist.
        override suspend fun readFrom(input: InputStream): PlayerInfo = try {
            val data = DataInputStream(input)
            val isPlaying = data.readBoolean()
            val uri = if (data.readBoolean()) data.readUTF() else null
            // A length of -1 stands for no artwork: takeIf turns it into null, and 0 gives an
            // empty array.
            val bytes = data.readInt().takeIf { it >= 0 }?.let { ByteArray(it).also(data::readFully) }
            val colors = if (data.readBoolean()) IntArray(14) { data.readInt() } else null
            PlayerInfo(isPlaying, uri, bytes, colors?.let {
                ThemeColors(it[0], it[1], it[2], it[3], it[4], it[5], it[6], it[7], it[8], it[9], it[10], it[11], it[12], it[13])
            }, data.readUTF(), data.readUTF())
        } catch (e: java.io.IOException) {
            // Any IOException, such as a truncated file, is rethrown as CorruptionException for
            // DataStore to handle.
            throw CorruptionException("Cannot read player info", e)
        }

        override suspend fun writeTo(t: PlayerInfo, output: OutputStream) {
            val data = DataOutputStream(output)
            data.writeBoolean(t.isPlaying)
            data.writeBoolean(t.albumArtUri != null)
            t.albumArtUri?.let(data::writeUTF)
            data.writeInt(t.albumArtBitmapData?.size ?: -1)
            t.albumArtBitmapData?.let(data::write)
            data.writeBoolean(t.themeColors != null)
            t.themeColors?.run {
                // These 14 colours must stay in the same order as the ThemeColors arguments in
                // readFrom.
                listOf(lightSurfaceContainer, darkSurfaceContainer, lightTitle, darkTitle, lightArtist, darkArtist,
                    lightPlayPauseBackground, darkPlayPauseBackground, lightPlayPauseIcon, darkPlayPauseIcon,
                    lightPrevNextBackground, darkPrevNextBackground, lightPrevNextIcon, darkPrevNextIcon).forEach(data::writeInt)
            }
            data.writeUTF(t.songTitle)
            data.writeUTF(t.artistName)
            data.flush()
        }
    }
}
