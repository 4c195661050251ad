/*
 * Declares an empty interface with no members.
 */
package types
interface KotlinType
