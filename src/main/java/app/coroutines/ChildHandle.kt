/*
 * Declares a callback that takes a cancellation cause and answers with a Boolean.
 */
package app.coroutines
interface ChildHandle { fun childCancelled(cause: Throwable): Boolean }
