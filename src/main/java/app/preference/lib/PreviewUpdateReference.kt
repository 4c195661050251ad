/*
 * A function object that calls invokePreviewUpdate on the given fragment each time it is invoked.
 */
package app.preference.lib

class PreviewUpdateReference(
    private val receiver: WidgetConfigFragment
) : () -> Unit {
    override fun invoke() {
        receiver.invokePreviewUpdate()
    }
}
