/*
 * Renders a seek bar value as integer text, truncating any fraction.
 */
package colorpicker

object IntFormatter : (Any) -> String {
    override fun invoke(any: Any) = (any as Number).toInt().toString()
}
