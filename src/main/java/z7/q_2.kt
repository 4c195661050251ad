/*
 * An interface with no members, usable only as a type.
 */
package z7
interface q_2
