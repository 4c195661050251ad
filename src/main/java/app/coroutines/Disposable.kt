/*
 * Declares one parameterless dispose call for implementers to define.
 */
package app.coroutines
interface Disposable { fun dispose() }
