/*
 * Wraps a String as a ConstantValue of String.
 */
package constants
class StringValue(val value: String) : ConstantValue<String>
