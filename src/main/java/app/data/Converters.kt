/*
 * Room type converter turning a nullable epoch-millisecond Long into a java.sql.Date; null stays
 * null.
 */
package app.data

import androidx.room.TypeConverter
import java.sql.Date

object Converters {
    @TypeConverter
    @JvmStatic
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }
}
