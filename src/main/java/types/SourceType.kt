/*
 * Declares a memberless interface that carries no behaviour of its own.
 */
package types
interface SourceType
