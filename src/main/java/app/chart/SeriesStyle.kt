package app.chart

/**
 * Styl pojedynczej serii danych: opcjonalny kolor.
 */
class SeriesStyle(val color: Int? = null)
