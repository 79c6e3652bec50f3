/*
 * Shows a list of songs in a RecyclerView, optionally split into section headers, and handles
 * selection, reordering, collapsing sections and highlighting the row whose id equals query.
 * submitSongs is the entry point: it stores the raw songs and the section selector, builds the
 * flat list of Header and SongRow items, and hands it to ListAdapter for diffing. The header and
 * song view holders read adapter state (collapsedSections, selectedSongIds, isSelectionMode,
 * isReorderEnabled, query) at bind time, so every change to that state is followed by a notify
 * call or a fresh submitSongs. Because a song row's rounded bottom corners depend on its
 * neighbour, onCurrentListChanged rebinds rows whose "last in section" status changed.
 */
package unnamed

import android.content.ContentUris
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.net.toUri
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import coil.dispose
import coil.load
import com.google.android.material.color.MaterialColors
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song

class SongListAdapter3(
    private val onSongClick: (Song) -> Unit,
    private val onMoreClick: (Song) -> Unit = {},
    private val onSelectionChanged: (Set<Song>) -> Unit = {},
    private val sectionsEnabled: Boolean = false,
    private val hideCollapsedSongs: Boolean = false,
    private val onPlayAll: (List<Song>) -> Unit = {}
) : ListAdapter<SongListAdapter3.ListItem, RecyclerView.ViewHolder>(SongDiffCallback) {
    // Flat adapter items; a Header carries every song of its section, grouped over the whole list,
    // so it can report the count and play them all even when they are hidden.
    sealed class ListItem {
        data class Header(val title: String, val songs: List<Song>, val expanded: Boolean) : ListItem()
        data class SongRow(val song: Song) : ListItem()
    }
    // Checked by every click listener in bind, so it only changes through setReorderEnabled, which
    // rebinds all rows.
    var isReorderEnabled = false
        private set

    var isSelectionMode = false
        private set

    // Holds a song id, not search text; the row whose song id equals it is drawn with the playing
    // style and larger art corners.
    var query: String? = null
        private set

    // Kept so a header click can rebuild the list from songs without the caller resubmitting.
    private var sectionSelector: ((Song) -> String?)? = null

    // The full song order, including songs hidden under collapsed sections; moveSong keeps it in
    // step with the adapter rows.
    private var songs: List<Song> = emptyList()

    // Section titles the user collapsed; it outlives submitSongs calls, so a collapsed section
    // stays collapsed after new data arrives.
    private val collapsedSections = mutableSetOf<String>()

    // Selection is kept by song id so it survives rebuilding the item list; submitSongs drops ids
    // no longer present.
    private val selectedSongIds = mutableSetOf<String>()

    // Truncates toward zero, e.g. 10dp at density 2.75 gives 27px.
    private fun View.dpToPx(dp: Int): Int {
        return (dp * resources.displayMetrics.density).toInt()
    }

    private fun notifySelectionChanged() {
        onSelectionChanged(getSelectedSongs())
    }

    // Rebinds a single song row by id; a null id or a song not currently shown (for example under
    // a collapsed section) does nothing.
    private fun notifyItemForSong(songId: String?) {
        if (songId == null) return

        val index = currentList.indexOfFirst {
            it is ListItem.SongRow && songId == it.song.id
        }

        if (index >= 0) {
            notifyItemChanged(index)
        }
    }

    // Returns null for header positions and out-of-range positions, so callers such as drag
    // helpers can tell song rows from headers.
    fun getSongAt(position: Int): Song? {
        val item = currentList.getOrNull(position)
        return if (item is ListItem.SongRow) {
            item.song
        } else {
            null
        }
    }

    fun songList(): List<Song> {
        return songs
    }

    // View type 0 is a header and 1 a song row; onCreateViewHolder relies on the same numbers.
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is ListItem.Header -> 0
            is ListItem.SongRow -> 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == 0) {
            // Zero width with weight 1 lets the title take whatever space the two 40dp controls
            // leave.
            val headerTitle = TextView(parent.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    0,
                    RecyclerView.LayoutParams.WRAP_CONTENT,
                    1f
                )
                setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_TitleMedium)
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            }

            val playButton = ImageButton(parent.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    dpToPx(40),
                    dpToPx(40)
                )
                setImageResource(R.drawable.rounded_play_arrow_24)
                background = GradientDrawable().apply {
                    shape = GradientDrawable.OVAL
                    setColor(
                        MaterialColors.getColor(
                                parent,
                                com.google.android.material.R.attr.colorTertiaryContainer
                            )
                    )
                }
                setColorFilter(
                    MaterialColors.getColor(
                            parent,
                            com.google.android.material.R.attr.colorOnTertiaryContainer
                        )
                )
            }

            val expandIcon = ImageView(parent.context).apply {
                layoutParams = LinearLayout.LayoutParams(
                    dpToPx(40),
                    dpToPx(40)
                ).apply {
                    marginStart = dpToPx(4)
                }
                setPadding(
                    dpToPx(8),
                    dpToPx(8),
                    dpToPx(8),
                    dpToPx(8)
                )
            }

            // Header views are built in code rather than inflated; the container is the holder's
            // itemView and receives the expand/collapse click.
            val headerContainer = LinearLayout(parent.context).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(
                    dpToPx(16),
                    dpToPx(12),
                    dpToPx(12),
                    dpToPx(12)
                )
                addView(headerTitle)
                addView(playButton)
                addView(expandIcon)

                layoutParams = ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(
                        dpToPx(16),
                        dpToPx(8),
                        dpToPx(16),
                        0
                    )
                }

                // Only the top corners are rounded, so the header and the song rows under it read
                // as one card whose bottom is rounded by the section's last song.
                background = GradientDrawable().apply {
                    cornerRadii = floatArrayOf(
                        dpToPx(20).toFloat(),
                        dpToPx(20).toFloat(),
                        dpToPx(20).toFloat(),
                        dpToPx(20).toFloat(),
                        0f,
                        0f,
                        0f,
                        0f
                    )
                    setColor(
                        MaterialColors.getColor(
                                parent,
                                com.google.android.material.R.attr.colorSurfaceContainerLow
                            )
                    )
                }
            }

            return HeaderViewHolder(
                headerContainer,
                headerTitle,
                playButton,
                expandIcon
            )
        }

        val binding = ItemSongBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return SongViewHolder(binding)
    }

    // Runs after each diff is applied. A row's bottom corners and margin depend on whether the
    // next item is a song, and DiffUtil does not rebind a row whose own content is unchanged, so
    // this compares each song row's "last in section" flag before and after. Example: section A
    // holds s1 and s2; s2 is removed, so s1 was not last before but is last now, and it is
    // rebound.
    override fun onCurrentListChanged(
        previousList: MutableList<ListItem>,
        currentList: MutableList<ListItem>
    ) {
        // Without sections every row uses the same uniform shape, so neighbours never matter.
        if (!sectionsEnabled) return
        // Keyed by the item itself, which as a data class compares by song, so the same song is
        // found in the new list at any position.
        val wasLast = previousList.withIndex()
            .filter { it.value is ListItem.SongRow }
            .associate { it.value to (previousList.getOrNull(it.index + 1) !is ListItem.SongRow) }
        currentList.forEachIndexed { index, item ->
            val before = wasLast[item] ?: return@forEachIndexed
            if (before != (currentList.getOrNull(index + 1) !is ListItem.SongRow)) {
                notifyItemChanged(index)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        when (item) {
            is ListItem.Header -> {
                (holder as HeaderViewHolder).bindHeader(item)
            }

            is ListItem.SongRow -> {
                (holder as SongViewHolder).bind(item.song)
            }
        }
    }

    inner class HeaderViewHolder(
        itemView: View,
        private val titleView: TextView,
        private val playButton: ImageButton,
        private val expandIcon: ImageView
    ) : RecyclerView.ViewHolder(itemView) {
        fun bindHeader(header: ListItem.Header) {
            val songCount = itemView.resources.getQuantityString(
                R.plurals.library_song_count,
                header.songs.size,
                header.songs.size
            )

            // With collapsing enabled the title shows the section's song count on a second line,
            // which is why maxLines changes too.
            titleView.text = if (hideCollapsedSongs) {
                "${header.title}\n$songCount"
            } else {
                header.title
            }

            titleView.maxLines = if (hideCollapsedSongs) 2 else 1
            playButton.visibility = if (hideCollapsedSongs) View.VISIBLE else View.GONE
            expandIcon.visibility =
                if (hideCollapsedSongs) View.VISIBLE else View.GONE

            expandIcon.setImageResource(
                if (header.expanded) {
                    R.drawable.rounded_keyboard_arrow_down_24
                } else {
                    R.drawable.rounded_keyboard_arrow_right_24
                }
            )

            // Set on every bind because recycled holders may show a different section.
            playButton.contentDescription = itemView.context.getString(
                R.string.artist_cd_play_title,
                header.title
            )

            playButton.setOnClickListener {
                onPlayAll(header.songs)
            }
            // Toggles the section by title and rebuilds the whole item list; the diff then inserts
            // or removes that section's rows and rebinds the header with its new expanded flag and
            // arrow.
            itemView.setOnClickListener {
                if (!hideCollapsedSongs) return@setOnClickListener

                if (header.title !in collapsedSections) {
                    collapsedSections += header.title
                } else {
                    collapsedSections -= header.title
                }

                submitSongs(
                    songs = songs,
                    sectionSelector = sectionSelector
                )
            }
        }
    }

    inner class SongViewHolder(
        private val binding: ItemSongBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Layout params are fixed once per holder: 74dp rows with 12dp side and 4dp vertical
         * margins; bind later adjusts only the bottom margin.
         */
        init {
            val density = binding.root.resources.displayMetrics.density

            val horizontalPadding = (12f * density).toInt()
            val verticalPadding = (4f * density).toInt()

            binding.root.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                (74f * density).toInt()
            ).apply {
                setMargins(
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding
                )
            }

            // Clearing the tint keeps the theme tint from recolouring the custom oval background.
            binding.moreButton.backgroundTintList = null
            binding.moreButton.background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(
                    MaterialColors.getColor(
                            binding.root,
                            com.google.android.material.R.attr.colorSurfaceContainerHigh
                        )
                )
            }
        }

        /**
         * Every visual property is set on each bind, because holders are recycled and would
         * otherwise keep the previous song's colours, corners and listeners.
         */
        fun bind(song: Song) {
            val isSelected = song.id in selectedSongIds
            val isPlaying = song.id == query

            binding.title.text = song.title
            binding.artist.text = song.displayArtist

            binding.albumArt.background = GradientDrawable().apply {
                // The playing song gets 25dp art corners instead of 10dp.
                cornerRadius = if (isPlaying) {
                    binding.root.dpToPx(25).toFloat()
                } else {
                    binding.root.dpToPx(10).toFloat()
                }
                setColor(
                    MaterialColors.getColor(
                            binding.root,
                            com.google.android.material.R.attr.colorSurfaceContainerHighest
                        )
                )
            }
            // Clipping to the background outline makes the loaded image follow the rounded
            // corners.
            binding.albumArt.clipToOutline = true
            binding.albumArt.outlineProvider = ViewOutlineProvider.BACKGROUND

            loadAlbumArt(song)

            // Selection takes priority over playing: a selected playing song uses the secondary
            // container colours.
            val containerRes = when {
                isSelected -> com.google.android.material.R.attr.colorSecondaryContainer
                isPlaying -> com.google.android.material.R.attr.colorPrimaryContainer
                else -> com.google.android.material.R.attr.colorSurfaceContainerLow
            }

            val onContainerRes = when {
                isSelected -> com.google.android.material.R.attr.colorOnSecondaryContainer
                isPlaying -> com.google.android.material.R.attr.colorOnPrimaryContainer
                else -> com.google.android.material.R.attr.colorOnSurface
            }

            val container = MaterialColors.getColor(
                binding.root,
                containerRes
            )

            val onContainer = MaterialColors.getColor(
                binding.root,
                onContainerRes
            )

            binding.title.setTextColor(onContainer)

            // The artist line uses the same colour at alpha 178 (255 × 0.7, truncated).
            binding.artist.setTextColor(
                ColorStateList.valueOf(onContainer).withAlpha((255 * 0.7f).toInt())
            )

            if (sectionsEnabled) {
                // Whether this is the last song of its section is read from the adapter's current
                // list; a header or the list end after it counts as last.
                val nextItem = currentList.getOrNull(bindingAdapterPosition + 1)
                val isLastSongInSection = nextItem !is ListItem.SongRow

                // Only the last song of a section gets rounded bottom corners
                binding.root.background = GradientDrawable().apply {
                    // GradientDrawable radii come in x/y pairs for top-left, top-right,
                    // bottom-right and bottom-left, so only the last four values round the bottom.
                    cornerRadii = floatArrayOf(
                        0f,
                        0f,
                        0f,
                        0f,
                        if (isLastSongInSection) binding.root.dpToPx(20).toFloat() else 0f,
                        if (isLastSongInSection) binding.root.dpToPx(20).toFloat() else 0f,
                        if (isLastSongInSection) binding.root.dpToPx(20).toFloat() else 0f,
                        if (isLastSongInSection) binding.root.dpToPx(20).toFloat() else 0f
                    )

                    setColor(container)
                }

                val params = binding.root.layoutParams as? ViewGroup.MarginLayoutParams
                // The 12dp gap separates one section card from the next header; rows inside a
                // section touch.
                params?.bottomMargin = if (isLastSongInSection) {
                    binding.root.dpToPx(12)
                } else {
                    0
                }
            } else {
                binding.root.background = GradientDrawable().apply {
                    cornerRadius = binding.root.dpToPx(22).toFloat()
                    setColor(container)
                }

                val params = binding.root.layoutParams as? ViewGroup.MarginLayoutParams
                params?.bottomMargin = binding.root.dpToPx(4)
            }

            // Reorder mode wins over selection, so during reordering a selected row still shows
            // the drag handle.
            binding.moreButton.setImageResource(
                when {
                    isReorderEnabled -> R.drawable.rounded_drag_handle_24
                    isSelected -> R.drawable.rounded_check_circle_24
                    else -> R.drawable.rounded_more_vert_24
                }
            )

            binding.moreButton.contentDescription = when {
                isReorderEnabled -> binding.root.context.getString(
                    R.string.playlist_cd_reorder_songs
                )

                isSelected -> binding.root.context.getString(
                    R.string.common_selected
                )

                else -> binding.root.context.getString(
                    R.string.common_more_options_for,
                    song.title
                )
            }

            // The lambdas capture the song being bound, so rebinding on every state change also
            // keeps them current.
            binding.root.setOnClickListener {
                if (isReorderEnabled) return@setOnClickListener

                if (isSelectionMode) {
                    toggleSelection(song)
                } else {
                    onSongClick(song)
                }
            }

            // Returning false in reorder mode leaves the long press unconsumed. Otherwise a long
            // press enters selection mode and toggles the song; if that empties the selection,
            // toggleSelection leaves selection mode again.
            binding.root.setOnLongClickListener {
                if (isReorderEnabled) {
                    return@setOnLongClickListener false
                }

                if (!isSelectionMode) {
                    isSelectionMode = true
                }

                toggleSelection(song)
                true
            }

            binding.moreButton.setOnClickListener {
                if (isReorderEnabled) return@setOnClickListener

                if (isSelectionMode) {
                    toggleSelection(song)
                } else {
                    onMoreClick(song)
                }
            }
        }

        /**
         * A non-blank custom art URI is preferred; otherwise an album id above zero is appended to
         * the media album-art content URI; with neither, the placeholder is shown.
         */
        private fun loadAlbumArt(song: Song) {
            val customArtUri = song.albumArtUriString
                ?.takeIf { it.isNotBlank() }
                ?.toUri()

            val fallbackArtUri = song.albumId
                .takeIf { it > 0L }
                ?.let { albumId ->
                    ContentUris.withAppendedId(
                        "content://media/external/audio/albumart".toUri(),
                        albumId
                    )
                }

            val artUri = customArtUri ?: fallbackArtUri

            if (artUri == null) {
                // Cancels any request still pending for this recycled view so an older image
                // cannot replace the placeholder.
                binding.albumArt.dispose()
                showPlaceholder()
                return
            }

            // Undoes the placeholder padding, fit and tint that a previous bind may have left on
            // this recycled view.
            binding.albumArt.setPadding(0, 0, 0, 0)
            binding.albumArt.scaleType = ImageView.ScaleType.CENTER_CROP
            binding.albumArt.imageTintList = null

            binding.albumArt.load(artUri) {
                crossfade(true)

                listener(
                    onError = { _, _ ->
                        showPlaceholder()
                    }
                )
            }
        }

        /**
         * The placeholder is a padded, tinted note icon, styled differently from real artwork.
         */
        private fun showPlaceholder() {
            binding.albumArt.apply {
                val padding = dpToPx(10)
                setPadding(
                    padding,
                    padding,
                    padding,
                    padding
                )

                scaleType = ImageView.ScaleType.FIT_CENTER
                imageTintList = ColorStateList.valueOf(
                    MaterialColors.getColor(
                            this,
                            com.google.android.material.R.attr.colorOnSurfaceVariant
                        )
                )
                setImageResource(R.drawable.rounded_music_note_24)
            }
        }
    }
    // A full rebind is needed because every song row's icon, description and click behaviour
    // depend on this flag.
    fun setReorderEnabled(enabled: Boolean) {
        if (isReorderEnabled == enabled) return

        isReorderEnabled = enabled
        notifyDataSetChanged()
    }

    // Only song rows in the current list are selected, so songs hidden under collapsed sections
    // stay unselected.
    fun selectAll() {
        isSelectionMode = true

        currentList.forEach { item ->
            if (item is ListItem.SongRow) {
                selectedSongIds += item.song.id
            }
        }

        notifyDataSetChanged()
        notifySelectionChanged()
    }

    // Rebinds just the previous and new highlighted rows. Example: moving from id a to id b
    // rebinds a's row back to normal and b's row into the playing style.
    fun setQuery(newId: String?) {
        if (query == newId) return

        val oldId = query
        query = newId

        notifyItemForSong(oldId)
        notifyItemForSong(newId)
    }

    // Built from the visible rows, in list order, so a selected id whose song is hidden under a
    // collapsed section is not returned.
    fun getSelectedSongs(): Set<Song> {
        return currentList
            .mapNotNull { item ->
                (item as? ListItem.SongRow)
                    ?.song
                    ?.takeIf { it.id in selectedSongIds }
            }
            .toSet()
    }

    // Leaving selection mode clears the selection; entering keeps any ids already selected.
    fun setSelectionMode(enabled: Boolean) {
        isSelectionMode = enabled

        if (!enabled) {
            selectedSongIds.clear()
        }

        notifyDataSetChanged()
        notifySelectionChanged()
    }

    // add returns false when the id is already present, so this adds or removes in one check.
    // Emptying the selection also ends selection mode.
    private fun toggleSelection(song: Song) {
        if (!selectedSongIds.add(song.id)) {
            selectedSongIds.remove(song.id)
        }

        if (selectedSongIds.isEmpty()) {
            isSelectionMode = false
        }

        notifyDataSetChanged()
        notifySelectionChanged()
    }

    // Rebuilds the flat item list from scratch: a header goes in whenever the non-blank section
    // changes from the previous song, followed by the song rows unless that section is collapsed
    // and collapsing is enabled.
    fun submitSongs(songs: List<Song>, sectionSelector: ((Song) -> String?)? = null) {
        this.songs = songs
        this.sectionSelector = sectionSelector

        val grouped = if (sectionSelector == null) {
            emptyMap<String, List<Song>>()
        } else {
            // Songs with no or blank section fall under the empty key, which is never a header
            // title because headers are only made for non-blank sections.
            songs.groupBy { sectionSelector(it)?.takeIf { it.isNotBlank() } ?: "" }
        }

        val items = buildList<ListItem> {
            var lastSection: String? = null

            songs.forEach { song ->
                val section = sectionSelector?.invoke(song)
                    ?.takeIf { it.isNotBlank() }

                // A header is added each time the section differs from the one before, so a
                // section whose songs are not contiguous gets another header at each run, each
                // listing all the section's songs.
                if (section != null && section != lastSection) {
                    add(
                        ListItem.Header(
                            title = section,
                            songs = grouped[section].orEmpty(),
                            expanded = section !in collapsedSections
                        )
                    )

                    lastSection = section
                }
                // With hideCollapsedSongs off, headers never toggle, so collapsedSections does not
                // change through header clicks and songs are always shown.
                if (hideCollapsedSongs && section != null && section in collapsedSections) {
                    return@forEach
                }

                add(ListItem.SongRow(song))
            }
        }

        // Selected ids for songs no longer in the data are dropped so selection callbacks never
        // report vanished songs.
        val validIds = songs.mapTo(mutableSetOf()) { it.id }
        selectedSongIds.retainAll(validIds)

        submitList(items)
        notifySelectionChanged()
    }
    // Moves one song row and returns its old and new indices in songs rather than in the adapter
    // list, or null if either position is not a song row. Example: with [Header A, s1, s2, Header
    // B, s3], moving position 2 to 4 returns 1 to 2.
    fun moveSong(fromPosition: Int, toPosition: Int): Pair<Int, Int>? {
        if (currentList.getOrNull(fromPosition) !is ListItem.SongRow) return null
        if (currentList.getOrNull(toPosition) !is ListItem.SongRow) return null

        // Indices within the song list, not counting section headers
        val fromSongIndex = songs.indexOfFirst {
            it === (currentList[fromPosition] as ListItem.SongRow).song
        }

        val toSongIndex = songs.indexOfFirst {
            it === (currentList[toPosition] as ListItem.SongRow).song
        }

        // The adapter list is moved in step with songs so the next diff sees the row already in
        // place.
        val updatedItems = currentList.toMutableList().apply {
            add(toPosition, removeAt(fromPosition))
        }

        songs = songs.toMutableList().apply {
            add(toSongIndex, removeAt(fromSongIndex))
        }

        submitList(updatedItems)

        return fromSongIndex to toSongIndex
    }
    companion object {
        /**
         * Headers match by title and songs by id; contents use data-class equality, so a header
         * whose expanded flag or song list changed is rebound in place rather than replaced.
         */
        private object SongDiffCallback : DiffUtil.ItemCallback<ListItem>() {
            override fun areItemsTheSame(old: ListItem, new: ListItem): Boolean {
                return when {
                    old is ListItem.Header && new is ListItem.Header -> {
                        old.title == new.title
                    }
                    old is ListItem.SongRow && new is ListItem.SongRow -> {
                        old.song.id == new.song.id
                    }
                    else -> false
                }
            }

            override fun areContentsTheSame(old: ListItem, new: ListItem): Boolean {
                return old == new
            }
        }
    }
}
