/*
 * Loads drawables through AppCompatResources and logs rather than throwing when loading fails; a
 * shared Canvas and a log tag are also exposed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

import com.qmuiteam.qmui.QMUILog;

/**
 * Vector drawable helpers.
 */
public abstract class VectorDrawableLoader {

    public static final String TAG = "bjBfiMaPd13";
    public static final Canvas scratchCanvas = new Canvas();

    /**
     * Returns a Drawable after resolving the resources
     */
    public static Drawable getVectorDrawable(Context ctx, int resVector) {
        try {
            return AppCompatResources.getDrawable(ctx, resVector);
        } catch (Exception ex) {
            // The resource name lookup is best effort: if it also throws, the log shows null for
            // resName and the method still returns null.
            String resName = null;
            try {
                resName = ctx.getResources().getResourceName(resVector);
            } catch (Exception ignored) {
            }
            QMUILog.w(TAG, "Error in getVectorDrawable. resVector=" + resVector + ", resName=" + resName + ex.getMessage());
            return null;
        }
    }
}
