/*
 * Function object extracting the value carried by an Entry.
 */
package tree.walk

import model.Entry

internal object ValueSelector : (Entry<*>) -> Any? {
    override fun invoke(it: Entry<*>) = it.value
}
