package unnamed

/** The base of TaskState's states. */
abstract class BaseState
