package unnamed

object ValueFormat {
    /** Hue seek bar text in degrees, e.g. 120 gives "120°". */
    val hue: (Int) -> String = { "$it°" }
}
