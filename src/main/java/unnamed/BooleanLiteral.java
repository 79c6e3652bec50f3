/*
 * Holds a fixed boolean literal with its result code; it reports the BOOLEAN value type and
 * renders as the SQL text true or false.
 */
package unnamed;

import java.io.ObjectStreamException;
import java.io.Serializable;

public final class BooleanLiteral extends Literal implements Serializable {

  private static final long serialVersionUID = 2L;
  public final boolean value;

  public BooleanLiteral(ResultCode resultCode, boolean value) {
    super(resultCode);
    this.value = value;
  }

  /**
   * Serialization writes a SerializedLiteral in place of this object, so streams carry that form
   * rather than these fields.
   */
  private Object writeReplace() throws ObjectStreamException {
    return new SerializedLiteral(this);
  }

  @Override
  public Boolean asBoolean() {
    return this.value;
  }

  @Override
  public BooleanLiteral copyWith(ResultCode resultCode) {
    return new BooleanLiteral(resultCode, this.value);
  }

  @Override
  public String toSqlString() {
    return this.value ? "true" : "false";
  }

  @Override
  public ValueType valueType() {
    return ValueType.BOOLEAN;
  }
}
