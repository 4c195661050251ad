@file:JvmName("CollectionToArray")

package app.kotlin.lib

/**
 * One shared empty array is returned for every empty collection, so callers must not rely on
 * getting a fresh array.
 */
private val EMPTY: Array<Any?> = arrayOfNulls<Any?>(0)

/**
 * Returns an array containing all elements of [collection].
 */
@PublishedApi
internal fun toArray(collection: Collection<*>): Array<Any?> {
    val s = collection.size
    if (s == 0) return EMPTY
    val iter = collection.iterator()
    // Both size and iterator are checked because they can disagree when the collection changes
    // concurrently.
    if (!iter.hasNext()) return EMPTY
    var result = arrayOfNulls<Any?>(s)
    var i = 0

    while (true) {
        result[i++] = iter.next()
        if (i >= result.size) {
            if (iter.hasNext()) {
                // some concurrent modification occurred
                // grow size as ArrayList does
                var newSize = (3 * i + 1).ushr(1)
                // When 3 * i + 1 overflows 32 bits, newSize can drop to i or below; it is then
                // capped at 2147483645.
                if (newSize <= i) {
                    if (i >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    newSize = 2147483645
                }
                result = result.copyOf(newSize)
            } else {
                return result
            }
        } else {
            // Fewer elements than size means the result is trimmed to the i elements read.
            if (!iter.hasNext()) {
                // if collection was changed meanwhile,
                // trim the array to the actual size
                return result.copyOf(i)
            }
        }
    }
}

/**
 * Returns an array containing all elements of [collection], reusing [array] when it is large enough.
 */
@PublishedApi
internal fun toArray(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val s = collection.size
    if (s == 0) {
        if (array.size > 0) {
            // Writing null at index 0 marks the end of the data, following the toArray(T[])
            // contract.
            array[0] = null
        }
        return array
    }
    val iter = collection.iterator()
    if (!iter.hasNext()) {
        if (array.size > 0) {
            array[0] = null
        }
        return array
    }

    // If the given array is too small, a new array of the same component type is created.
    @Suppress("UNCHECKED_CAST")
    var result = if (s <= array.size) array else java.lang.reflect.Array.newInstance(
        array.javaClass.componentType,
        s
    ) as Array<Any?>
    var i = 0

    while (true) {
        result[i++] = iter.next()
        if (i >= result.size) {
            if (!iter.hasNext()) {
                return result
            }
            // some concurrent modification occurred
            // grow size as ArrayList does
            var newSize = (3 * i + 1).ushr(1)
            if (newSize <= i) {
                if (i >= 2147483645) {
                    throw OutOfMemoryError()
                }
                newSize = 2147483645
            }
            result = result.copyOf(newSize)
        } else if (!iter.hasNext()) {
            // When the caller's array is reused, the slot after the last element is set to null to
            // mark the end.
            if (result === array) {
                array[i] = null
                return array
            }
            // if collection was changed meanwhile,
            // trim the array to the actual size
            return result.copyOf(i)
        }
    }
}
