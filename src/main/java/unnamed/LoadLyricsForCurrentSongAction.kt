/*
 * Wraps the view model's current-song lyrics loading as a no-argument callable.
 */
package unnamed

class LoadLyricsForCurrentSongAction(
    private val repository: PlayerViewModel2
) : () -> Unit {

    override fun invoke() {
        repository.loadLyricsForCurrentSong()
    }
}
