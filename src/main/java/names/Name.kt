/*
 * Wraps a single name string.
 */
package names
class Name(val name: String)
