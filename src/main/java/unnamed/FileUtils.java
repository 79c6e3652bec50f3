package unnamed;

import java.io.File;

public abstract class FileUtils {
    /**
     * The platform's path separator character, for example '/' on Unix-like systems.
     */
    public static final char separator = File.separatorChar;

    public static final FileWrapper wrapFile(String str) {
        return new FileWrapper(new File(str));
    }
}
