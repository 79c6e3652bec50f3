/*
 * Suspending two-argument function that returns both sets unchanged as a Pair.
 */
package unnamed

class CombineSetsFunction : suspend (Set<*>, Set<*>) -> Any? {
   override suspend fun invoke(first: Set<*>, second: Set<*>): Any? {
      return first to second
   }
}
