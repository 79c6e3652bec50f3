/*
 * Reads a view's content and visible insets from the framework's hidden AttachInfo object using
 * reflection. getAttachInfo locates that object, and the two inset getters read a Rect field from
 * it by name. Every lookup or access failure is caught and turned into null, so callers must
 * handle a null result.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;

import java.lang.reflect.Field;

public abstract class WindowInsetsReflection {
    public static Rect getContentInsets(View view) {
        Object attachInfo = getAttachInfo(view);
        if (attachInfo == null) {
            return null;
        }
        try {
            // getDeclaredField searches only the exact runtime class, not its superclasses; a
            // missing field throws and ends in the null return.
            Field field = attachInfo.getClass().getDeclaredField("mContentInsets");
            field.setAccessible(true);
            Object objectResult = field.get(attachInfo);
            if (objectResult instanceof Rect) {
                // The framework's own Rect is returned rather than a copy, so changing it changes
                // the shared object.
                return (Rect) objectResult;
            }
        } catch (Throwable th) {
        }
        return null;
    }

    /**
     * Reads the hidden mAttachInfo of the view (or of its root's parent on newer releases) via reflection.
     */
    public static Object getAttachInfo(View view) {
        // Above API level 28, the field is read from the root view's parent instead of from the
        // view.
        if (Build.VERSION.SDK_INT > 28) {
            View rootView = view.getRootView();
            if (rootView == null) {
                return null;
            }
            ViewParent parent = rootView.getParent();
            if (parent == null) {
                return null;
            }
            try {
                Field field = parent.getClass().getDeclaredField("mAttachInfo");
                field.setAccessible(true);
                return field.get(parent);
            } catch (Throwable th) {
                return null;
            }
        }
        try {
            // The field is looked up on View.class itself, so this works for any View subclass.
            Field field = View.class.getDeclaredField("mAttachInfo");
            field.setAccessible(true);
            return field.get(view);
        } catch (Throwable th) {
            return null;
        }
    }

    public static Rect getVisibleInsets(View view) {
        Object attachInfo = getAttachInfo(view);
        Rect rect = null;
        if (attachInfo == null) {
            return null;
        }
        try {
            Field field = attachInfo.getClass().getDeclaredField("mVisibleInsets");
            field.setAccessible(true);
            Object objectResult = field.get(attachInfo);
            if (objectResult instanceof Rect) {
                rect = (Rect) objectResult;
            }
            return rect;
        } catch (Throwable th) {
            return rect;
        }
    }
}
