/*
 * Declares a lookup of the built-in types for a function descriptor.
 */
package builtins
fun builtInsOf(descriptor: descriptors.FunctionDescriptor): KotlinBuiltIns = TODO()
