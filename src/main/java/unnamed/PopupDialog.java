/*
 * Abstract Android Dialog base carrying a public BasePopupView field that its constructor leaves
 * unset.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;

public abstract class PopupDialog extends Dialog {
   public BasePopupView popupView;

   protected PopupDialog(Context context) {
      super(context);
   }
}
