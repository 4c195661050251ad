/*
 * Primitive types for primitiveType lookups; BOOLEAN is the only one.
 */
package builtins
enum class PrimitiveType { BOOLEAN }
