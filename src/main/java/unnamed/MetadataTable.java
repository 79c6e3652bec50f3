/*
 * Describes a serializable structure: its name and SerialKind, plus element names, nested
 * descriptors, optional flags and annotations, all addressed by index. getElementIndex maps a name
 * back to its index. Nullable and inline default to false, and annotations default to empty.
 */
package unnamed;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlinx.serialization.descriptors.SerialKind;

public interface MetadataTable {
    /**
     * The number of elements in the nested descriptor
     *
     * @return 元素个数
     */
    int getElementsCount();

    String getName();

    MetadataTable getElementDescriptor(int index);

    String getElementName(int index);

    boolean isElementOptional(int index);

    default boolean isNullable() {
        return false;
    }

    default List getAnnotations() {
        return CollectionsKt.emptyList();
    }

    /**
     * 描述符的类别
     *
     * @return 类别
     */
    SerialKind getKind();

    List getElementAnnotations(int index);

    default boolean isInline() {
        return false;
    }

    int getElementIndex(String name);
}
