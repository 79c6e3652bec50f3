/*
 * An enum holding one constant, RESPECT_PERFORMANCE, and no members.
 */
package unnamed

enum class PerformanceMode {
    RESPECT_PERFORMANCE,
}
