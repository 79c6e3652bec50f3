/*
 * Exposes the platform path separator and wraps a path string as a kotlinx-io Path built through
 * java.io.File.
 */
package unnamed;

import java.io.File;

import kotlinx.io.files.Path;

public abstract class FileUtils {
    public static final char separator = File.separatorChar;

    public static final Path wrapFile(String str) {
        return new Path(new File(str));
    }
}
