/*
 * Mutable holder of a name and an optional flag. The flag has three states, with null meaning
 * unset; hasFlag reports whether it is set, and getFlag reads an unset flag as false.
 */
package unnamed;

import android.text.TextUtils;

public class NameFlagHolder {
    public Boolean flag = null;

    public String name;

    public boolean getFlag() {
        Boolean bool = this.flag;
        if (bool != null) {
            return bool.booleanValue();
        }
        return false;
    }

    public void setName(String str) {
        this.name = str;
    }

    public boolean hasFlag() {
        return this.flag != null;
    }

    /**
     * An empty or null query never matches, even when the stored name is also null.
     */
    public boolean nameEquals(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return TextUtils.equals(this.name, str);
    }

    public void setFlag(boolean z) {
        this.flag = Boolean.valueOf(z);
    }
}
