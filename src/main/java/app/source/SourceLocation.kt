/*
 * A possibly null file path paired with a line-and-column Position.
 */
package app.source

interface SourceLocation {
    val filePath: String?
    val position: Position
}
