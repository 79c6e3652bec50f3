/*
 * Runs a two-step screen for making a playlist: first a name plus either a cover image or an
 * icon-and-colour badge, then a searchable list of songs to tick. The activity keeps the chosen
 * song ids, colour, icon, cover Uri and the current step in its own fields and pushes the
 * selection into the adapter after every change. The song list comes from the view model's uiState
 * flow, and submitting hands everything to createPlaylist. The screen closes with RESULT_OK only
 * when createdEvent emits true. Back and the toolbar back button return from the song step to the
 * name step before they close the screen.
 */
package com.galtaria.mfbyy.presentation.screens

import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager

import com.sysatia.kuring.gminit.AdSdk
import com.galtaria.mfbyy.R
import com.galtaria.mfbyy.data.model.Song

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.launch

import unnamed.ActivityCreatePlaylistBinding
import coil.request.ImageRequest as ImageLoadRequest
import coil.Coil as ImageLoaderProvider
import unnamed.LibraryViewModel
import unnamed.SongSelectAdapter

@AndroidEntryPoint
class CreatePlaylistActivity : Hilt_CreatePlaylistActivity() {
    private val viewModel: LibraryViewModel by viewModels()
    /**
     * Insertion-ordered set, so a pre-selected or tapped id appears once and submitPlaylist sends
     * ids in the order they were first added.
     */
    private val selectedSongIds = linkedSetOf<String>()
    /**
     * The adapter reports taps through toggleSong and never changes the selection itself; this
     * activity owns the set and pushes it back with setSelectedIds.
     */
    private val songAdapter = SongSelectAdapter(::toggleSong)
    private lateinit var binding: ActivityCreatePlaylistBinding
    /**
     * Set to the first palette entry by setupColorPicker; the fallback in updateIconPreview
     * applies only before that runs.
     */
    private var selectedColor: Int? = null
    private var selectedIcon: String = "MusicNote"
    private var coverUri: Uri? = null
    /**
     * Drives both back handlers, the next button's meaning and whether uiState updates may show
     * the select-all bar.
     */
    private var isInSongStep = false

    private val pickImageLauncher = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) {
            coverUri = uri
            binding.iconPreview.run {
                // Clears the 34dp inset used for icons so the picked image fills the preview.
                setPadding(0, 0, 0, 0)
                ImageLoaderProvider.imageLoader(context).enqueue(
                    ImageLoadRequest.Builder(context).data(uri).target(this).build()
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCreatePlaylistBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // 从传入参数预选歌曲
        val preSelected = intent.getStringArrayListExtra(EXTRA_SELECTED_SONG_IDS).orEmpty()
        // Duplicate ids in the extra collapse into one entry in the set.
        selectedSongIds.addAll(preSelected)

        setupViews()
        observeState()
        viewModel.refresh()

        // Registered as always enabled, so every back press goes through this step check instead
        // of the default finish.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isInSongStep) {
                    showNameStep()
                } else {
                    finish()
                }
            }
        })

        AdSdk.showInterstitial(this, "创建播放列表页面插屏")
        AdSdk.showFeedAd(this, binding.adContainer, "创建播放列表页面信息流")
    }

    private fun setupViews() {
        binding.backButton.setOnClickListener {
            if (isInSongStep) showNameStep() else finish()
        }

        binding.nextButton.setOnClickListener {
            if (isInSongStep) {
                submitPlaylist()
            } else {
                goToSongStep()
            }
        }

        // ── 添加歌曲步骤 ──────────────────────────────────────
        binding.songRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.songRecyclerView.adapter = songAdapter

        binding.nameInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                songAdapter.setQuery(s?.toString().orEmpty())
            }
            override fun afterTextChanged(s: Editable?) = Unit
        })

        // Acts only on the songs the adapter currently shows. For example, if the filter shows ids
        // a and b and both are selected, both are removed; if only a is selected, b is added.
        // Selected ids that are hidden by the filter are never touched.
        binding.selectAllButton.setOnClickListener {
            val filteredIds = songAdapter.getSongs().map { it.id }.toSet()
            if (filteredIds.isNotEmpty() && selectedSongIds.containsAll(filteredIds)) {
                selectedSongIds.removeAll(filteredIds)
            } else {
                selectedSongIds.addAll(filteredIds)
            }
            songAdapter.setSelectedIds(selectedSongIds)
            updateSelectionUi()
        }

        // ── 名称步骤 ──────────────────────────────────────────
        val icons = listOf("MusicNote", "Headphones", "Album", "Mic", "Speaker", "Favorite", "Piano", "Queue")
        binding.iconDropdown.setAdapter(ArrayAdapter(this, android.R.layout.simple_list_item_1, icons))
        binding.iconDropdown.setText(selectedIcon, false)
        binding.iconDropdown.setOnItemClickListener { _, _, position, _ ->
            selectedIcon = icons[position]
            updateIconPreview()
        }

        setupColorPicker()

        // Reacts only to the newly checked button, so the single update covers whichever of
        // coverToggle or iconToggle became active.
        binding.imageToggleGroup.addOnButtonCheckedListener { _, _, isChecked ->
            if (isChecked) {
                updateImageVisibility()
            }
        }

        binding.pickImageButton.setOnClickListener {
            pickImageLauncher.launch("image/*")
        }

        // Sets the initial preview and visibility from the toggles' starting states, before any
        // toggle event fires.
        updateImageVisibility()
        updateSelectionUi()
    }

    private fun setupColorPicker() {
        val palette = intArrayOf(
            resolveThemeColor(com.google.android.material.R.attr.colorPrimaryContainer),
            resolveThemeColor(com.google.android.material.R.attr.colorSecondaryContainer),
            resolveThemeColor(com.google.android.material.R.attr.colorTertiaryContainer),
            resolveThemeColor(com.google.android.material.R.attr.colorErrorContainer),
            resolveThemeColor(com.google.android.material.R.attr.colorSurfaceContainerHighest),
        )
        // Selecting the first swatch by default keeps selectedColor non-null once the picker
        // exists.
        selectedColor = palette.first()
        // Each swatch is a 44dp circle with a 2dp outline and a 10dp end gap. For example, at
        // density 2.75 that is 121px wide with 27px margins, because dpToPx truncates 27.5 to 27.
        // Calling this twice would add a second row of swatches.
        palette.forEach { color ->
            binding.colorContainer.addView(
                View(this).apply {
                    background = GradientDrawable().apply {
                        shape = GradientDrawable.OVAL
                        setColor(color)
                        setStroke(dpToPx(2), resolveThemeColor(com.google.android.material.R.attr.colorOutline))
                    }
                    setOnClickListener {
                        selectedColor = color
                        updateIconPreview()
                    }
                },
                LinearLayout.LayoutParams(dpToPx(44), dpToPx(44)).apply {
                    marginEnd = dpToPx(10)
                },
            )
        }
    }

    private fun goToSongStep() {
        val name = binding.nameField.text?.toString()?.trim().orEmpty()
        if (name.isEmpty()) {
            binding.nameField.error = getString(R.string.create_playlist_name_required)
            binding.nameField.requestFocus()
            return
        }
        // An image cover needs a picked Uri before the user can leave the name step; the icon
        // option needs nothing more.
        if (binding.coverToggle.isChecked && coverUri == null) {
            Toast.makeText(this, R.string.create_playlist_image_required, Toast.LENGTH_SHORT).show()
            return
        }
        isInSongStep = true
        binding.nameStepContainer.visibility = View.GONE
        binding.songStepContainer.visibility = View.VISIBLE
        binding.titleText.setText(R.string.playlist_creation_add_songs)
        binding.nextButton.setText(R.string.common_confirm)
        binding.nextButton.setIconResource(R.drawable.rounded_check_circle_24)
        // Shows the select-all bar only once songs have loaded; if they are still loading, the
        // uiState collector reveals the bar later because isInSongStep is already true.
        binding.selectAllBar.visibility =
            if (!viewModel.uiState.value.areAvailableSongsLoading) View.VISIBLE else View.GONE
    }

    private fun showNameStep() {
        isInSongStep = false
        binding.songStepContainer.visibility = View.GONE
        binding.nameStepContainer.visibility = View.VISIBLE
        binding.titleText.setText(R.string.playlist_creation_new)
        binding.nextButton.setText(R.string.common_next)
        binding.nextButton.setIconResource(R.drawable.rounded_arrow_forward_24)
        binding.selectAllBar.visibility = View.GONE
    }

    private fun toggleSong(song: Song) {
        // add returns false when the id is already present, so one call handles both selecting and
        // deselecting.
        if (!selectedSongIds.add(song.id)) {
            selectedSongIds.remove(song.id)
        }
        songAdapter.setSelectedIds(selectedSongIds)
        updateSelectionUi()
    }

    private fun updateSelectionUi() {
        binding.selectedCountText.text = getString(R.string.search_selected_count, selectedSongIds.size)
        val filteredIds = songAdapter.getSongs().map { it.id }
        // An empty filtered list counts as not all selected, so the button reads select all rather
        // than deselect all.
        val allSelected = filteredIds.isNotEmpty() && selectedSongIds.containsAll(filteredIds)
        binding.selectAllButton.text = getString(
            if (allSelected) R.string.create_playlist_deselect_all else R.string.common_select_all
        )
    }

    private fun submitPlaylist() {
        val useImage = binding.coverToggle.isChecked
        val useIcon = binding.iconToggle.isChecked
        // Disabling the button keeps a second tap from issuing another createPlaylist call while
        // the first is pending.
        binding.nextButton.isEnabled = false
        // Only the fields of the active option are sent. A cover sends just coverUri; an icon
        // sends colour, icon and the SmoothRect shape. With neither toggle checked, all of them
        // are null.
        viewModel.createPlaylist(
            name = binding.nameField.text?.toString()?.trim().orEmpty(),
            coverUri = if (useImage) coverUri?.toString() else null,
            colorArgb = if (useIcon) selectedColor else null,
            icon = if (useIcon) selectedIcon else null,
            songIds = selectedSongIds.toList(),
            shape = if (useIcon) "SmoothRect" else null,
        )
    }

    private fun observeState() {
        lifecycleScope.launch {
            // Collection stops when the activity drops below STARTED and restarts on return, so
            // the UI is updated only while it is visible.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.uiState.collect { state ->
                        songAdapter.updateSongs(state.availableSongs, selectedSongIds)
                        updateSelectionUi()
                        binding.selectAllBar.visibility =
                            if (!state.areAvailableSongsLoading && isInSongStep) View.VISIBLE else View.GONE
                    }
                }
                launch {
                    // A false emission is ignored; only true sets the result and closes the
                    // screen.
                    viewModel.createdEvent.collect { created ->
                        if (created) {
                            setResult(RESULT_OK)
                            finish()
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks the preview in priority order: a picked cover image, then the icon badge, then a
     * default library icon on a neutral rounded background. The ImageView is returned for callers
     * that want it, and the listeners ignore it.
     */
    private fun updateImageVisibility(): ImageView {
        val useImage = binding.coverToggle.isChecked
        val useIcon = binding.iconToggle.isChecked

        binding.pickImageButton.visibility = if (useImage) View.VISIBLE else View.GONE
        binding.iconContainer.visibility = if (useIcon) View.VISIBLE else View.GONE
        binding.colorContainer.visibility = if (useIcon) View.VISIBLE else View.GONE

        val preview = binding.iconPreview
        // With the image toggle on but no Uri yet, and the icon toggle off, the default icon
        // branch below is used.
        if (useImage && coverUri != null) {
            preview.setPadding(0, 0, 0, 0)
            ImageLoaderProvider.imageLoader(preview.context).enqueue(
                ImageLoadRequest.Builder(preview.context).data(coverUri).target(preview).build()
            )
        } else if (useIcon) {
            return updateIconPreview()
        } else {
            preview.setPadding(dpToPx(34), dpToPx(34), dpToPx(34), dpToPx(34))
            preview.setImageResource(R.drawable.rounded_library_music_24)
            preview.background = createRoundedBackground(
                resolveThemeColor(com.google.android.material.R.attr.colorSurfaceContainerHighest)
            )
        }
        return preview
    }

    /**
     * Redraws the badge from selectedIcon and selectedColor. It is called when either one changes,
     * even if the icon toggle is off at that moment.
     */
    private fun updateIconPreview(): ImageView {
        val preview = binding.iconPreview
        preview.setPadding(dpToPx(34), dpToPx(34), dpToPx(34), dpToPx(34))
        preview.setImageResource(iconResFor(selectedIcon))
        preview.background = createRoundedBackground(
            selectedColor ?: resolveThemeColor(com.google.android.material.R.attr.colorPrimaryContainer)
        )
        return preview
    }

    private fun createRoundedBackground(color: Int): GradientDrawable {
        return GradientDrawable().apply {
            // A 24dp corner radius in pixels; at density 2 that is 48f.
            cornerRadius = dpToPx(24).toFloat()
            setColor(color)
        }
    }

    /**
     * Names outside this list, including MusicNote, fall through to the music-note drawable.
     */
    private fun iconResFor(name: String): Int = when (name) {
        "Headphones" -> R.drawable.rounded_headphones_24
        "Album" -> R.drawable.rounded_album_24
        "Mic" -> R.drawable.rounded_artist_24
        "Speaker" -> R.drawable.rounded_speaker_24
        "Favorite" -> R.drawable.rounded_favorite_24
        "Piano" -> R.drawable.rounded_audio_file_24
        "Queue" -> R.drawable.rounded_queue_music_24
        else -> R.drawable.rounded_music_note_24
    }

    /**
     * Truncates toward zero: 34dp at density 2.75 is 93.5 and becomes 93px.
     */
    private fun dpToPx(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private fun resolveThemeColor(attrRes: Int): Int {
        val typedValue = TypedValue()
        // With resolveRefs true, a color attribute that points at a resource is followed, so data
        // holds the final ARGB value rather than a reference id.
        theme.resolveAttribute(attrRes, typedValue, true)
        return typedValue.data
    }

    companion object {
        private const val EXTRA_SELECTED_SONG_IDS = "selected_song_ids"

        /**
         * Callers should build the launch intent here, because the extra key is private. The ids
         * are copied into an ArrayList, which putStringArrayListExtra requires, and the default
         * empty list pre-selects nothing.
         */
        fun createIntent(context: Context, preSelectedSongIds: Collection<String> = emptyList()): Intent {
            return Intent(context, CreatePlaylistActivity::class.java).apply {
                putStringArrayListExtra(EXTRA_SELECTED_SONG_IDS, ArrayList(preSelectedSongIds))
            }
        }
    }
}
