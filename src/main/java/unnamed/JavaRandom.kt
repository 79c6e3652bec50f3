/*
 * Supplies a java.util.Random as BaseRandom's impl and makes the wrapper Java-serializable.
 */
package unnamed

import java.io.Serializable
import java.util.Random

class JavaRandom(override val impl: Random) : BaseRandom(), Serializable {
    companion object {
        private const val serialVersionUID: Long = 0L
    }
}
