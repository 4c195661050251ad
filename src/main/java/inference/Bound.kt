/*
 * An interface with no members, declared for inference bounds.
 */
package inference
interface Bound
