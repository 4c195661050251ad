/*
 * Extends SubtypeChecker with queries and conversions over Type, TypeRef, TypeArgument,
 * TypeVariable and Bound. These cover resolving types, reading bounds and arguments, testing
 * nullability, rawness, capture and flexibility, and converting between these forms. It only
 * declares the operations and imposes no call order.
 */
package inference

public interface TypeChecker : SubtypeChecker {

    public fun resolve(type: Type): TypeRef

    public fun countBounds(type: Type): Int

    public fun upperOf(typeRef: TypeRef): Bound

    public fun isNullable(typeRef: TypeRef): Boolean

    public fun withFlag(typeRef: TypeRef, flag: Boolean): TypeRef

    public fun lowerOf(typeVariable: TypeVariable): TypeRef

    public fun getArg(type: Type, index: Int): TypeArgument

    public fun lowerBound(type: Type): TypeRef

    public fun upperBound(type: Type): Bound

    /**
     * The result is nullable, so callers must handle an argument that yields no Variance.
     */
    public fun varianceOf(typeArgument: TypeArgument): Variance?

    public fun isRaw(type: Type): Boolean

    public fun isCaptured(type: Type): Boolean

    public fun capture(bound: Bound, index: Int): CapturedType

    public fun isProper(typeArgument: TypeArgument): Boolean

    public fun toVariable(type: Type): TypeVariable

    public fun toConstraint(typeRef: TypeRef): ConstraintSet

    /**
     * The result is nullable, so some arguments have no Type form.
     */
    public fun asType(typeArgument: TypeArgument): Type?

    public fun isEquivalent(first: Bound, second: Bound): Boolean

    public fun upperOfVar(typeVariable: TypeVariable): TypeRef

    public fun isFlexible(typeRef: TypeRef): Boolean
}
