/*
 * Room table of favorite currency codes; the primary key allows each code only once.
 */
package app.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Favorite")
data class Favorite(
    @JvmField @PrimaryKey @ColumnInfo(name = "currency_code") val currencyCode: String
)
