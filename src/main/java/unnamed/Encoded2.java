/*
 * Runtime-visible annotation with one boolean flag, encoded, which defaults to false.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Encoded2 {
   boolean encoded() default false;
}
