/*
 * Single-method interface for an object that can supply a java.lang.reflect GenericDeclaration.
 */
package unnamed;

import java.lang.reflect.GenericDeclaration;

public interface JavaDeclarationOwner {
    GenericDeclaration findJavaDeclaration();
}
