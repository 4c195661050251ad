/*
 * Contract for reporting a named item at a file position inside a scope; NoOpReporter drops every
 * report and says it is disabled.
 */
package app.source

/**
 * Contract for reporting diagnostics.
 */
interface DiagnosticReporter {
    fun report(
        filePath: String,
        position: Position,
        scopeFqName: String,
        scopeKind: ScopeKind,
        name: String
    )

    /**
     * Tells whether reports are wanted; NoOpReporter always returns false.
     */
    fun isEnabled(): Boolean

    /**
     * Implementation that ignores all reports.
     */
    object NoOpReporter : DiagnosticReporter {
        override fun report(
            filePath: String,
            position: Position,
            scopeFqName: String,
            scopeKind: ScopeKind,
            name: String
        ) { }
        override fun isEnabled() = false
    }
}
