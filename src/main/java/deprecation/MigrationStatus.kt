/*
 * Report levels: a global one, an optional under-migration one, and one level per key in packages.
 */
package deprecation
class MigrationStatus(val global: ReportLevel, val underMigration: ReportLevel?, val packages: Map<String, ReportLevel>)
