package annotations

import y8.getValue

// Exposes a single message argument, created lazily on first access.
class LazyAnnotationDescriptor(
        annotation: z7.a?,
        c: v7.f
) : AnnotationDescriptorBase(c, annotation, h7.j_2.a.n) {

    /**
     * Built on first read of this property, not in the constructor.
     */
    override val allValueArguments: Map<i8.d_2, n8.g_2<*>> by c.a.a.a {
        mapOf(AnnotationNames.deprecatedMessage to n8.w_2("Deprecated in Java"))
    }
}
