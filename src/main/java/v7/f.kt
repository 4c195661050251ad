package v7
interface f {
    val a: Components
    interface Components { val a: StorageManager }
    interface StorageManager { fun <T> a(compute: () -> T): () -> T }
}
