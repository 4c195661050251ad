package app.chart

import android.graphics.Color
import chart.axis.AxisGenerator
import chart.axis.AxisRangeGenerator
import chart.axis.FixedStepAxisGenerator
import chart.axis.TenStepAxisGenerator
import labels.HourLabelFormatter
import lecho.lib.hellocharts.formatter.AxisValueFormatter
import timeutil.roundTimeToDays
import timeutil.roundTimeToFifteenMinutes
import java.util.concurrent.TimeUnit

/**
 * Konfiguracja wykresu i jego serii danych.
 * Zawiera zakres czasowy, style serii i kolory.
 *
 * @param bottomAxisLabelsColor Kolor etykiet na dolnej osi czasu
 * @param bottomAxisColor Kolor dolnej osi czasu
 * @param bottomAxisLabelMaxCharacters Maksymalna liczba znaków dla etykiet dolnej osi
 * @param leftAxisLabelsColor Kolor etykiet na lewej osi
 * @param leftAxisColor Kolor lewej osi
 * @param lefAxisLabelMaxCharacters Maksymalna liczba znaków dla etykiet lewej osi
 * @param series Mapa seriesId -> styl serii
 * @param maxTimeDisplayedMillis Maksymalny wyświetlany zakres czasu
 * @param defaultViewportWidthMillis Domyślna szerokość widoku (domyślnie 24 godziny)
 * @param yMin Minimalna wartość osi Y
 * @param yMax Maksymalna wartość osi Y
 * @param bottomAxisFormatter Formatter dla dolnej osi czasu
 * @param topAxisFormatter Formatter dla górnej osi czasu
 * @param bottomAxisGenerator Generator wartości dla dolnej osi czasu
 * @param topAxisGenerator Generator wartości dla górnej osi czasu
 * @param leftAxisGenerator Generator wartości dla lewej osi
 * @param leftAxisFormatter Formatter dla lewej osi
 * @param topAxisLineColor Kolor linii górnej osi czasu
 * @param topAxisLabelColor Kolor etykiet górnej osi czasu
 * @param defaultSeriesColor Domyślny kolor serii
 * @param secondarySeriesColor Drugi kolor serii
 * @param chartTitle Tytuł wykresu
 * @param chartTitleColor Kolor tytułu wykresu
 * @param valueExtractor Ekstraktor wartości liczbowych z wartości serii
 */
public data class ChartConfiguration(
    val bottomAxisLabelsColor: Int? = null,
    val bottomAxisColor: Int? = null,
    val bottomAxisLabelMaxCharacters: Int = 4,
    val leftAxisLabelsColor: Int? = null,
    val leftAxisColor: Int? = null,
    val lefAxisLabelMaxCharacters: Int = 4,
    val series: Map<String, SeriesStyle> = emptyMap(),
    val maxTimeDisplayedMillis: Long = TimeUnit.DAYS.toMillis(3),  // 3 dni
    val defaultViewportWidthMillis: Long = TimeUnit.DAYS.toMillis(1),  // 1 dzień na ekranie
    val yMin: Float? = null,
    val yMax: Float? = null,
    val bottomAxisFormatter: AxisValueFormatter = HourLabelFormatter(),
    val topAxisFormatter: AxisValueFormatter? = null,
    val bottomAxisGenerator: AxisGenerator = FixedStepAxisGenerator(
        stepMilliseconds = TimeUnit.MINUTES.toMillis(15),  // Siatka co 15 minut
        roundingFunction = ::roundTimeToFifteenMinutes
    ),
    val topAxisGenerator: AxisGenerator? = FixedStepAxisGenerator(
        stepMilliseconds = TimeUnit.DAYS.toMillis(1),  // Siatka co dzień
        roundingFunction = ::roundTimeToDays
    ),
    val leftAxisGenerator: AxisRangeGenerator = TenStepAxisGenerator(deltaX = 10f),
    val leftAxisFormatter: AxisValueFormatter? = null,
    val topAxisLineColor: Int? = null,
    val topAxisLabelColor: Int? = null,
    val defaultSeriesColor: Int = Color.RED,
    val secondarySeriesColor: Int = Color.GRAY,
    val chartTitle: String = "",
    val chartTitleColor: Int = Color.WHITE,  // Kolor tytułu wykresu
    val valueExtractor: ValueExtractor? = null,
)
