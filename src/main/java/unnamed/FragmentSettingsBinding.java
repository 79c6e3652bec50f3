/*
 * Turns the settings layout into one object whose final fields hold its views. inflate builds the
 * view tree and passes its root to bind. bind finds thirteen children by id, wraps the ten
 * category cards in CategoryViewHolder and casts the rest to their layout types. The private
 * constructor sets every field once, and getRoot returns the NestedScrollView that bind was given.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galtaria.mfbyy.R;

/** Holds the views of fragment_settings: the content column, the category cards and the ad container. */
public final class FragmentSettingsBinding implements ViewBinding {

    /**
     * Private; callers reach it through getRoot, which is already typed as NestedScrollView, so no
     * cast is needed.
     */
    private final NestedScrollView rootView;

    public final LinearLayout content;

    public final LinearLayout categoriesContainer;

    /**
     * The card fields follow the same order as the constructor parameters and the ids in bind,
     * from library to about.
     */
    public final CategoryViewHolder libraryCard;

    public final CategoryViewHolder appearanceCard;

    public final CategoryViewHolder playbackCard;

    public final CategoryViewHolder behaviorCard;

    public final CategoryViewHolder deviceCapabilitiesCard;

    public final CategoryViewHolder equalizerCard;

    public final CategoryViewHolder aiIntegrationCard;

    public final CategoryViewHolder backupRestoreCard;

    public final CategoryViewHolder developerCard;

    public final CategoryViewHolder aboutCard;

    public final FrameLayout adContainer;

    private FragmentSettingsBinding(NestedScrollView rootView, LinearLayout content, LinearLayout categoriesContainer,
                                    CategoryViewHolder libraryCard, CategoryViewHolder appearanceCard,
                                    CategoryViewHolder playbackCard, CategoryViewHolder behaviorCard,
                                    CategoryViewHolder deviceCapabilitiesCard, CategoryViewHolder equalizerCard,
                                    CategoryViewHolder aiIntegrationCard, CategoryViewHolder backupRestoreCard,
                                    CategoryViewHolder developerCard, CategoryViewHolder aboutCard,
                                    FrameLayout adContainer) {
        this.rootView = rootView;
        this.content = content;
        this.categoriesContainer = categoriesContainer;
        this.libraryCard = libraryCard;
        this.appearanceCard = appearanceCard;
        this.playbackCard = playbackCard;
        this.behaviorCard = behaviorCard;
        this.deviceCapabilitiesCard = deviceCapabilitiesCard;
        this.equalizerCard = equalizerCard;
        this.aiIntegrationCard = aiIntegrationCard;
        this.backupRestoreCard = backupRestoreCard;
        this.developerCard = developerCard;
        this.aboutCard = aboutCard;
        this.adContainer = adContainer;
    }

    @Override
    public NestedScrollView getRoot() {
        return rootView;
    }

    public static FragmentSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // while parent still supplies layout params. When attachToParent is true, parent must be
        // non-null for the addView below.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSettingsBinding bind(View view) {
        // The order of these ids fixes each view's index: views[0] is content, views[1] is the
        // categories container, views[2] to views[11] are the ten cards in field order, and
        // views[12] is the ad container.
        int[] ids = {R.id.content, R.id.categories_container, R.id.library_card, R.id.appearance_card, R.id.playback_card,
                R.id.behavior_card, R.id.device_capabilities_card, R.id.equalizer_card, R.id.ai_integration_card,
                R.id.backup_restore_card, R.id.developer_card, R.id.about_card, R.id.ad_container};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(view, ids[i]);
            // The first missing id throws, naming its resource, so a layout that lacks any of the
            // thirteen views fails here rather than at a later field access.
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(ids[i]));
            }
        }
        // A view of another type at any of these positions throws ClassCastException here,
        // including the root, which must be a NestedScrollView.
        return new FragmentSettingsBinding((NestedScrollView) view, (LinearLayout) views[0], (LinearLayout) views[1],
                CategoryViewHolder.bind(views[2]), CategoryViewHolder.bind(views[3]), CategoryViewHolder.bind(views[4]),
                CategoryViewHolder.bind(views[5]), CategoryViewHolder.bind(views[6]), CategoryViewHolder.bind(views[7]),
                CategoryViewHolder.bind(views[8]), CategoryViewHolder.bind(views[9]), CategoryViewHolder.bind(views[10]),
                CategoryViewHolder.bind(views[11]), (FrameLayout) views[12]);
    }
}
