/*
 * Abstract clickable text span that also implements Marker3 and Marker4.
 */
package unnamed;

import android.text.style.ClickableSpan;

public abstract class LinkSpan extends ClickableSpan implements Marker3, Marker4 {
}
