/*
 * Closed set of nine payload-free task states extending BaseState, usable in exhaustive when
 * expressions.
 */
package unnamed

sealed class TaskState : BaseState() {
    object Initial : TaskState()
    object Loading : TaskState()
    object Success : TaskState()
    object Failure : TaskState()

    object Idle : TaskState()
    object Transferring : TaskState()
    object Empty : TaskState()
    object Paused : TaskState()
    object Cancelled : TaskState()
}
