/*
 * Kind of scope passed to DiagnosticReporter.report with each name.
 */
package app.source

enum class ScopeKind { PACKAGE, CLASSIFIER }
