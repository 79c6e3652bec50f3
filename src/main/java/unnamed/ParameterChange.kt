/*
 * Records one parameter's old and new values, with change and stability flags and simple
 * accessors.
 */
package unnamed

data class ParameterChange(
    val name: String,
    val type: String,
    val oldValue: Any?,
    val newValue: Any?,
    val changed: Boolean,
    val stable: Boolean,
    val referenceChanged: Boolean = false
) {
    fun isChanged(): Boolean = changed

    fun isStable(): Boolean = stable

    /**
     * Returns false whenever oldValue is null, so an explicit null old value counts as absent.
     */
    fun hasOldValue(): Boolean = oldValue != null
}
