/*
 * Turns a MigrationStatus into an array of text lines: the global label first, then an optional
 * under-migration line, then the package lines.
 */
package deprecation

class MigrationStatusLines(val config: MigrationStatus) : () -> Array<String> {

    override fun invoke(): Array<String> {
        val list = mutableListOf<String>()
        list.add(config.global.label)
        val c = config.underMigration
        if (c != null) {
            list.add("under-migration:" + c.label)
        }
        // Each package entry becomes "@key:label", in the map's own iteration order.
        for ((key, value) in config.packages) {
            list.add("@" + key + ":" + value.label)
        }
        return list.toTypedArray()
    }

}
