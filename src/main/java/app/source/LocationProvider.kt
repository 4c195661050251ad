/*
 * Supplies a source location, or null when none is known.
 */
package app.source

interface LocationProvider {
    val location: SourceLocation?
}
