/*
 * Creates a TextSelection.Request.Builder for the span of text from startIndex to endIndex,
 * passing all three arguments straight to the platform constructor.
 */
package unnamed;

import android.view.textclassifier.TextSelection;

/**
 * Factory for creating TextSelection.Request.Builder.
 */
public abstract class TextSelectionRequestFactory {
    public static TextSelection.Request.Builder newBuilder(CharSequence text, int startIndex, int endIndex) {
        return new TextSelection.Request.Builder(text, startIndex, endIndex);
    }
}
