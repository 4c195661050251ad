/*
 * Describes a function by its return type, which may be null.
 */
package descriptors
interface FunctionDescriptor { fun returnType(): types.KotlinType? }
