/*
 * Namespace object holding an empty generic abstract TypeReference class for subclassing.
 */
package app.descriptor
object TypeRefs { abstract class TypeReference<T> }
