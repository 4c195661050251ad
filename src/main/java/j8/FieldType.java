/*
 * Associates each field kind with a default value: ENUM and MESSAGE carry null, and the rest carry
 * a zero, false or empty value.
 */
package j8;

public enum FieldType {
  INT(0),
  LONG(0L),
  FLOAT(0F),
  DOUBLE(0D),
  BOOLEAN(false),
  STRING(""),
  BYTE_STRING(ByteString.EMPTY),
  ENUM(null),
  MESSAGE(null);

  FieldType(Object defaultValue) {
    this.defaultValue = defaultValue;
  }

  public final Object defaultValue;
}
