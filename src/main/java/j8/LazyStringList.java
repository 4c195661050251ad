/*
 * A list of strings that can also hold and return ByteString elements.
 */
package j8;
public interface LazyStringList extends java.util.List<String> {
  ByteString getByteString(int index);
  void add(ByteString element);
  java.util.List<?> getUnderlyingElements();
  LazyStringList getUnmodifiableView();
}
