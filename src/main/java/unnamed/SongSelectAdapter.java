/*
 * RecyclerView adapter that lists songs with a selection checkbox and a text filter. allSongs
 * holds the full list and filteredSongs the rows shown; applyFilter rebuilds the shown rows from
 * allSongs and query, so setQuery and updateSongs both refilter, while setSelectedIds only
 * rebinds. Rows read selectedIds when they bind and report taps through onSongClick. The adapter
 * never changes selectedIds itself, so the caller must push the new selection back.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.galtaria.mfbyy.R;
import com.galtaria.mfbyy.data.model.Song;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

public final class SongSelectAdapter extends RecyclerView.Adapter {
    public final Function1 onSongClick;
    public List allSongs;
    public List filteredSongs;
    public Set selectedIds;
    public String query;

    public SongSelectAdapter(Function1 onSongClick) {
        onSongClick.getClass();
        this.onSongClick = onSongClick;
        allSongs = CollectionsKt.emptyList();
        filteredSongs = CollectionsKt.emptyList();
        selectedIds = SetsKt.emptySet();
        query = "";
    }

    public final void applyFilter() {
        List arrayList;
        if (query.length() == 0) {
            // An empty query shows allSongs itself, not a copy.
            arrayList = allSongs;
        } else {
            arrayList = new ArrayList();
            Iterator it = allSongs.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                Song song = (Song) next;
                // A song is kept when StringUtils.containsIgnoreCase matches the query in its
                // title, display artist or album; one match among the three is enough.
                if (!StringUtils.containsIgnoreCase(song.getTitle(), query, true) && !StringUtils.containsIgnoreCase(song.getDisplayArtist(), query, true) && !StringUtils.containsIgnoreCase(song.getAlbum(), query, true)) {
                    continue;
                }
                ((ArrayList) arrayList).add(next);
            }
        }
        filteredSongs = arrayList;
        // A full rebind is used because filtering can move any row.
        notifyDataSetChanged();
    }

    /**
     * Returns the shown rows, so an adapter position indexes this list.
     */
    public final List<Song> getSongs() {
        return filteredSongs;
    }

    public final void setQuery(String value) {
        value.getClass();
        // The query is stored through StringUtils.trim, so the empty check in applyFilter sees the
        // trimmed text.
        query = StringUtils.trim(value).toString();
        applyFilter();
    }

    public void bindSong(SongViewHolder holder, int position) {
        holder.getClass();
        holder.bind((Song) filteredSongs.get(position));
    }

    public final void updateSongs(List songs, Set newSelectedIds) {
        songs.getClass();
        newSelectedIds.getClass();
        // Refilters only when the song list or the selection differs under
        // KotlinIntrinsics.areEqual. A call with equal values leaves the rows and the filter
        // untouched.
        if (!KotlinIntrinsics.areEqual(allSongs, songs) || !KotlinIntrinsics.areEqual(selectedIds, newSelectedIds)) {
            allSongs = songs;
            selectedIds = CollectionsKt.toSet(newSelectedIds);
            applyFilter();
        }
    }

    @Override
    public int getItemCount() {
        return filteredSongs.size();
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        parent.getClass();
        return new SongViewHolder(Objects.requireNonNull(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_create_playlist_song, parent, false)));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSong((SongViewHolder) holder, position);
    }

    public final class SongViewHolder extends RecyclerView.ViewHolder {
        public final TextView artist;
        public final ImageView artwork;
        public final MaterialCheckBox check;
        public final TextView title;

        public SongViewHolder(View view) {
            super(view);
            view.getClass();
            // Each child lookup runs once per holder. If the layout lacks any of these ids,
            // getClass throws NullPointerException here.
            View findViewById = view.findViewById(R.id.create_playlist_song_artwork);
            findViewById.getClass();
            artwork = (ImageView) findViewById;
            View findViewById2 = view.findViewById(R.id.create_playlist_song_title);
            findViewById2.getClass();
            title = (TextView) findViewById2;
            View findViewById3 = view.findViewById(R.id.create_playlist_song_artist);
            findViewById3.getClass();
            artist = (TextView) findViewById3;
            View findViewById4 = view.findViewById(R.id.create_playlist_song_check);
            findViewById4.getClass();
            check = (MaterialCheckBox) findViewById4;
        }

        public final void bind(Song song) {
            song.getClass();
            title.setText(song.getTitle());
            artist.setText(song.getDisplayArtist());
            // The checkbox shows whether the song's id is in selectedIds at bind time.
            check.setChecked(access$getSelectedIds$p(SongSelectAdapter.this).contains(song.getId()));
            ImageView imageView = artwork;
            String albumArtUriString = song.getAlbumArtUriString();
            // Coil loads the album art asynchronously into the ImageView and shows the note icon
            // while loading and if loading fails.
            ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
            ImageRequest.Builder request = new ImageRequest.Builder(imageView.getContext()).data(albumArtUriString).target(imageView);
            request.placeholder(R.drawable.rounded_music_note_24);
            request.error(R.drawable.rounded_music_note_24);
            imageLoader.enqueue(request.build());

            // The listener is replaced on every bind, so a recycled holder reports the song it
            // currently shows.
            this.itemView.setOnClickListener(
                    v -> access$getOnSongClick$p(SongSelectAdapter.this).invoke(song));
        }
    }

    public static final Set access$getSelectedIds$p(SongSelectAdapter selectAdapter) {
        return selectAdapter.selectedIds;
    }

    public static final Function1 access$getOnSongClick$p(SongSelectAdapter selectAdapter) {
        return selectAdapter.onSongClick;
    }

    public final void setSelectedIds(Set newSelectedIds) {
        newSelectedIds.getClass();
        // Rebinds the rows without refiltering, since the selection does not change which songs
        // are shown.
        selectedIds = CollectionsKt.toSet(newSelectedIds);
        notifyDataSetChanged();
    }
}
