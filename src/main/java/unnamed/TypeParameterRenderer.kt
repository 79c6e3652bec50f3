/*
 * Renders a Kotlin reflection type parameter as source-like text, prefixing its name with its
 * declared variance keyword.
 */
package unnamed

import kotlin.reflect.KTypeParameter
import kotlin.reflect.KVariance

abstract class TypeParameterRenderer protected constructor() : RendererBase() {
    companion object Companion {
        fun render(parameter: KTypeParameter): String {
            val builder = StringBuilder()
            when (parameter.variance) {
                // Invariant parameters get no prefix, so T renders as plain T.
                KVariance.INVARIANT -> Unit
                KVariance.IN -> builder.append("in ")
                KVariance.OUT -> builder.append("out ")
            }
            return builder.append(parameter.name).toString()
        }
    }
}
