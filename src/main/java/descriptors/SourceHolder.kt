/*
 * Extends BaseHolder with a getter returning the associated SourceType.
 */
package descriptors

import types.SourceType

interface SourceHolder : BaseHolder {
    fun getSource(): SourceType
}
