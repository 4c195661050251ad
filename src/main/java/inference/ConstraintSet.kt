/*
 * Makes ConstraintSet a kind of TypeRef, so it can be passed wherever a TypeRef is expected.
 */
package inference

public interface ConstraintSet : TypeRef
