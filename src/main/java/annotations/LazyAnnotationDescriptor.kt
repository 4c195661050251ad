/*
 * Describes a deprecation annotation whose only argument, the message, is produced through the
 * context's storage manager.
 */
package annotations

import builtins.BuiltInNames
import constants.ConstantValue
import constants.StringValue
import names.Name
import resolve.ResolverContext
import storage.getValue
import structure.JavaAnnotation

// Exposes a single message argument, created lazily on first access.
class LazyAnnotationDescriptor(
        annotation: JavaAnnotation?,
        c: ResolverContext
) : BaseAnnotationDescriptor(c, annotation, BuiltInNames.FQ_NAMES.deprecated) {

    /**
     * Delegated to a lazy value from the context's storage manager, so the map is built only when
     * first read; it holds exactly one entry, the message key mapped to a fixed string.
     */
    override val allValueArguments: Map<Name, ConstantValue<Any?>> by c.components.storageManager.createLazyValue {
        mapOf(AnnotationNames.deprecatedMessage to StringValue("Deprecated in Java"))
    }
}
