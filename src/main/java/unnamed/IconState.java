/*
 * Pairs a Drawable with a selected flag as a small value object; two states are equal when their
 * drawables match by the Drawable's equals and their flags match.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public final class IconState {
  public final Drawable iconDrawable;

  public final boolean selected;

  public IconState(final Drawable iconDrawable, final boolean b) {
    super();
    this.iconDrawable = iconDrawable;
    this.selected = b;
  }

  public final Drawable getIconDrawable() {
    return this.iconDrawable;
  }

  public final boolean isSelected() {
    return this.selected;
  }

  @Override
  public int hashCode() {
    // Combines the drawable's hash with the flag's, keeping equal states at equal hashes.
    return this.iconDrawable.hashCode() * 31 + Boolean.hashCode(this.selected);
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (!(o instanceof IconState)) return false;
    final IconState other = (IconState) o;
    return KotlinIntrinsics.areEqual(this.iconDrawable, other.iconDrawable) && this.selected == other.selected;
  }
}
