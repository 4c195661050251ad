package app.chart

/**
 * Mapowanie wartości z typu V na typ G.
 *
 * @param V Typ wartości w serii danych
 * @param G Typ wyniku mapowania
 */
public abstract class ValueMapper<V, G> {
    /**
     * Konwertuje wartość pierwotną na wartość typu G.
     */
    abstract fun convert(value: V): G

    /**
     * Sprawdza, czy wynik mapowania jest poprawny.
     */
    abstract fun isValid(value: G): Boolean
}
