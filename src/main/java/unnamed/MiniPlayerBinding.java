/*
 * Binds the mini_player layout, whose root is a MaterialCardView, to typed fields. The static bind
 * method looks up each child view by id in a fixed order and only builds an instance once every
 * lookup has found its view. A view that is missing ends the lookups at once and throws, naming
 * that view's resource.
 */
package unnamed;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galtaria.mfbyy.R;
import com.google.android.material.card.MaterialCardView;

/**
 * Holds typed references to the views of the mini_player layout. Instances come from bind, which
 * checks that every view is present first.
 */
public final class MiniPlayerBinding implements ViewBinding {
   /**
    * The root view itself; getRoot returns it, and it is the same object as cardView.
    */
   private final MaterialCardView rootView;
   public final MaterialCardView cardView;
   public final ImageView artworkImage;
   public final TextView titleText;
   public final TextView artistText;
   public final ImageButton previousButton;
   public final ImageButton playButton;
   public final ImageButton nextButton;

   private MiniPlayerBinding(MaterialCardView rootView, MaterialCardView cardView, ImageView artworkImage, TextView titleText, TextView artistText, ImageButton previousButton, ImageButton playButton, ImageButton nextButton) {
      this.rootView = rootView;
      this.cardView = cardView;
      this.artworkImage = artworkImage;
      this.titleText = titleText;
      this.artistText = artistText;
      this.previousButton = previousButton;
      this.playButton = playButton;
      this.nextButton = nextButton;
   }

   @Override
   public MaterialCardView getRoot() {
      return this.rootView;
   }

   /**
    * The root must be a MaterialCardView, or the first cast fails with a ClassCastException before
    * any child is looked up.
    */
   public static MiniPlayerBinding bind(View rootView) {
      // Holds the id of the last lookup, so after a break it names the view that was not found.
      int id;
      // Each null lookup breaks out of this labelled block and skips the constructor, so the only
      // way past the block is the throw below.
      missingId: {
         // The card is the root view cast to its type, not a child that is looked up.
         MaterialCardView cardView = (MaterialCardView) rootView;

         id = R.id.artwork_image;
         ImageView artworkImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (artworkImage == null) {
            break missingId;
         }

         id = R.id.title_text;
         TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (titleText == null) {
            break missingId;
         }

         id = R.id.artist_text;
         TextView artistText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (artistText == null) {
            break missingId;
         }

         id = R.id.previous_button;
         ImageButton previousButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
         if (previousButton == null) {
            break missingId;
         }

         id = R.id.play_button;
         ImageButton playButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
         if (playButton == null) {
            break missingId;
         }

         id = R.id.next_button;
         ImageButton nextButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
         if (nextButton == null) {
            break missingId;
         }

         return new MiniPlayerBinding((MaterialCardView) rootView, cardView, artworkImage, titleText, artistText, previousButton, playButton, nextButton);
      }

      // getResourceName turns the numeric id into its resource name for the message, for example a
      // missing play button reports the name of R.id.play_button.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}

