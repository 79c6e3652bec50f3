package unnamed

import android.content.Context
import org.json.JSONObject

/** Push registration id and the policy-read report sent to the backend's log route. */
object DeviceInfoHelper {

    fun getRegistrationId(context: Context): String = PushInitializer.registrationId

    fun reportReachedBottom() =
        DeviceApiClient().reportLog(JSONObject().put("event", "policy_reached_bottom").toString())
}
