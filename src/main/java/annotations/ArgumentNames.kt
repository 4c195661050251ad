/*
 * Holds the Name "allowedTargets", the key TargetAnnotationDescriptor stores its mapped value
 * under.
 */
package annotations
object ArgumentNames { val TARGET_ARGUMENT = names.Name("allowedTargets") }
