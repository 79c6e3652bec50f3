/*
 * Creates an Android TextClassification request builder for a span of text, passing the arguments
 * straight through.
 */
package unnamed;

import android.view.textclassifier.TextClassification;

public abstract class TextClassificationRequestFactory {
    public static TextClassification.Request.Builder createRequestBuilder(CharSequence text, int startIndex, int endIndex) {
        return new TextClassification.Request.Builder(text, startIndex, endIndex);
    }
}
