/*
 * Runtime-visible annotation carrying an encoding name, which is "binary" when not given.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PartEncoding {
    String encoding() default "binary";
}
