/*
 * Open empty class with no members, available as a base for subclasses.
 */
package app.coroutines.internal
open class StateBase
