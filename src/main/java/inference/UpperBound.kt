/*
 * Marker interface for an upper bound, adding no members beyond Bound.
 */
package inference

public interface UpperBound : Bound
