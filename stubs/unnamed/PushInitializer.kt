/*
 * Stand-in for the push service's start (no push SDK is served here): starting it issues no
 * registration id, so DeviceInfoHelper.getRegistrationId stays empty.
 */
package unnamed

object PushInitializer {
    var registrationId = ""
        private set

    fun initialize() {}
}
