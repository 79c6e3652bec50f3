/*
 * Wraps an inflated create-playlist view tree so callers reach its twenty child views through
 * typed fields instead of repeated lookups. inflate builds the tree with no parent and hands it to
 * bind. bind looks up each required child by id in a fixed sequence, and only when all of them are
 * found does it cast the root and call the private constructor. A missing child stops the sequence
 * at once and surfaces as a NullPointerException naming that id, so neither inflate nor bind ever
 * returns a binding with a null field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.galtaria.mfbyy.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds typed references to the views of the activity_create_playlist layout. Instances come from inflate or bind,
 * which check that every view is present first.
 */
public final class ActivityCreatePlaylistBinding implements ViewBinding {
   /**
    * Root of the layout, kept private and reached only through getRoot, which narrows the
    * ViewBinding return type to LinearLayout.
    */
   private final LinearLayout rootView;
   public final ImageButton backButton;
   public final TextView titleText;
   public final LinearLayout nameStepContainer;
   public final ImageView iconPreview;
   /**
    * Two separate text inputs are bound: nameField from name_field here, and nameInput from
    * name_input further down. They are distinct views under different ids, so text typed into one
    * is not seen by reading the other.
    */
   public final TextInputEditText nameField;
   /**
    * Bound alongside iconToggle and coverToggle, which are fetched under their own ids. Callers
    * can therefore read the group's state or address either button directly without searching the
    * group.
    */
   public final MaterialButtonToggleGroup imageToggleGroup;
   public final MaterialButton iconToggle;
   public final MaterialButton coverToggle;
   public final MaterialButton pickImageButton;
   public final TextInputLayout iconContainer;
   public final MaterialAutoCompleteTextView iconDropdown;
   public final LinearLayout colorContainer;
   public final LinearLayout songStepContainer;
   public final TextInputEditText nameInput;
   public final LinearLayout selectAllBar;
   public final TextView selectedCountText;
   public final MaterialButton selectAllButton;
   public final RecyclerView songRecyclerView;
   public final FrameLayout adContainer;
   public final MaterialButton nextButton;

   /**
    * Private, so every instance passes through bind's presence checks first; the constructor only
    * stores the references it is given and does no lookups or validation of its own.
    */
   private ActivityCreatePlaylistBinding(LinearLayout rootView, ImageButton backButton, TextView titleText, LinearLayout nameStepContainer, ImageView iconPreview, TextInputEditText nameField, MaterialButtonToggleGroup imageToggleGroup, MaterialButton iconToggle, MaterialButton coverToggle, MaterialButton pickImageButton, TextInputLayout iconContainer, MaterialAutoCompleteTextView iconDropdown, LinearLayout colorContainer, LinearLayout songStepContainer, TextInputEditText nameInput, LinearLayout selectAllBar, TextView selectedCountText, MaterialButton selectAllButton, RecyclerView songRecyclerView, FrameLayout adContainer, MaterialButton nextButton) {
      this.rootView = rootView;
      this.backButton = backButton;
      this.titleText = titleText;
      this.nameStepContainer = nameStepContainer;
      this.iconPreview = iconPreview;
      this.nameField = nameField;
      this.imageToggleGroup = imageToggleGroup;
      this.iconToggle = iconToggle;
      this.coverToggle = coverToggle;
      this.pickImageButton = pickImageButton;
      this.iconContainer = iconContainer;
      this.iconDropdown = iconDropdown;
      this.colorContainer = colorContainer;
      this.songStepContainer = songStepContainer;
      this.nameInput = nameInput;
      this.selectAllBar = selectAllBar;
      this.selectedCountText = selectedCountText;
      this.selectAllButton = selectAllButton;
      this.songRecyclerView = songRecyclerView;
      this.adContainer = adContainer;
      this.nextButton = nextButton;
   }

   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }

   /**
    * Inflates with a null parent and attachToRoot false, so the returned root is detached and the
    * caller must attach it, for example by passing getRoot() to setContentView. A missing child
    * makes bind throw before any binding is returned.
    */
   public static ActivityCreatePlaylistBinding inflate(LayoutInflater inflater) {
      return bind(inflater.inflate(R.layout.activity_create_playlist, null, false));
   }

   public static ActivityCreatePlaylistBinding bind(View rootView) {
      // Holds the id of the lookup in progress. After a break it still names the view that was not
      // found, and the exception message reports that name.
      int id;
      // Labeled block that gives every failed lookup a single exit. Each null check breaks out to
      // the throw below, and the block otherwise ends only through the return, so reaching the
      // throw always means a view was missing. Example: if name_field is absent, the four lookups
      // before it succeed, id is set to R.id.name_field, the check breaks, and the message names
      // name_field.
      missingId: {
         id = R.id.back_button;
         // findChildViewById searches the descendants of rootView, not rootView itself. The cast
         // assumes the layout declares this id as an ImageButton and throws ClassCastException if
         // it is any other type.
         ImageButton backButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
         if (backButton == null) {
            break missingId;
         }

         id = R.id.title_text;
         TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (titleText == null) {
            break missingId;
         }

         id = R.id.name_step_container;
         LinearLayout nameStepContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (nameStepContainer == null) {
            break missingId;
         }

         id = R.id.icon_preview;
         ImageView iconPreview = (ImageView) ViewBindings.findChildViewById(rootView, id);
         if (iconPreview == null) {
            break missingId;
         }

         id = R.id.name_field;
         TextInputEditText nameField = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
         if (nameField == null) {
            break missingId;
         }

         id = R.id.image_toggle_group;
         MaterialButtonToggleGroup imageToggleGroup = (MaterialButtonToggleGroup) ViewBindings.findChildViewById(rootView, id);
         if (imageToggleGroup == null) {
            break missingId;
         }

         id = R.id.icon_toggle;
         MaterialButton iconToggle = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
         if (iconToggle == null) {
            break missingId;
         }

         id = R.id.cover_toggle;
         MaterialButton coverToggle = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
         if (coverToggle == null) {
            break missingId;
         }

         id = R.id.pick_image_button;
         MaterialButton pickImageButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
         if (pickImageButton == null) {
            break missingId;
         }

         id = R.id.icon_container;
         TextInputLayout iconContainer = (TextInputLayout) ViewBindings.findChildViewById(rootView, id);
         if (iconContainer == null) {
            break missingId;
         }

         id = R.id.icon_dropdown;
         MaterialAutoCompleteTextView iconDropdown = (MaterialAutoCompleteTextView) ViewBindings.findChildViewById(rootView, id);
         if (iconDropdown == null) {
            break missingId;
         }

         id = R.id.color_container;
         LinearLayout colorContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (colorContainer == null) {
            break missingId;
         }

         id = R.id.song_step_container;
         LinearLayout songStepContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (songStepContainer == null) {
            break missingId;
         }

         id = R.id.name_input;
         TextInputEditText nameInput = (TextInputEditText) ViewBindings.findChildViewById(rootView, id);
         if (nameInput == null) {
            break missingId;
         }

         id = R.id.select_all_bar;
         LinearLayout selectAllBar = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
         if (selectAllBar == null) {
            break missingId;
         }

         id = R.id.selected_count_text;
         TextView selectedCountText = (TextView) ViewBindings.findChildViewById(rootView, id);
         if (selectedCountText == null) {
            break missingId;
         }

         id = R.id.select_all_button;
         MaterialButton selectAllButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
         if (selectAllButton == null) {
            break missingId;
         }

         id = R.id.song_recycler_view;
         RecyclerView songRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
         if (songRecyclerView == null) {
            break missingId;
         }

         id = R.id.ad_container;
         FrameLayout adContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
         if (adContainer == null) {
            break missingId;
         }

         id = R.id.next_button;
         MaterialButton nextButton = (MaterialButton) ViewBindings.findChildViewById(rootView, id);
         if (nextButton == null) {
            break missingId;
         }

         // Reached only after all twenty lookups returned non-null. The root is cast here, so a
         // root that is not a LinearLayout fails with ClassCastException rather than with the
         // missing-view exception.
         return new ActivityCreatePlaylistBinding((LinearLayout) rootView, backButton, titleText, nameStepContainer, iconPreview, nameField, imageToggleGroup, iconToggle, coverToggle, pickImageButton, iconContainer, iconDropdown, colorContainer, songStepContainer, nameInput, selectAllBar, selectedCountText, selectAllButton, songRecyclerView, adContainer, nextButton);
      }

      // Reachable only through a break, with id still holding the failed lookup. getResourceName
      // turns that int into the resource's full name for the message.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}

