/*
 * An interface with no members, declared for inference arguments.
 */
package inference
interface Arguments
