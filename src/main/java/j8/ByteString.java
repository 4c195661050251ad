/*
 * A byte string type with one shared empty instance, EMPTY.
 */
package j8;
public class ByteString { public static final ByteString EMPTY = new ByteString(); }
