/*
 * Axis label formatters for hours, weekdays, day.month dates and years, each set by its pattern.
 */
package labels

import format.AxisLabelFormatter

class HourLabelFormatter : AxisLabelFormatter("HH:mm")

class DayLabelFormatter : AxisLabelFormatter("EEE")

class DateLabelFormatter : AxisLabelFormatter("d.M.")

class YearLabelFormatter : AxisLabelFormatter("yyyy")
