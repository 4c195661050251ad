/*
 * Empty interface that declares no members for implementers to provide.
 */
package app.descriptors
interface SamResolver
