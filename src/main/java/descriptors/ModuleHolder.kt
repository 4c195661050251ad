/*
 * Extends BaseHolder with a getter returning the associated Module.
 */
package descriptors

import modules.Module

interface ModuleHolder : BaseHolder {
    fun getModule(): Module
}
