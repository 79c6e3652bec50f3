/*
 * Wraps a PlayerViewModel2 as a one-argument function that adds the Song it is invoked with to
 * that model's queue.
 */
package unnamed

import com.galtaria.mfbyy.data.model.Song

class AddSongToQueueReference(receiver: PlayerViewModel2) : kotlin.jvm.internal.FunctionReference(1, receiver, PlayerViewModel2::class.java, "addToQueue", "addToQueue(Lcom/galtaria/mfbyy/data/model/Song;)V", 0), kotlin.jvm.functions.Function1<Song, Any?> {
    override fun invoke(p1: Song) {
        (this.receiver as PlayerViewModel2).addToQueue(p1)
    }
}
