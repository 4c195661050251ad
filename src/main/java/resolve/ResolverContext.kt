/*
 * Exposes components whose storage manager turns a computation into a function that returns its
 * value.
 */
package resolve
interface ResolverContext {
    val components: Components
    interface Components { val storageManager: StorageManager }
    interface StorageManager { fun <T> createLazyValue(compute: () -> T): () -> T }
}
