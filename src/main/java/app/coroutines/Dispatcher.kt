/*
 * Marker interface with no members, implemented by the dispatcher objects.
 */
package app.coroutines
interface Dispatcher
