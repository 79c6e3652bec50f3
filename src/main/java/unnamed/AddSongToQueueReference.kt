package unnamed

import com.galtaria.mfbyy.data.model.Song

/**
 * Bound to the given view model, invoking it adds one Song to that model's queue.
 */
class AddSongToQueueReference(receiver: PlayerViewModel2) : kotlin.jvm.internal.FunctionReference(1, receiver, PlayerViewModel2::class.java, "addSongToQueue", "addSongToQueue(Lcom/galtaria/mfbyy/data/model/Song;)V", 0), kotlin.jvm.functions.Function1<Song, kotlin.Unit> {
    override fun invoke(p1: Song) {
        (this.receiver as PlayerViewModel2).addSongToQueue(p1)
    }
}
