// Stand-in for XPopup's BasePopupView (not served here): an empty FrameLayout, used only as a field type.
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.FrameLayout;

public class BasePopupView extends FrameLayout {
    public BasePopupView(Context context) {
        super(context);
    }
}
