/*
 * Resolver built over receiver resolvers; each construction calls createCache on the storage
 * manager.
 */
package app.descriptors

import app.storage.StorageManager

class SamResolverList(storageManager: StorageManager, samWithReceiverResolvers: Iterable<SamWithReceiverResolver>) :
    SamResolver {
    private val resolvers = samWithReceiverResolvers

    init {
        storageManager.createCache()
    }

}
