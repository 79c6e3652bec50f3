/*
 * Marker annotation with no elements, kept in class files and readable through reflection at run
 * time.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RuntimeRetainedAnnotation {

}
