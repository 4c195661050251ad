package ids

import java.util.UUID

/**
 * Random ids: the install id shown to users and given to crash reports, and unique job names.
 */
object IdGenerator {
    fun generate(): String = UUID.randomUUID().toString()
}
