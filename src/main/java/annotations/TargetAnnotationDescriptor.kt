/*
 * Exposes a Java Target annotation's argument under the single TARGET_ARGUMENT key. The map is
 * built lazily through the storage manager.
 */
package annotations

import builtins.BuiltInNames
import constants.ConstantValue
import names.Name
import resolve.ResolverContext
import storage.getValue
import structure.ArrayAnnotationArgument
import structure.JavaAnnotation
import structure.ValueAnnotationArgument

class TargetAnnotationDescriptor(
    annotation: JavaAnnotation,
    c: ResolverContext,
) : BaseAnnotationDescriptor(c, annotation, BuiltInNames.FQ_NAMES.target) {

    override val allValueArguments: Map<Name, ConstantValue<Any?>> by c.components.storageManager.createLazyValue {
        val argument = firstArgument
        // An array argument contributes all its elements, and a single value becomes a one-element
        // list. A missing argument or any other kind falls to null, which gives an empty map.
        val value = when (argument) {
            is ArrayAnnotationArgument -> ArgumentMapper.createConstantValue(argument.getElements())
            is ValueAnnotationArgument -> ArgumentMapper.createConstantValue(listOf(argument))
            else -> null
        }

        value?.let { mapOf(ArgumentNames.TARGET_ARGUMENT to it) } ?: emptyMap()
    }
}
