/*
 * Supplies the Kotlin types for Unit, Int and a requested primitive.
 */
package builtins
interface KotlinBuiltIns { fun unitType(): types.KotlinType; fun primitiveType(type: PrimitiveType): types.KotlinType; fun intType(): types.KotlinType }
