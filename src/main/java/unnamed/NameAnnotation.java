package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime annotation carrying a single string value.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NameAnnotation {
    /**
     * Runtime retention lets reflection read this value; omitted values default to an empty
     * string.
     */
    String value() default "";
}
