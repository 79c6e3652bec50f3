/*
 * Hands a file, an optional root and a relative path straight to FileBase.
 */
package unnamed

import java.io.File
import kotlin.io.FileSystemException as FileBase

class ResolvedFile(
    file: File,
    root: File? = null,
    relativePath: String? = null
) : FileBase(file, root, relativePath)
