/*
 * Maps the twenty-four child views of the player screen onto typed fields, so code can update the
 * texts, images and controls without repeated lookups. inflate inflates a detached root and calls
 * bind. bind resolves every id in array order, throws on the first missing view, and then casts by
 * index into the private constructor. The seek bar is the custom WavySeekBar, so the layout must
 * use that class under seek_bar for the cast to succeed.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtaria.mfbyy.R;
import com.galtaria.mfbyy.presentation.screens.WavySeekBar;
import com.google.android.material.card.MaterialCardView;

/** Holds the views of activity_player: top bar, cover pager, title/artist, seek bar, times, transport row and ad slot. */
public final class ActivityPlayerBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final ImageButton backButton;

    public final TextView queueLabel;

    public final ImageButton deviceButton;

    public final ImageButton queueButton;

    public final MaterialCardView artworkCard;

    public final FrameLayout pager;

    public final ImageView artwork;

    public final ImageView prevCover;

    public final ImageView nextCover;

    public final ImageView coverImage;

    public final TextView titleText;

    public final TextView artistText;

    /**
     * playPauseButton and playButton are two distinct ImageButtons bound from play_pause_button
     * and play_button, so changing one's icon or listener does not affect the other.
     */
    public final ImageButton playPauseButton;

    /**
     * Custom view type; the cast in bind is the only check that the layout uses WavySeekBar under
     * seek_bar.
     */
    public final WavySeekBar seekBar;

    public final TextView currentTime;

    public final TextView totalTime;

    public final ImageButton shuffleButton;

    public final ImageButton playButton;

    public final ImageButton repeatButton;

    public final ImageButton prevButton;

    public final ImageButton nextButton;

    public final FrameLayout adContainer;

    public final TextView lyricsText;

    public final TextView audioInfo;

    /**
     * Argument order mirrors the ids array in bind; the constructor only stores the references.
     */
    private ActivityPlayerBinding(LinearLayout rootView, ImageButton backButton, TextView queueLabel, ImageButton deviceButton, ImageButton queueButton, MaterialCardView artworkCard, FrameLayout pager, ImageView artwork, ImageView prevCover, ImageView nextCover, ImageView coverImage, TextView titleText, TextView artistText, ImageButton playPauseButton, WavySeekBar seekBar, TextView currentTime, TextView totalTime, ImageButton shuffleButton, ImageButton playButton, ImageButton repeatButton, ImageButton prevButton, ImageButton nextButton, FrameLayout adContainer, TextView lyricsText, TextView audioInfo) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.queueLabel = queueLabel;
        this.deviceButton = deviceButton;
        this.queueButton = queueButton;
        this.artworkCard = artworkCard;
        this.pager = pager;
        this.artwork = artwork;
        this.prevCover = prevCover;
        this.nextCover = nextCover;
        this.coverImage = coverImage;
        this.titleText = titleText;
        this.artistText = artistText;
        this.playPauseButton = playPauseButton;
        this.seekBar = seekBar;
        this.currentTime = currentTime;
        this.totalTime = totalTime;
        this.shuffleButton = shuffleButton;
        this.playButton = playButton;
        this.repeatButton = repeatButton;
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.adContainer = adContainer;
        this.lyricsText = lyricsText;
        this.audioInfo = audioInfo;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityPlayerBinding inflate(LayoutInflater inflater) {
        // Detached inflation; the caller must attach getRoot() before the views appear on screen.
        return bind(inflater.inflate(R.layout.activity_player, null, false));
    }

    public static ActivityPlayerBinding bind(View view) {
        // The positions of these twenty-four ids fix the casts below. For example, index 13 is
        // seek_bar and is cast to WavySeekBar, and index 21 is ad_container and is cast to
        // FrameLayout. A new id must go in at the same position here, in the casts and in the
        // constructor parameters.
        int[] ids = {R.id.back_button, R.id.queue_label, R.id.device_button, R.id.queue_button, R.id.artwork_card, R.id.pager, R.id.artwork, R.id.prev_cover, R.id.next_cover, R.id.cover_image, R.id.title_text, R.id.artist_text, R.id.play_pause_button, R.id.seek_bar, R.id.current_time, R.id.total_time, R.id.shuffle_button, R.id.play_button, R.id.repeat_button, R.id.prev_button, R.id.next_button, R.id.ad_container, R.id.lyrics_text, R.id.audio_info};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            // Checked inside the loop, so the message names the first missing id and the ids after
            // it are never queried.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // The root is cast last; if it is not a LinearLayout, this throws ClassCastException even
        // though every child was found.
        return new ActivityPlayerBinding((LinearLayout) view, (ImageButton) views[0], (TextView) views[1], (ImageButton) views[2], (ImageButton) views[3], (MaterialCardView) views[4], (FrameLayout) views[5], (ImageView) views[6], (ImageView) views[7], (ImageView) views[8], (ImageView) views[9], (TextView) views[10], (TextView) views[11], (ImageButton) views[12], (WavySeekBar) views[13], (TextView) views[14], (TextView) views[15], (ImageButton) views[16], (ImageButton) views[17], (ImageButton) views[18], (ImageButton) views[19], (ImageButton) views[20], (FrameLayout) views[21], (TextView) views[22], (TextView) views[23]);
    }
}
