/*
 * An interface with no members, declared in package k7.
 */
package k7
interface i0_2
