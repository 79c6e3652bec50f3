/*
 * Holds typed references to a card layout's views: artist and title texts, an artwork image, and
 * previous, play and next buttons. bind takes an already inflated card view, looks up each child
 * by its resource id, and builds the binding from them. The constructor only stores the references
 * it is given and checks nothing. bind therefore guarantees that every field is non-null and that
 * the root and cardView are the same view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galtaria.mfbyy.R;

public final class SettingsMiniBinding implements ViewBinding {

    /**
     * Returned by getRoot. When built by bind, this is the same object as cardView.
     */
    public final MaterialCardView rootView;

    public final TextView artistText;

    public final ImageView artworkImage;

    public final ImageButton nextButton;

    public final ImageButton playButton;

    public final MaterialCardView cardView;

    public final ImageButton previousButton;

    public final TextView titleText;

    public SettingsMiniBinding(MaterialCardView root,
                                TextView artistText,
                                ImageView artworkImage,
                                ImageButton nextButton,
                                ImageButton playButton,
                                MaterialCardView cardView,
                                ImageButton previousButton,
                                TextView titleText) {
        this.rootView = root;
        this.artistText = artistText;
        this.artworkImage = artworkImage;
        this.nextButton = nextButton;
        this.playButton = playButton;
        this.cardView = cardView;
        this.previousButton = previousButton;
        this.titleText = titleText;
    }

    @Override
    public MaterialCardView getRoot() {
        // The return type is narrowed from View to MaterialCardView, so callers need no cast.
        return rootView;
    }

    /**
     * Each required child is looked up in this order. The first missing one is reported by its
     * resource name in a NullPointerException. The root must be
     * a MaterialCardView, because the cast is unchecked and any other type throws
     * ClassCastException.
     */
    public static SettingsMiniBinding bind(View view) {
        // Holds the resource id of the child that was not found; it is used only to build the
        // error message.
        int id;
        // findChildViewById searches the descendants of view, not view itself, and returns null
        // when no view has that id.
        TextView artistText = ViewBindings.findChildViewById(view, R.id.settings_mini_artist);
        if (artistText == null) {
            id = R.id.settings_mini_artist;
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        ImageView artworkImage = ViewBindings.findChildViewById(view, R.id.settings_mini_artwork);
        if (artworkImage == null) {
            id = R.id.settings_mini_artwork;
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        ImageButton nextButton = ViewBindings.findChildViewById(view, R.id.settings_mini_next);
        if (nextButton == null) {
            id = R.id.settings_mini_next;
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        ImageButton playButton = ViewBindings.findChildViewById(view, R.id.settings_mini_play);
        if (playButton == null) {
            id = R.id.settings_mini_play;
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // The cast runs only after the first four children are found. A missing artist, artwork,
        // next or play view is therefore reported before a wrong root type, while the last two
        // lookups come after it.
        MaterialCardView cardView = (MaterialCardView) view;
        ImageButton previousButton = ViewBindings.findChildViewById(view, R.id.settings_mini_previous);
        if (previousButton == null) {
            id = R.id.settings_mini_previous;
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        TextView titleText = ViewBindings.findChildViewById(view, R.id.settings_mini_title);
        if (titleText == null) {
            id = R.id.settings_mini_title;
            throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
        }

        // view is cast again and passed as the root, so rootView and cardView refer to one object.
        return new SettingsMiniBinding(
                (MaterialCardView) view, artistText, artworkImage, nextButton, playButton, cardView, previousButton, titleText
        );

    }
}
