/*
 * A KotlinTypeDescriptor built on a MetadataTable whose typeName is the fixed string
 * kotlin.collections.LinkedHashSet; a null table fails in getClass.
 */
package unnamed;

public final class LinkedHashSetJavaType extends KotlinTypeDescriptor {
    public LinkedHashSetJavaType(MetadataTable table) {
        super(table, null);
        table.getClass();
    }

    @Override // unnamed.KotlinTypeDescriptor
    public String typeName() {
        return "kotlin.collections.LinkedHashSet";
    }
}
