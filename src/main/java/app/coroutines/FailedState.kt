/*
 * Holds a single Throwable cause in an immutable property.
 */
package app.coroutines
class FailedState(val cause: Throwable)
