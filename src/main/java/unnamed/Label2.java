/*
 * Runtime-visible annotation carrying one optional string, empty unless given.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Label2 {
    String value() default "";
}
