/*
 * Marker interface for a lower bound, adding no members beyond Bound.
 */
package inference

public interface LowerBound : Bound
