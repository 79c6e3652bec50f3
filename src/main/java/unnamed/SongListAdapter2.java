/*
 * RecyclerView adapter for a reorderable song list. Rows are built in code, and the row at
 * selectedPosition is drawn as the current song. submitList replaces the whole list. moveItem
 * reorders it live during a drag and records where the drag began and where it ended.
 * takePendingMove returns that net move once and clears it, and submitList ignores updates while
 * such a move is pending. Clicks, menu taps and drag starts are reported through the function
 * fields. All colors come from resolveColor given theme attribute ids, and all sizes from
 * resolveDimension.
 */
package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import coil.Coil;
import coil.request.ImageRequest;

import com.galtaria.mfbyy.R;
import com.galtaria.mfbyy.data.model.Song;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.text.StringsKt;

public final class SongListAdapter2 extends RecyclerView.Adapter<SongListAdapter2.SongViewHolder> {

    /**
     * The adapter owns this list: submitList replaces its contents and moveItem reorders it in
     * place, so callers should not keep it in sync themselves.
     */
    public final List<Song> songs = new ArrayList<>();
    public final Function2<Integer, Song, Unit> onSongClick;
    public final Function1<Song, Unit> onActionClick;
    public final Function1<Integer, Integer> resolveColor;
    public final Function1<Integer, Integer> resolveDimension;

    /**
     * -1 means no current song. Rows before this index are faded, this row is highlighted, and
     * drag handles are hidden up to and including it.
     */
    public int selectedPosition = -1;
    public boolean animatePlaying;
    /**
     * Both -1 means no drag is pending. From keeps the source of a drag's first move and to keeps
     * the latest target.
     */
    public int dragFromPosition = -1;
    public int dragToPosition = -1;
    public Function1<SongViewHolder, Unit> onDragStart;

    public SongListAdapter2(
            Function2<Integer, Song, Unit> onSongClick,
            Function1<Song, Unit> onActionClick,
            Function1<Integer, Integer> resolveColor,
            Function1<Integer, Integer> resolveDimension
    ) {
        this.onSongClick = onSongClick;
        this.onActionClick = onActionClick;
        this.resolveColor = resolveColor;
        this.resolveDimension = resolveDimension;
    }

    @Override
    public SongViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row is a horizontal line of drag handle, album art, a text column, the playing
        // indicator and the menu button, in that order.
        LinearLayout root = new LinearLayout(parent.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(resolveDimension.invoke(10), resolveDimension.invoke(10), resolveDimension.invoke(12), resolveDimension.invoke(10));

        ImageButton dragHandle = new ImageButton(parent.getContext());
        dragHandle.setImageResource(R.drawable.rounded_drag_handle_24);
        dragHandle.setBackground(null);
        dragHandle.setPadding(resolveDimension.invoke(9), resolveDimension.invoke(9), resolveDimension.invoke(9), resolveDimension.invoke(9));
        root.addView(dragHandle, new LinearLayout.LayoutParams(resolveDimension.invoke(38), resolveDimension.invoke(48)));

        ImageView art = new ImageView(parent.getContext());
        art.setScaleType(ImageView.ScaleType.CENTER_CROP);
        art.setClipToOutline(true);
        root.addView(art, new LinearLayout.LayoutParams(resolveDimension.invoke(54), resolveDimension.invoke(54)));

        LinearLayout textColumn = new LinearLayout(parent.getContext());
        textColumn.setOrientation(LinearLayout.VERTICAL);
        textColumn.setPadding(resolveDimension.invoke(14), 0, resolveDimension.invoke(8), 0);

        TextView title = new TextView(parent.getContext());
        title.setMaxLines(1);
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_TitleMedium);

        TextView artist = new TextView(parent.getContext());
        artist.setMaxLines(1);
        artist.setEllipsize(TextUtils.TruncateAt.END);
        artist.setTextAppearance(com.google.android.material.R.style.TextAppearance_Material3_BodyMedium);
        textColumn.addView(title);
        LinearLayout.LayoutParams artistParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        artistParams.topMargin = resolveDimension.invoke(3);
        textColumn.addView(artist, artistParams);
        // Width 0 with weight 1 lets the text column take the space left between art and
        // indicator, so long titles are ellipsized rather than pushing the buttons out.
        root.addView(textColumn, new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1f
        ));

        ToggleIndicatorView indicator = new ToggleIndicatorView(Objects.requireNonNull(parent.getContext()));
        LinearLayout.LayoutParams indicatorParams = new LinearLayout.LayoutParams(
                resolveDimension.invoke(18),
                resolveDimension.invoke(17)
        );
        indicatorParams.setMarginEnd(resolveDimension.invoke(10));
        root.addView(indicator, indicatorParams);

        ImageButton actionButton = new ImageButton(parent.getContext());
        actionButton.setImageResource(R.drawable.rounded_more_vert_24);
        actionButton.setPadding(resolveDimension.invoke(8), resolveDimension.invoke(8), resolveDimension.invoke(8), resolveDimension.invoke(8));
        root.addView(actionButton, new LinearLayout.LayoutParams(resolveDimension.invoke(36), resolveDimension.invoke(36)));

        // The holder keeps the child views so binding can reach them without looking them up.
        return new SongViewHolder(root, title, artist, art, indicator, actionButton, dragHandle);
    }

    @Override
    public void onBindViewHolder(SongViewHolder holder, int position) {
        Song song = songs.get(position);
        // Every style choice below depends on how this position compares with selectedPosition, so
        // each bind must reset all of them for recycled rows.
        boolean current = position == selectedPosition;
        int textColor = resolveColor.invoke(current
                ? com.google.android.material.R.attr.colorOnPrimaryContainer
                : com.google.android.material.R.attr.colorOnSurface);
        holder.getTitleText().setText(song.getTitle());
        holder.getArtistText().setText(song.getDisplayArtist());
        holder.getTitleText().setTextColor(textColor);
        holder.getArtistText().setTextColor(textColor);
        holder.getArtistText().setAlpha(0.72f);
        // Rows above the current one fade to 0.58 alpha; with selectedPosition 3, rows 0 to 2
        // fade, and with -1 none do.
        holder.itemView.setAlpha(position < selectedPosition ? 0.58f : 1f);

        // Fresh drawables are built on every bind because a recycled row may switch between
        // current and not current; the current row gets radius 33 instead of 10.
        GradientDrawable cardDrawable = new GradientDrawable();
        cardDrawable.setColor(resolveColor.invoke(current
                ? com.google.android.material.R.attr.colorPrimaryContainer
                : com.google.android.material.R.attr.colorSurfaceContainerLow));
        cardDrawable.setCornerRadius(resolveDimension.invoke(current ? 33 : 10));
        holder.itemView.setBackground(cardDrawable);

        GradientDrawable artDrawable = new GradientDrawable();
        artDrawable.setCornerRadius(resolveDimension.invoke(current ? 27 : 11));
        artDrawable.setColor(resolveColor.invoke(com.google.android.material.R.attr.colorSurfaceContainerHighest));
        holder.getAlbumArt().setBackground(artDrawable);

        // Prefer a non-blank album art URI, otherwise fall back to the media store album art for the album id
        String albumArtUriString = song.getAlbumArtUriString();
        Object artModel;
        // When neither source applies, artModel stays null and the request is left to show the
        // music note drawable set as its error image.
        if (albumArtUriString != null && !StringsKt.isBlank(albumArtUriString)) {
            artModel = albumArtUriString;
        } else {
            long albumId = song.getAlbumId();
            artModel = albumId > 0L
                    ? ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId)
                    : null;
        }
        Context context = holder.getAlbumArt().getContext();
        // Loading is asynchronous into the holder's image view, with the note icon shown while the
        // image loads.
        Coil.imageLoader(context)
                .enqueue(new ImageRequest.Builder(Objects.requireNonNull(holder.getAlbumArt().getContext()))
                        .data(artModel)
                        .placeholder(R.drawable.rounded_music_note_24)
                        .error(R.drawable.rounded_music_note_24)
                        .target(holder.getAlbumArt())
                        .build());

        // The indicator is visible only on the current row, and it animates only when
        // animatePlaying is also set.
        holder.getIndicator().setVisibility(current ? View.VISIBLE : View.GONE);
        holder.getIndicator().setPaintColor(resolveColor.invoke(com.google.android.material.R.attr.colorOnPrimaryContainer));
        holder.getIndicator().setAnimating(current && animatePlaying);

        holder.getMenuButton().setImageTintList(android.content.res.ColorStateList.valueOf(
                resolveColor.invoke(current
                        ? com.google.android.material.R.attr.colorPrimaryContainer
                        : com.google.android.material.R.attr.colorOnSurfaceVariant)
        ));
        GradientDrawable menuDrawable = new GradientDrawable();
        menuDrawable.setShape(GradientDrawable.OVAL);
        menuDrawable.setColor(resolveColor.invoke(current
                ? com.google.android.material.R.attr.colorOnPrimaryContainer
                : com.google.android.material.R.attr.colorSurfaceContainerHighest));
        holder.getMenuButton().setBackground(menuDrawable);
        // INVISIBLE rather than GONE keeps the space taken, so the current row's text lines up
        // with the others.
        holder.getMenuButton().setVisibility(current ? View.INVISIBLE : View.VISIBLE);
        // Handles are hidden on the current row and on every row above it; with selectedPosition
        // 3, rows 0 to 3 cannot start a drag by handle.
        holder.getDragHandle().setVisibility(position <= selectedPosition ? View.INVISIBLE : View.VISIBLE);

        // Listeners are replaced on every bind. The click reports the position at click time, so
        // it stays right after moves, together with the song captured here.
        holder.itemView.setOnClickListener(v -> onSongClick.invoke(holder.getBindingAdapterPosition(), song));
        holder.getMenuButton().setOnClickListener(v -> onActionClick.invoke(song));
        // Drag start fires on finger down only. Returning false leaves the event to the rest of
        // the touch handling.
        holder.getDragHandle().setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && onDragStart != null) {
                onDragStart.invoke(holder);
            }
            return false;
        });

        // Each row gets full width, a fixed height from resolveDimension(76) and a small bottom
        // gap as spacing.
        RecyclerView.MarginLayoutParams params = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resolveDimension.invoke(76)
        );
        params.bottomMargin = resolveDimension.invoke(3);
        holder.itemView.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        return songs.size();
    }

    public void submitList(List<Song> items, int selectedPosition, boolean animatePlaying) {
        // While a drag is pending, incoming lists are dropped so they cannot undo the user's
        // reorder; updates resume only after takePendingMove clears the drag state.
        if (dragFromPosition >= 0) return;
        songs.clear();
        songs.addAll(items);
        this.selectedPosition = selectedPosition;
        this.animatePlaying = animatePlaying;
        // The whole list is rebound because contents, selection and animation can all change at
        // once.
        notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void moveItem(int from, int to) {
        // Only the first move sets the source, so steps 2→3 then 3→4 leave from 2 and to 4.
        if (dragFromPosition < 0) {
            dragFromPosition = from;
        }
        dragToPosition = to;
        // Removing and then inserting at to shifts the items in between by one, matching what
        // notifyItemMoved tells the view.
        Song song = songs.remove(from);
        songs.add(to, song);
        notifyItemMoved(from, to);
    }

    /**
     * Returns the net move of the whole drag as a (from, to) pair, or null when nothing moved or
     * it ended where it began, such as 2→3→2. Either way it resets the drag state so submitList
     * works again.
     */
    public Pair takePendingMove() {
        Pair result = null;
        if (dragFromPosition >= 0 && dragToPosition >= 0 && dragFromPosition != dragToPosition) {
            result = TuplesKt.to(dragFromPosition, dragToPosition);
        }
        dragFromPosition = -1;
        dragToPosition = -1;
        return result;
    }

    public void setOnDragStartListener(Function1<SongViewHolder, Unit> listener) {
        onDragStart = listener;
    }

    /**
     * Holds the row's child views created in onCreateViewHolder; the getters return these same
     * references for binding.
     */
    public static final class SongViewHolder extends RecyclerView.ViewHolder {

        public final TextView titleText;
        public final TextView artistText;
        public final ImageView albumArt;
        public final ToggleIndicatorView indicator;
        public final ImageButton menuButton;
        public final ImageButton dragHandle;

        public SongViewHolder(
                View itemView,
                TextView titleText,
                TextView artistText,
                ImageView albumArt,
                ToggleIndicatorView indicator,
                ImageButton menuButton,
                ImageButton dragHandle
        ) {
            super(itemView);
            this.titleText = titleText;
            this.artistText = artistText;
            this.albumArt = albumArt;
            this.indicator = indicator;
            this.menuButton = menuButton;
            this.dragHandle = dragHandle;
        }

        public final TextView getArtistText() {
            return artistText;
        }

        public final ImageButton getMenuButton() {
            return menuButton;
        }

        public final TextView getTitleText() {
            return titleText;
        }

        public final ImageButton getDragHandle() {
            return dragHandle;
        }

        public final ToggleIndicatorView getIndicator() {
            return indicator;
        }

        public final ImageView getAlbumArt() {
            return albumArt;
        }
    }
}
