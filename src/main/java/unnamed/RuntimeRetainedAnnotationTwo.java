/*
 * A second marker annotation with no elements, also kept for reflection at run time.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeRetainedAnnotationTwo {

}
