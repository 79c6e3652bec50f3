/*
 * Single-method callback answering yes or no for an int id and a Resources.Theme.
 */
package unnamed;

import android.content.res.Resources;

public interface ThemeAttrResolver {
    boolean hasThemeAttr(int nativeTextNode, Resources.Theme theme);
}
