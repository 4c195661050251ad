package timeutil

import java.util.Calendar

/**
 * Rounding down in the default time zone: the given fields are set to their lowest value.
 */
private fun floorFields(time: Long, vararg fields: Int): Calendar = Calendar.getInstance().apply {
    timeInMillis = time
    for (field in fields) set(field, getActualMinimum(field))
}

/** 10:44:59.999 gives 10:30:00.000. */
fun roundTimeToFifteenMinutes(time: Long): Long =
    floorFields(time, Calendar.MILLISECOND, Calendar.SECOND)
        .apply { set(Calendar.MINUTE, get(Calendar.MINUTE) / 15 * 15) }.timeInMillis

/** Midnight of the same day. */
fun roundTimeToDays(time: Long): Long =
    floorFields(time, Calendar.MILLISECOND, Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR_OF_DAY)
        .timeInMillis

/** Midnight of 1 January of the same year. */
fun roundTimeToYears(time: Long): Long =
    floorFields(time, Calendar.MILLISECOND, Calendar.SECOND, Calendar.MINUTE, Calendar.HOUR_OF_DAY,
        Calendar.DAY_OF_YEAR).timeInMillis
