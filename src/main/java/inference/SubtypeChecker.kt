/*
 * Single-method contract that answers whether one TypeRef is a subtype of another.
 */
package inference

public interface SubtypeChecker {
    public fun isSubtype(subType: TypeRef, superType: TypeRef): Boolean
}
