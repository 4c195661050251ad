/*
 * Identifies a class by fully qualified name; topLevel only wraps that name.
 */
package names
data class ClassId(val fqName: String) { companion object { fun topLevel(fqName: String) = ClassId(fqName) } }
