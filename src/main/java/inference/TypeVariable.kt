/*
 * Marker interface that makes type variables a Type, adding no members.
 */
package inference

public interface TypeVariable : Type
