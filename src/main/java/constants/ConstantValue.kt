/*
 * Marker for a constant value, covariant in the type it holds.
 */
package constants
interface ConstantValue<out T>
