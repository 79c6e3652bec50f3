/*
 * Holds the item_song views that bind finds once. bind looks up each child by id in a fixed order
 * and records which id it is seeking. The first view it cannot find ends the search and produces a
 * NullPointerException that names that resource. inflate creates the row unattached and adds it to
 * the parent only on request, so bind always receives the row's own root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtaria.mfbyy.R;

/**
 * Holds typed references to the views of the item_song layout: the album art, title, artist and
 * more button.
 */
public final class ItemSongBinding implements ViewBinding {
   public final LinearLayout rootView;
   public final ImageView albumArt;
   public final TextView title;
   public final TextView artist;
   public final ImageButton moreButton;

   public ItemSongBinding(LinearLayout rootView, ImageView albumArt, TextView title, TextView artist, ImageButton moreButton) {
      this.rootView = rootView;
      this.albumArt = albumArt;
      this.title = title;
      this.artist = artist;
      this.moreButton = moreButton;
   }

   public static ItemSongBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Passing false keeps the returned view as the row root; with true, inflate would return the
      // parent.
      View view = inflater.inflate(R.layout.item_song, parent, false);
      if (attachToParent) {
         // When attachToParent is true, the parent must not be null.
         parent.addView(view);
      }

      return bind(view);
   }

   public static ItemSongBinding bind(View rootView) {
      int id;
      // A break skips the return and falls through to the throw; id still holds the last id tried,
      // so the message names the view that was missing.
      missingId: {
         id = R.id.album_art;
         ImageView albumArt = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (albumArt == null) {
            break missingId;
         }

         id = R.id.title;
         TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (title == null) {
            break missingId;
         }

         id = R.id.artist;
         TextView artist = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (artist == null) {
            break missingId;
         }

         id = R.id.more_button;
         ImageButton moreButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
         if (moreButton == null) {
            break missingId;
         }

         // The root must be a LinearLayout, or the cast throws ClassCastException.
         return new ItemSongBinding((LinearLayout) rootView, albumArt, title, artist, moreButton);
      }

      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }

   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }
}
