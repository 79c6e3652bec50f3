/*
 * Annotation kept at runtime that carries one string, empty by default.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface StringMarker {

    String value() default "";
}
