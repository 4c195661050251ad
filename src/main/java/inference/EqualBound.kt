/*
 * Marker interface for an equality bound, adding no members beyond Bound.
 */
package inference

public interface EqualBound : Bound
