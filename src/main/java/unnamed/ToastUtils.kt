package unnamed

import android.widget.Toast
import com.galtaria.mfbyy.APP

/** Short toasts over the application context. */
object ToastUtils {
    fun showShort(message: String) = Toast.makeText(APP.getInstance(), message, Toast.LENGTH_SHORT).show()
}
