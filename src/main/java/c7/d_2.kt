/*
 * An interface with no members, declared in package c7.
 */
package c7
interface d_2
