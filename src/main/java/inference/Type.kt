/*
 * An interface with no members, declared for inference types.
 */
package inference
interface Type
