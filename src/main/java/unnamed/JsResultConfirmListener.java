/*
 * Dialog click listener that confirms the held JavaScript result on any click.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.JsResult;

public class JsResultConfirmListener implements DialogInterface.OnClickListener {
    public final DialogHost host;
    public final JsResult result;

    public JsResultConfirmListener(DialogHost host, JsResult result) {
        this.host = host;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Neither the dialog nor which is read, so every button confirms the result.
        this.result.confirm();
    }
}
