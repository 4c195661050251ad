/*
 * Base of annotation descriptors: subclasses supply allValueArguments, and firstArgument is always
 * null here.
 */
package annotations
abstract class BaseAnnotationDescriptor(c: resolve.ResolverContext, annotation: structure.JavaAnnotation?, fqName: String) {
    abstract val allValueArguments: Map<names.Name, constants.ConstantValue<Any?>>
    val firstArgument: Any? = null
}
