/*
 * A read-only holder of one value, covariant in its type.
 */
package model
interface Entry<out T> { val value: T }
