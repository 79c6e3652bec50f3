/*
 * Describes a listed entry by id and name, defaulting to folder.
 */
package unnamed

data class FolderItem(
    val id: String,
    val name: String,
    val isFolder: Boolean = true
)
