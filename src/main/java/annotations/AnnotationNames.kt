/*
 * Holds one shared Name value built from the string "message".
 */
package annotations
object AnnotationNames { val deprecatedMessage = names.Name("message") }
