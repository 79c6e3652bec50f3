package unnamed;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

public class ViewTintApplier extends BaseColorAttrHandler {
    @Override
    public void applyTint(View view, String attrName, ColorStateList tint) {
        // A null tint leaves the view unchanged; views that are not TextViews are only logged.
        if (tint == null) {
            return;
        } else if (view instanceof TextView) {
            ((TextView) view).setCompoundDrawableTintList(tint);
        } else {
            TintLogger.log(view, attrName);
        }
    }
}
