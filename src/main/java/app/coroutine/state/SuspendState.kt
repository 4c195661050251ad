/*
 * Three states: suspended, not yet decided, and resumed.
 */
package app.coroutine.state

enum class SuspendState {
    COROUTINE_SUSPENDED,
    UNDECIDED,
    RESUMED
}
