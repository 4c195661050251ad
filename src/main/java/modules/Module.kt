/*
 * An interface with no members, declared for module types.
 */
package modules
interface Module
