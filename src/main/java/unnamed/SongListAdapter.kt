/*
 * Shows the play queue in a RecyclerView. submitList replaces all rows and the current index, and
 * bind dims rows before the current one, marks the current one selected and makes only later rows
 * draggable and removable. A drag calls moveItem step by step, while the caller reads the net move
 * once with takePendingMove. Clicks, removals and drag starts go to the constructor callbacks.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song

/**
 * The queue's rows: the song at [selectedPosition] is the current one and stays fixed; the rows
 * after it are dragged by their handle and removed with their button. A drag is kept as one
 * pending move (first from, last to) until [takePendingMove].
 */
class SongListAdapter(
    private val onSongClick: (Int) -> Unit = {},
    private val onRemoveClick: (Int) -> Unit = {},
    private val onStartDrag: (RecyclerView.ViewHolder) -> Unit = {}
) : RecyclerView.Adapter<SongListAdapter.QueueViewHolder>() {
    private val songs = mutableListOf<Song>()
    var selectedPosition = -1
        private set
    private var isPlaying = false
    private var pendingMove: Pair<Int, Int>? = null

    @SuppressLint("NotifyDataSetChanged")
    fun submitList(list: List<Song>, currentIndex: Int, isPlaying: Boolean) {
        songs.clear()
        songs.addAll(list)
        selectedPosition = currentIndex
        this.isPlaying = isPlaying
        // Every row is rebound, because a new current index can change which rows are dimmed,
        // selected or draggable.
        notifyDataSetChanged()
    }

    fun moveItem(from: Int, to: Int) {
        songs.add(to, songs.removeAt(from))
        // Keeps the first origin and the latest target: moves 3→4 then 4→5 leave (3, 5), one move
        // to apply instead of two.
        pendingMove = (pendingMove?.first ?: from) to to
        notifyItemMoved(from, to)
    }

    fun takePendingMove(): Pair<Int, Int>? = pendingMove.also { pendingMove = null }

    override fun getItemCount(): Int = songs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QueueViewHolder =
        QueueViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_queue_song, parent, false))

    override fun onBindViewHolder(holder: QueueViewHolder, position: Int) = holder.bind(songs[position], position)

    inner class QueueViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val title: TextView = view.findViewById(R.id.title)
        private val artist: TextView = view.findViewById(R.id.artist)
        private val dragHandle: ImageView = view.findViewById(R.id.drag_handle)
        private val removeButton: ImageButton = view.findViewById(R.id.remove_button)

        @SuppressLint("ClickableViewAccessibility")
        fun bind(song: Song, position: Int) {
            title.text = song.title
            artist.text = song.displayArtist
            val upcoming = position > selectedPosition
            itemView.isSelected = position == selectedPosition
            // With selectedPosition at -1, every row counts as upcoming, so all are draggable and
            // none is dimmed.
            itemView.alpha = if (position < selectedPosition) 0.5f else 1f
            dragHandle.visibility = if (upcoming) View.VISIBLE else View.INVISIBLE
            removeButton.visibility = if (upcoming) View.VISIBLE else View.INVISIBLE
            // bindingAdapterPosition is read at click time, so a row moved after binding reports
            // its present position.
            itemView.setOnClickListener { onSongClick(bindingAdapterPosition) }
            removeButton.setOnClickListener { onRemoveClick(bindingAdapterPosition) }
            dragHandle.setOnTouchListener { _, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) onStartDrag(this)
                // Returning false leaves the touch unconsumed; only ACTION_DOWN on the handle
                // starts the drag.
                false
            }
        }
    }
}
