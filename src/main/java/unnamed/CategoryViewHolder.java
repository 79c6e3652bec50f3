package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galtaria.mfbyy.R;

/** Holds the views of one item_settings_category row: the row, its icon card, icon, title and subtitle. */
public final class CategoryViewHolder implements ViewBinding {

    public final LinearLayout root;

    public final MaterialCardView card;

    public final ImageView icon;

    public final TextView title;

    public final TextView subtitle;

    private CategoryViewHolder(LinearLayout root, MaterialCardView card, ImageView icon, TextView title, TextView subtitle) {
        this.root = root;
        this.card = card;
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static CategoryViewHolder bind(View view) {
        int id = R.id.card;
        MaterialCardView card = ViewBindings.findChildViewById(view, id);
        if (card != null) {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(view, id);
            if (icon != null) {
                id = R.id.title;
                TextView title = ViewBindings.findChildViewById(view, id);
                if (title != null) {
                    id = R.id.subtitle;
                    TextView subtitle = ViewBindings.findChildViewById(view, id);
                    if (subtitle != null) {
                        return new CategoryViewHolder((LinearLayout) view, card, icon, title, subtitle);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
