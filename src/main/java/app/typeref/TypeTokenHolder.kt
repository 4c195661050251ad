/*
 * Single shared anonymous TypeReference instance for the Any? type.
 */
package app.typeref

import app.descriptor.TypeRefs

object TypeTokenHolder {
    val typeToken:TypeRefs.TypeReference<Any?> = object : TypeRefs.TypeReference<Any?>() {}
}
